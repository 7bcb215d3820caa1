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

import intrhqgtgrecicv.intrhqgtgrecicv.gkdshibafuemkxd.kagyoqhihepyqur;
import intrhqgtgrecicv.intrhqgtgrecicv.gkdshibafuemkxd.nciqzazturebazc_2;

import java.io.File;

import nciqzazturebazc.fbmovdpzzxmbtoi.gkdshibafuemkxd.byueoczsxzatoct_2;

@SuppressLint({"ValidFragment"})
public class VideoInfoDialog extends byueoczsxzatoct_2 {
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

    @SuppressLint("ValidFragment")
    public VideoInfoDialog(Context context, String fileName, String fileSize, String dateAdded, String filePath) {
        this.context = context;
        this.fileName = fileName;
        this.fileSize = fileSize;
        this.dateAdded = dateAdded;
        this.filePath = filePath;
        // dialog style and theme: no title, transparent theme
        this.int_ = 1;
        int i = this.int_;
        if (i == 2 || i == 3) {
            this.new_ = android.R.style.Theme_Panel;
        }
        // Always overrides any theme set above.
        this.new_ = R.style.Theme_Transparent;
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

        // Fields are shown as given; a null value prints as "null".
        nameView.setText("Name: " + this.fileName);
        sizeView.setText("Size: " + this.fileSize);
        dateView.setText("Date Added: " + this.dateAdded);
        pathView.setText("Path: " + this.filePath);
        // Builds a bitmap request for filePath and loads it into thumbnailView.
        kagyoqhihepyqur<Bitmap> load = nciqzazturebazc_2.if_(this.context).if_();
        load.do__16(Uri.fromFile(new File(filePath)));
        load.do__17(thumbnailView);
        return view;
    }
}
