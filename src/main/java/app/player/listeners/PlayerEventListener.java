package app.player.listeners;

import android.content.DialogInterface;
import android.media.AudioManager;

import hd.video.player.fullhdvideoplayer.activity.OnlineVideoPlayActivity;

import intrhqgtgrecicv.jlwbfjkrniqdtxy.gkdshibafuemkxd.gkdshibafuemkxd.heeqlmwbnsikraz;
import intrhqgtgrecicv.jlwbfjkrniqdtxy.gkdshibafuemkxd.gkdshibafuemkxd.hjoextuzydcjteo;
import intrhqgtgrecicv.jlwbfjkrniqdtxy.gkdshibafuemkxd.gkdshibafuemkxd.iqnlkayccznqofc;
import intrhqgtgrecicv.jlwbfjkrniqdtxy.gkdshibafuemkxd.gkdshibafuemkxd.krniwtnmyqmxaqm.irfmnrroprwulvu;
import intrhqgtgrecicv.jlwbfjkrniqdtxy.gkdshibafuemkxd.gkdshibafuemkxd.ldpikotwrbxxbdc;
import intrhqgtgrecicv.jlwbfjkrniqdtxy.gkdshibafuemkxd.gkdshibafuemkxd.nfxsuldbremecxb;

/**
 * Receives playback callbacks for the online player; only state changes and errors act, every
 * other callback is left empty on purpose.
 */
public class PlayerEventListener implements ldpikotwrbxxbdc.nciqzazturebazc_2 {
    public final OnlineVideoPlayActivity activity;

    public PlayerEventListener(OnlineVideoPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void do_(boolean enabled) {
    }

    @Override
    public void do__5(int reason) {
    }

    @Override
    public void if_(boolean enabled) {
    }

    @Override
    public void do__7(nfxsuldbremecxb timeline, Object data, int reason) {
    }

    @Override
    public void do__6(hjoextuzydcjteo parameters) {
    }

    @Override
    public void do__8(intrhqgtgrecicv.jlwbfjkrniqdtxy.gkdshibafuemkxd.gkdshibafuemkxd.xwrkaxbzbauxboa.hjoextuzydcjteo groups,
            irfmnrroprwulvu selections) {
    }

    @Override
    public void if__2(int mode) {
    }

    @Override
    public void do__4() {
    }

    @Override
    public void do__2(boolean playWhenReady, int playbackState) {
        // A reported state of 4 closes the screen, and this check runs before the branches below,
        // so those may still touch views of a finishing activity.
        if (OnlineVideoPlayActivity.player.goto_() == 4) {
            activity.finish();
        }
        // State 3 together with playWhenReady marks real playback: the spinner is hidden (8 is
        // GONE) and audio focus is requested with a null listener, so focus loss is never reported
        // back.
        if (playWhenReady && playbackState == 3) {
            activity.isPlaying = true;
            activity.loadingView.setVisibility(8);
            OnlineVideoPlayActivity.player.do__3(true);
            activity.audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        } else if (playbackState == 2) {
            activity.isPlaying = false;
            activity.loadingView.setVisibility(0);
        }
    }

    @Override
    public void do__3(iqnlkayccznqofc error) {
        // Playback is switched off before the dialog appears so nothing keeps playing behind it.
        OnlineVideoPlayActivity.player.for__2(false);
        nciqzazturebazc.nciqzazturebazc.irfmnrroprwulvu.fbmovdpzzxmbtoi.gkdshibafuemkxd_2 builder =
                new nciqzazturebazc.nciqzazturebazc.irfmnrroprwulvu.fbmovdpzzxmbtoi.gkdshibafuemkxd_2(activity);
        builder.do_.case_ = "Error Playing this Video!!";
        // The dialog cannot be dismissed by back or outside touch; the Ok button is the only way
        // out.
        builder.do_.const_ = false;
        builder.do_.char_ = "Ok";
        builder.do_.goto_ = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                // The static player is read again at click time and may be null by then, hence the
                // check.
                heeqlmwbnsikraz playback = OnlineVideoPlayActivity.player;
                if (playback != null) {
                    playback.super_();
                }
                activity.finish();
            }
        };
        builder.do_().show();
    }
}
