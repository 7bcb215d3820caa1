/*
 * Shows a non-cancelable dialog that either opens the system picture-in-picture settings for this
 * app or resumes playback in AviPlayActivity. onCreateView inflates the layout and points both
 * buttons at onClick, which tells them apart by view id. The Context given to the constructor
 * supplies the package name for the settings URI and the orientation that onStart uses to size the
 * window.
 */
package app.pip.dialog;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import hd.video.player.fullhdvideoplayer.R;
import hd.video.player.fullhdvideoplayer.activity.AviPlayActivity;

import androidx.fragment.app.DialogFragment;

public class AviPipPermissionDialog extends DialogFragment implements View.OnClickListener {
    /**
     * Read in onClick for the package name and in onStart for the screen orientation.
     */
    public Context context;

    public AviPipPermissionDialog(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_allow:
                dismiss();
                // The "package:" URI names this app, so the settings screen is opened for it.
                startActivity(new Intent(Settings.ACTION_PICTURE_IN_PICTURE_SETTINGS, Uri.parse("package:" + context.getPackageName())));
                break;
            case R.id.btn_cancel:
                // Cancel restarts the shared static player and sets the static flag, so
                // AviPlayActivity treats the video as playing again.
                AviPlayActivity.mediaPlayer.start();
                AviPlayActivity.isPlaying=true;
                dismiss();
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.pip_permission_dialog, viewGroup, false);
        Button btn_cancel = inflate.findViewById(R.id.btn_cancel);
        Button btn_allow = inflate.findViewById(R.id.btn_allow);
        btn_cancel.setOnClickListener(this);
        btn_allow.setOnClickListener(this);

        return inflate;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            // Back presses and outside taps cannot close it, so the two buttons are the only way
            // out.
            getDialog().setCancelable(false);
            int i;
            if (this.context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                if (getDialog().getWindow() != null) {
                    getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                }
            } else {
                // Landscape uses a fixed 450 dp width converted to pixels; at a density of 2.0
                // that rounds to 900 px.
                i = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 450.0f, getResources().getDisplayMetrics()));
                if (getDialog().getWindow() != null) {
                    getDialog().getWindow().setLayout(i, ViewGroup.LayoutParams.WRAP_CONTENT);
                    return;
                }
                return;
            }
        }
    }
}
