/*
 * Opens VlcPlayActivity from the owning handler's fragment, with the stored Bundle passed as the
 * "bundle" extra, and then shows an interstitial ad. Being a Runnable, it can be posted to run
 * later.
 */
package app.folder;

import android.content.Intent;
import android.os.Bundle;

import hd.video.player.fullhdvideoplayer.activity.VlcPlayActivity;

import app.folder.VideoListFragment.VideoSelectHandler;
import app.util.InterstitialAdManager;

public class LaunchVlcRunnable implements Runnable {
    public final VideoSelectHandler owner;
    public final Bundle extras;

    public LaunchVlcRunnable(VideoSelectHandler owner, Bundle extras) {
        this.owner = owner;
        this.extras = extras;
    }

    @Override
    public void run() {
        Intent intent = new Intent(owner.fragment.context, VlcPlayActivity.class);
        intent.putExtra("bundle", extras);
        owner.fragment.startActivity(intent);

        InterstitialAdManager.showInterstitialAd();
    }
}
