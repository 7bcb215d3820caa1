/*
 * Shows the videos of one folder, whose path arrives as the fragment argument "path", as a list
 * once storage access is in place. onCreateView finds the views and calls checkPermissions, which
 * either requests the storage permissions or calls loadVideos. The permission result, the return
 * from the settings screen (request code 111) and onResume all lead back to checkPermissions or to
 * a refresh. loadVideos builds the adapter and hooks up row taps, the per-row Info/Delete/Share
 * menu and swipe-to-delete. toggleSelection opens a contextual action mode if none is open, and
 * that mode's delete action removes every checked row after a confirmation; the fields here are
 * read directly by the inner classes, toggleSelection and VideoSwipeCallback.
 */
package app.folder;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;

import hd.video.player.fullhdvideoplayer.R;
import hd.video.player.fullhdvideoplayer.activity.MainActivity;

import java.io.File;
import java.util.List;
import java.util.Objects;

import app.model.VideoItem;
import app.pip.dialog.VideoInfoDialog;
import app.util.FormatUtils;
import app.util.VideoScanner;
import app.sdcard.VideoListAdapter;

import ui.utils.StatusBarTint;

public class VideoListFragment extends Fragment {
    /**
     * Null until loadVideos has a list to show; onResume uses a non-null adapter to mean the
     * videos are already loaded.
     */
    public VideoListAdapter adapter;
    public RecyclerView recyclerView;
    public Context context;

    /**
     * swipeLayout is the view the deletion Snackbars attach to; emptyView is shown whenever the
     * list has no entries left.
     */
    public RelativeLayout swipeLayout, emptyView;

    /**
     * Non-null only while selection mode is open; while it is set, row taps go to toggleSelection
     * instead of playing the video.
     */
    public ActionMode actionMode;

    /**
     * The same list object is handed to the adapter, and the empty-view checks after each deletion
     * read this field's size.
     */
    public List<VideoItem> videos;

    /**
     * Created in onCreateView; loadVideos asks it for the videos under the argument path.
     */
    public VideoScanner videoRepository;

    /** Set once this screen has asked for storage; it does not ask again by itself. */
    public boolean permissionRequested;

    /**
     * Kept across calls so that repeated loadVideos calls reuse one helper.
     */
    public ItemTouchHelper swipeHelper;

    /**
     * Without a "path" argument, videos keeps its old value (null on the first call), so no
     * adapter or action-mode callback is built; the swipe helper is still attached either way.
     */
    public final void loadVideos() {
        Bundle args = getArguments();
        if (args != null) {
            if (args.get("path") != null) {
                // String.valueOf turns whatever object is stored under the key into text.
                String get_path = String.valueOf(args.get("path"));
                videos = videoRepository.getVideosByPath(get_path);
            }
        }
        // The adapter, the listeners and the action-mode callback are only set up when a list was
        // found.
        if (this.videos != null) {
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context);
            recyclerView.setLayoutManager(layoutManager);
            adapter = new VideoListAdapter(context, videos);
            recyclerView.setAdapter(adapter);

            adapter.selectionListener = new VideoSelectHandler();

            // The action is chosen by the menu item's title text, so "Info" and "Delete" must
            // match the menu titles exactly; any other title falls through to sharing.
            adapter.optionListener = (v, videoItem, item, position) -> {
                    String videoName = videoItem.name;
                    String videoSize = FormatUtils.formatFileSize(videoItem.size, false);
                    String path = videoItem.path;
                    if (item.getTitle().equals("Info")) {
                        VideoInfoDialog videoInfoDialog = new VideoInfoDialog(context,videoName, videoSize, videoItem.date, path);
                        videoInfoDialog.show(getFragmentManager(), "dialog_video_info");

                    } else if (item.getTitle().equals("Delete")) {
                        // The listener carries the row position, so the dialog deletes the row
                        // whose menu was opened.
                        DialogInterface.OnClickListener removeListener = new RemoveVideoClickListener(VideoListFragment.this,position);

                        androidx.appcompat.app.AlertDialog dialog1 = new androidx.appcompat.app.AlertDialog.Builder(context).setMessage("Are you sure you want to delete??").setCancelable(true)
                                .setPositiveButton("Yes", removeListener).setNegativeButton("No", new CancelClickListener(VideoListFragment.this)).create();
                        dialog1.show();
                    } else {
                        //Share button clicked
                        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                        // The wildcard video type lets the chooser offer any app that accepts a
                        // video stream.
                        sharingIntent.setType("video/*");
                        File file = new File(path);
                        Uri contentUri = null;

                        // getUriForFile throws IllegalArgumentException when the file lies outside
                        // the paths configured for the given authority.
                        try {
                            //This may throw IllegalArgumentException
                            contentUri = FileProvider.getUriForFile(context, "hd.video.player.fullhdvideoplayer", file);
                        } catch (IllegalArgumentException e) {
                            //If the file can't be resolved
                            //try workaround with StrictMode
                            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                            StrictMode.setVmPolicy(builder.build());
                            contentUri = Uri.fromFile(file);
                        }

                        sharingIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
                        // This lets the receiving app read a content Uri it would otherwise have
                        // no access to.
                        sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        context.startActivity(Intent.createChooser(sharingIntent, "Share video using"));
                    }
                };
            // Set only here, so toggleSelection has no callback to start the action mode until a
            // list has loaded.
            actionModeCallback = new ActionModeCallback();
        }
        // One swipe helper is created once and attached on every call; attaching it to the same
        // view again does nothing, and a recreated view takes it over.
        if (swipeHelper == null) {
            swipeHelper = new ItemTouchHelper(new VideoSwipeCallback(VideoListFragment.this, context));
        }
        swipeHelper.attachToRecyclerView(recyclerView);
    }
    /**
     * Created in loadVideos; toggleSelection passes it to startSupportActionMode.
     */
    public ActionModeCallback actionModeCallback;

    /**
     * Row taps: while selection mode is on a tap toggles the row; otherwise the video plays in the
     * VLC player, with its path and title in the intent extra "bundle".
     */
    public class VideoSelectHandler implements VideoListAdapter.VideoSelectionListener {
        public final VideoListFragment fragment = VideoListFragment.this;

        public void onVideoSelected(View view, VideoItem video, int position) {
            if (actionMode != null) {
                toggleSelection(fragment, position);
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putString("path", video.path);
            bundle.putString("title", video.name);
            // Posting to the main looper queues the launch to run after the current tap has been
            // handled.
            new Handler(Looper.getMainLooper()).post(new LaunchVlcRunnable(this, bundle));
        }
    }

    public class ActionModeCallback implements ActionMode.Callback {

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            // The status bar changes colour while the mode is open; onDestroyActionMode sets it
            // back.
            StatusBarTint.setStatusBarColor(getActivity(), R.color.blue_grey_700);
            mode.getMenuInflater().inflate(R.menu.menu_delete, menu);
            return true;
        }

        /**
         * Returning false tells the framework the menu did not change, so the invalidate calls
         * from toggleSelection only refresh the title.
         */
        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return false;
        }

        @Override
        public boolean onActionItemClicked(final ActionMode mode, MenuItem item) {
            switch (item.getItemId()) {
                case R.id.action_delete:
                    DialogInterface.OnClickListener removeListener = (dialog, which) -> {

                        // Positions are taken from the end of the returned list backward; when
                        // that list is ascending, removing higher positions first keeps the lower
                        // ones pointing at the same rows.
                        List<Integer> selectedVideos = adapter.getCheckedPositions();
                        int i = selectedVideos.size();
                        while (--i >= 0) {
                            int listPosition = selectedVideos.get(i);
                            adapter.deleteVideo(listPosition);
                        }

                        // A single full refresh after all removals rather than one notification
                        // per row.
                        adapter.notifyDataSetChanged();
                        // Finishing the mode runs onDestroyActionMode, which clears the checked
                        // rows and resets actionMode to null.
                        mode.finish();
                        Snackbar snackbar = Snackbar.make(swipeLayout, "Video Removed from Storage", Snackbar.LENGTH_LONG);
                        snackbar.setTextColor(Color.YELLOW);
                        snackbar.show();
                        dialog.cancel();
                        // Example: deleting the last 2 videos leaves size 0, so the empty view is
                        // shown.
                        if (videos.size() < 1) {
                            emptyView.setVisibility(View.VISIBLE);
                        } else {
                            emptyView.setVisibility(View.GONE);
                        }
                    };

                    androidx.appcompat.app.AlertDialog dialog1 = new androidx.appcompat.app.AlertDialog.Builder(context).setMessage("Are you sure you want to delete??").setCancelable(true)
                            .setPositiveButton("Yes", removeListener).setNegativeButton("No", (dialog, which) -> {
                        dialog.cancel();
                        adapter.notifyDataSetChanged();
                    }).create();
                    dialog1.show();

                    // True marks the click as handled by this mode.
                    return true;

                default:
                    return false;
            }
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Clears the selection and unlocks the drawer that toggleSelection locked, so whatever
            // way the mode closes, the screen returns to normal browsing.
            adapter.checkedItems.clear();
            adapter.notifyDataSetChanged();
            // Resetting to null makes the next row tap play a video again instead of toggling a
            // selection.
            actionMode = null;
            StatusBarTint.setStatusBarColor(getActivity(), R.color.overlay_light_90);
            MainActivity.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        }
    }


    /**
     * Below API 23 storage permissions are granted at install time, so the list loads directly.
     */
    public final void checkPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] PERMISSIONS = {
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
            };
            // Both storage permissions must be granted before loading; if either is missing, both
            // are requested with request code 1, but only the first time.
            if (!(ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
                // The flag makes this a one-time request; later calls with permissions still
                // missing do nothing.
                if (!permissionRequested) {
                    permissionRequested = true;
                    ActivityCompat.requestPermissions((Activity) context, PERMISSIONS, 1);
                }
            } else {
                loadVideos();
            }
        } else {
            loadVideos();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // container must be non-null here, and every later use of context depends on this
        // assignment.
        context = container.getContext();
        videoRepository = new VideoScanner(context);
        View view = inflater.inflate(R.layout.fragment_video_list, container, false);
        recyclerView = view.findViewById(R.id.video_recycler_view);

        swipeLayout = view.findViewById(R.id.relative_for_swipe);
        emptyView = view.findViewById(R.id.empty_view);
        // Runs after the views are found, because loadVideos uses recyclerView.
        checkPermissions();
        setHasOptionsMenu(true);
        return view;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 111 is the request code used when opening the app's settings screen, so returning from
        // there checks the permissions again: it loads if they are held and does not ask again.
        if (requestCode == 111) {
            checkPermissions();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1: {
                if (grantResults.length > 0) {
                    // One decision for the request, by its first permission.
                        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                            loadVideos();
                        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                                && !ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, permissions[0])) {
                            // The package in this Uri is fixed text, not read from the context.
                            Intent permissionsIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:hd.video.player.fullhdvideoplayer"));
                            startActivityForResult(permissionsIntent, 111);
                        } else {
                            // Denied but still askable: checkPermissions runs again, but because
                            // permissionRequested is already true it makes no new request and
                            // loads only if access is now held.
                            checkPermissions();
                        }
                }
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // A non-null adapter means videos were already loaded, so only a refresh is needed;
        // otherwise the permissions are checked again, loading if held, without a new request.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            // The visibility is re-evaluated on return, in case the list became empty meanwhile.
            if (videos.size() < 1) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
            }
        } else {
            checkPermissions();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    /**
     * Static and given the fragment, so callers outside this class can drive selection. Example:
     * tapping row 3 twice adds it (count 1, title "1 Items selected"), then removes it (count 0),
     * which finishes the mode.
     */
    public static void toggleSelection(VideoListFragment fragment, int position) {
        //if action mode instance is null create one
        if (fragment.actionMode == null) {
            // The drawer stays closed while selection is active; onDestroyActionMode unlocks it.
            MainActivity.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            // requireNonNull throws if the fragment is no longer attached to an activity.
            fragment.actionMode = ((AppCompatActivity) Objects.requireNonNull(fragment.getActivity())).startSupportActionMode(fragment.actionModeCallback);
        }

        //set pending position to mention which video has gone into action mode.
        fragment.adapter.pendingPosition = position;
        //if video is already selected deselect it
        if (fragment.adapter.checkedItems.get(position, false)) {
            fragment.adapter.checkedItems.delete(position);
        } else {
            //if the video is not selected select it
            fragment.adapter.checkedItems.put(position, true);

        }


        // Only the toggled row is redrawn to show its new checked state.
        fragment.adapter.notifyItemChanged(position);
        int selectedVideos = fragment.adapter.getCheckedCount();

        // Removing the last checked row ends the mode instead of leaving an empty selection.
        if (selectedVideos == 0) {
            fragment.actionMode.finish();
        } else {
            // if some videos are selected set this title accordingly
            String selected = selectedVideos + " Items selected";
            fragment.actionMode.setTitle(selected);
            // invalidate makes the framework call onPrepareActionMode again.
            fragment.actionMode.invalidate();
        }
    }
}
