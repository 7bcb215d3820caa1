package app.folder;

import android.content.Intent;
import android.os.Bundle;

import hd.video.player.fullhdvideoplayer.activity.VlcPlayActivity;

import app.util.InterstitialAdManager;

/**
 * Opens VlcPlayActivity with the given bundle under the extra key "bundle", then asks
 * InterstitialAdManager to show an interstitial ad.
 */
public class PlayVideoRunnable implements Runnable {
    public final SdCardFragment.FragmentHolder holder;
    public final Bundle bundle;

    public PlayVideoRunnable(SdCardFragment.FragmentHolder holder, Bundle bundle) {
        this.holder = holder;
        this.bundle = bundle;
    }

    @Override
    public void run() {
        // The holder's fragment must already have a context, which is set in onCreateView.
        Intent mIntent = new Intent(holder.fragment.context, VlcPlayActivity.class);
        mIntent.putExtra("bundle", bundle);
        holder.fragment.startActivity(mIntent);
        InterstitialAdManager.showInterstitialAd();
    }
}
