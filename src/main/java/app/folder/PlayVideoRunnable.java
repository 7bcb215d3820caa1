/*
 * Opens VlcPlayActivity with the given bundle under the intent extra key "bundle", starting it
 * from the fragment that the click handler belongs to, then asks InterstitialAdManager to show an
 * interstitial ad. SdCardFragment posts it to the main looper when a video is tapped.
 */
package app.folder;

import android.content.Intent;
import android.os.Bundle;

import hd.video.player.fullhdvideoplayer.activity.VlcPlayActivity;

import app.util.InterstitialAdManager;

public class PlayVideoRunnable implements Runnable {
    public final SdCardFragment.VideoClickHandler owner;
    public final Bundle bundle;

    public PlayVideoRunnable(SdCardFragment.VideoClickHandler owner, Bundle bundle) {
        this.owner = owner;
        this.bundle = bundle;
    }

    @Override
    public void run() {
        // The owner's fragment must already have a context, which is set in onCreateView.
        Intent mIntent = new Intent(owner.fragment.context, VlcPlayActivity.class);
        mIntent.putExtra("bundle", bundle);
        owner.fragment.startActivity(mIntent);
        // The ad request comes after startActivity, so both run in the same main-thread turn that
        // the click handler posted.
        InterstitialAdManager.showInterstitialAd();
    }
}
