/*
 * Shows a picture-in-picture prompt that only its two buttons can close. Allow dismisses it and
 * opens the system picture-in-picture settings page for this app's package. Cancel dismisses it
 * and resumes whichever player matches the activity that opened it. onStart makes the prompt
 * non-cancelable and sizes its window: full width in portrait, a fixed width in landscape, and
 * height wrapped to content in both.
 */
package app.pip.dialog;

import android.app.Dialog;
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
import hd.video.player.fullhdvideoplayer.activity.OnlineVideoPlayActivity;
import hd.video.player.fullhdvideoplayer.activity.VideoPlayActivity;

import androidx.fragment.app.DialogFragment;

public class PipPermissionDialog extends DialogFragment
        implements View.OnClickListener {
    /**
     * Used for the package name, the orientation check and choosing which player to resume, so it
     * needs to be the opening activity.
     */
    public Context context;
    public PipPermissionDialog(Context mContext) {
        context = mContext;
    }

    @Override
    public void onClick(View v) {
        // Dispatch is by view ID; clicks from any other view do nothing.
        switch (v.getId()) {
            case R.id.btn_allow:
                dismiss();
                // The package URI points the settings screen at this app's own entry.
                startActivity(
                        new Intent(Settings.ACTION_PICTURE_IN_PICTURE_SETTINGS,
                                Uri.parse("package:" + context.getPackageName())));
                break;
            case R.id.btn_cancel:
                dismiss();
                // Cancel resumes the opening screen's player; allow leaves resuming to whatever
                // happens on return from settings.
                (context instanceof OnlineVideoPlayActivity ? OnlineVideoPlayActivity.player : VideoPlayActivity.player).setPlayWhenReady(true);
                break;
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pip_permission_dialog, container, false);

        Button cancelButton = view.findViewById(R.id.btn_cancel);
        Button allowButton = view.findViewById(R.id.btn_allow);

        // Both buttons route to this fragment's onClick, which tells them apart by ID.
        cancelButton.setOnClickListener(this);
        allowButton.setOnClickListener(this);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Back presses and outside taps do not close it, so only the buttons do, and only
            // cancel resumes the player here.
            dialog.setCancelable(false);
            // The orientation comes from the stored context; in landscape the dp width is
            // converted to pixels by screen density, e.g. 450 dp at density 2.0 becomes 900 px.
            if (this.context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                if (getDialog().getWindow() != null) {
                    getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                }
            } else if (getDialog().getWindow() != null) {
                // fixed 450dp width in landscape
                getDialog().getWindow().setLayout(Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 450.0f, getResources().getDisplayMetrics())), ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
    }
}
