/*
 * Shows a video file's name, size, date added and path as labelled text, with a thumbnail that
 * Glide loads from the file path. Every value arrives as a string in the constructor and is shown
 * exactly as given. onCreateView binds them once when the view is created.
 */
package app.pip.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import hd.video.player.fullhdvideoplayer.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import java.io.File;

import androidx.fragment.app.DialogFragment;

@SuppressLint({"ValidFragment"})
public class VideoInfoDialog extends DialogFragment {
    public String dateAdded;
    public ImageView thumbnailView;

    public TextView nameView;

    public Context context;
    public String fileName;
    public String fileSize;
    public String filePath;

    public TextView dateView;
    public TextView sizeView;
    public TextView pathView;

    // The style is set here, at construction, so it is already in place before the dialog and its
    // view are created.
    @SuppressLint("ValidFragment")
    public VideoInfoDialog(Context context, String fileName, String fileSize, String dateAdded, String filePath) {
        this.context = context;
        this.fileName = fileName;
        this.fileSize = fileSize;
        this.dateAdded = dateAdded;
        this.filePath = filePath;
        // dialog style and theme: no title, transparent theme
        setStyle(STYLE_NO_TITLE, R.style.Theme_Transparent);
    }


    @Override
    @SuppressLint({"SetTextI18n"})
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.dialog_video_info, container, false);

        nameView = view.findViewById(R.id.txt_info_name);
        sizeView = view.findViewById(R.id.txt_info_size);
        dateView = view.findViewById(R.id.txt_info_modified_date);
        pathView = view.findViewById(R.id.txt_info_path);
        thumbnailView = view.findViewById(R.id.iv_info_thumbnail);

        // Labels are prefixed in code; because of string concatenation, a null value shows as the
        // text "null".
        nameView.setText("Name: " + this.fileName);
        sizeView.setText("Size: " + this.fileSize);
        dateView.setText("Date Added: " + this.dateAdded);
        pathView.setText("Path: " + this.filePath);
        // The request is bound to the stored context rather than to this fragment, and the image
        // is decoded as a bitmap from the file URI.
        RequestBuilder<Bitmap> load = Glide.with(this.context).asBitmap();
        load = load.load(Uri.fromFile(new File(filePath)));
        load.into(thumbnailView);
        return view;
    }
}
