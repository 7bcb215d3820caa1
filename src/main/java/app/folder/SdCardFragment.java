/*
 * Builds a grid of storage videos once read and write storage permission are held. onCreateView
 * binds the views and calls checkStoragePermission, which builds the list at once, requests
 * permission with code 1, or does nothing if it has already asked. A denial with no rationale
 * sends the user to the app settings with code 111, and their return runs the check again.
 * setupRecyclerView wires the adapter, the click handler, the per-row options listener and the
 * action-mode callback; a long click starts multi-select through toggleSelection, and the drawer
 * stays locked until that mode ends. The search box swaps adapter.videoList between the full
 * videos list and a filtered copy, so both delete paths must remove entries from both lists.
 */
package app.folder;

import android.Manifest;
import android.app.Activity;
import android.app.SearchManager;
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
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.core.content.FileProvider;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;

import hd.video.player.fullhdvideoplayer.R;
import hd.video.player.fullhdvideoplayer.activity.MainActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.pip.dialog.VideoInfoDialog;
import app.model.VideoItem;
import app.sdcard.SdcardAdapter;
import app.sdcard.VideoListAdapter;
import app.util.VideoScanner;
import app.util.FormatUtils;
import app.util.GridSpacingItemDecoration;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import ui.utils.StatusBarTint;

/**
 * Lists the videos returned by VideoScanner.scanVideos in a two-column grid, with per-item Info,
 * Delete and share options and a multi-select mode for batch deletion.
 */
public class SdCardFragment extends Fragment {

    /**
     * Created in setupRecyclerView together with the adapter; toggleSelection passes it to
     * startSupportActionMode.
     */
    public ActionModeCallback actionModeCallback;
    /**
     * The full scan result. The adapter's videoList is either this same list object or a filtered
     * copy made by the search box, and the delete paths compare references to tell which.
     */
    public List<VideoItem> videos;
    public SdcardAdapter adapter;
    /**
     * The hosting activity, set in onCreateView; checkStoragePermission and
     * onRequestPermissionsResult cast it to Activity.
     */
    public Context context;
    public VideoScanner videoScanner;
    /**
     * Non-null while multi-select is on: set by toggleSelection and cleared in
     * onDestroyActionMode. While it is set, tapping a row toggles its selection instead of playing
     * it.
     */
    public ActionMode actionMode;
    public RecyclerView recyclerView;
    public RelativeLayout sdcardLayout;
    public RelativeLayout emptyView;
    /** Set once this screen has asked for storage; it does not ask again by itself. */
    public boolean permissionRequested;

    /**
     * Flips one row's selection and keeps the action mode in step: the first selection starts the
     * mode and locks the drawer, and a count of zero finishes it. For example, selecting rows 2
     * and 5 titles the bar "2 Items selected"; deselecting both then finishes the mode.
     */
    public static void toggleSelection(SdCardFragment fragment, int pos) {
        if (fragment.actionMode == null) {
            // lock the navigation drawer while items are being selected
            MainActivity.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            if (fragment.getActivity() != null) {
                fragment.actionMode = ((AppCompatActivity) fragment.getActivity())
                        .startSupportActionMode(fragment.actionModeCallback);
            }
        }
        SdcardAdapter sdcardAdapter = fragment.adapter;
        // Records the toggled row as the adapter's current position; both delete paths reset it to
        // -1.
        sdcardAdapter.currentPosition = pos;
        // Selections are keyed by adapter position, and a missing key reads as false. A selected
        // row is stored as true and an unselected one is removed, never stored as false.
        if (sdcardAdapter.selectedItems.get(pos, false)) {
            sdcardAdapter.selectedItems.delete(pos);
        } else {
            sdcardAdapter.selectedItems.put(pos, true);
        }
        sdcardAdapter.notifyItemChanged(pos);
        int count = fragment.adapter.getSelectedCount();

        // Finishing at zero hands cleanup to onDestroyActionMode, which clears the selections,
        // nulls actionMode and unlocks the drawer.
        if (count == 0) {
            fragment.actionMode.finish();
        } else {
            fragment.actionMode.setTitle(count + " Items selected");
            fragment.actionMode.invalidate();
        }
    }

    /**
     * Scans storage and, only when the scan returns a list, builds the grid and its listeners. A
     * null result leaves the adapter, the listeners and actionModeCallback unset, so the search
     * handler sees a null adapter.
     */
    public final void setupRecyclerView() {
        videos = videoScanner.scanVideos();
        if (videos != null) {

            RecyclerView.LayoutManager mLayoutManager;

            mLayoutManager = new GridLayoutManager(context, 2);
            recyclerView.setLayoutManager(mLayoutManager);
            // The spacing is 3dp rounded to whole pixels for the screen density (3dp at density
            // 2.0 gives 6px); the 2 matches the grid's span count.
            recyclerView.addItemDecoration(new GridSpacingItemDecoration(2,
                    Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3,
                            context.getResources().getDisplayMetrics())), true));
            adapter = new SdcardAdapter(context, videos);
            recyclerView.setAdapter(adapter);
            // An inner-class instance, so its clicks read and change this fragment's adapter and
            // actionMode directly.
            adapter.itemListener = new VideoClickHandler();

            // Handles a row's popup menu and picks the action by the item's title: "Info",
            // "Delete", or anything else, which shares the file.
            adapter.optionListener = new VideoListAdapter.VideoOptionListener() {
                @Override
                public void onOptionSelected(View v, VideoItem video, MenuItem item, final int position) {

                    // get video item info
                    String videoName = video.name;
                    String videoSize = FormatUtils.formatFileSize(video.size, false);
                    String filePath = video.path;

                    // Titles are compared as display text, so renaming a menu label changes which
                    // branch runs.
                    if (item.getTitle().equals("Info")) {

                        VideoInfoDialog dialog = new VideoInfoDialog(context, videoName, videoSize, video.date, filePath);
                        if (getActivity() != null) {
                            dialog.show(getActivity().getSupportFragmentManager(), "dialog_video_info");
                        } else {
                            Toast.makeText(context, "Error getting Video Info", Toast.LENGTH_SHORT).show();
                        }
                    } else if (item.getTitle().equals("Delete")) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setMessage("Are you sure you want to delete??");
                        builder.setCancelable(true);
                        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                // position is the row's index in the shown list, captured when the
                                // menu was opened; the removal below relies on that list not
                                // having changed since.
                                SdcardAdapter sdcardAdapter = SdCardFragment.this.adapter;
                                // get video item info
                                String filePath = String.valueOf(sdcardAdapter.videoList.get(position).path);
                                // while a search shows part of the videos, the video leaves the whole list too
                                if (sdcardAdapter.videoList != videos) videos.remove(sdcardAdapter.videoList.get(position));
                                File file = new File(filePath);
                                // Any result of deleteFile goes unchecked, so the row is removed
                                // whether or not the file is.
                                sdcardAdapter.videoList.remove(position);
                                VideoScanner.deleteFile(sdcardAdapter.context, file);
                                sdcardAdapter.currentPosition = -1;
                                // Rows from position onward shift up by one; notifyDataSetChanged
                                // below then redraws the whole grid as well.
                                sdcardAdapter.notifyItemRangeChanged(position, sdcardAdapter.getItemCount());

                                Snackbar snackbar = Snackbar
                                        .make(sdcardLayout, "Video Removed from Storage", Snackbar.LENGTH_LONG);
                                snackbar.setTextColor(Color.YELLOW);
                                snackbar.show();
                                dialog.cancel();
                                adapter.notifyDataSetChanged();

                                // The empty view follows the full list, not the filtered one, so a
                                // search that leaves no matches does not show it.
                                if (videos.size() < 1) {
                                    emptyView.setVisibility(View.VISIBLE);
                                } else {
                                    emptyView.setVisibility(View.GONE);
                                }
                            }
                        });
                        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });
                        // Show the Alert Dialog box
                        builder.show();
                    } else {
                        // Set action to share
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("video/*");
                        File fileShare = new File(filePath);
                        Uri contentUri;
                        try {
                            // The authority must match a FileProvider declared in the manifest,
                            // and the file must lie under one of its configured paths; otherwise
                            // getUriForFile throws IllegalArgumentException and the fallback below
                            // runs.
                            contentUri = FileProvider.getUriForFile(context, "hd.video.player.fullhdvideoplayer", fileShare);
                        } catch (IllegalArgumentException e) {
                            StrictMode.VmPolicy.Builder builder1 = new StrictMode.VmPolicy.Builder();
                            StrictMode.setVmPolicy(builder1.build());
                            contentUri = Uri.fromFile(fileShare);
                        }
                        intent.putExtra(Intent.EXTRA_STREAM, contentUri);
                        // Gives the chosen app read access to the content URI for this share.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        // Launch sharing dialog
                        context.startActivity(Intent.createChooser(intent, "Share video using"));
                    }
                }
            };
            actionModeCallback = new ActionModeCallback();
        }
    }

    /**
     * Below API 23, storage permissions are granted at install, so the list is built at once.
     * Request code 1 is the one handled in onRequestPermissionsResult; it is requested only once.
     */
    public final void checkStoragePermission() {
        //Request external storage permission
        String permission[] = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Both permissions must already be held to build the list; if only one is held, the
        // request path runs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                setupRecyclerView();
            } else if (!permissionRequested) {
                permissionRequested = true;
                ActivityCompat.requestPermissions(((Activity) context), permission, 1);
            }
        } else {
            setupRecyclerView();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 111 is returned from the app settings screen opened after a permanent denial, so
        // permission is checked again on return; the list is built if held, with no new request.
        if (requestCode == 111) {
            checkStoragePermission();
        }
    }

    /**
     * Only calls the superclass; the options menu is turned on later in onCreateView.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Uses context from onCreateView, so the view must have been created first; searchable info is
     * attached only while an activity is present.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_sdcard_search, menu);
        super.onCreateOptionsMenu(menu, inflater);
        SearchManager searchManager = (SearchManager) context.getSystemService(Context.SEARCH_SERVICE);
        SearchView searchView = (SearchView) menu.findItem(R.id.nav_search_sdcard).getActionView();
        if (getActivity() != null) {
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));
        }
        // Lets the expanded search box fill the toolbar width instead of stopping at the default
        // maximum.
        searchView.setMaxWidth(Integer.MAX_VALUE);

        // listening to search query text change
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit to the SearchView's default handling; filtering
                // already happens as the text changes.
                return false;
            }

            /** Shows the videos whose names contain the text, in any case; no text shows all. */
            @Override
            public boolean onQueryTextChange(String newText) {
                // Until setupRecyclerView has made an adapter there is nothing to filter, and
                // false reports the change as unhandled.
                if (adapter == null) return false;
                List<VideoItem> shown = new ArrayList<>();
                for (VideoItem video : videos) {
                    // The match is case-insensitive and can fall anywhere in the name: "cat"
                    // matches both "My Cat Video" and "concatenate".
                    if (video.name.toLowerCase().contains(newText.toLowerCase())) shown.add(video);
                }
                // An empty query puts back the videos object itself, not a copy; the delete paths
                // rely on this reference to decide whether to also remove from videos.
                adapter.videoList = newText.isEmpty() ? videos : shown;
                adapter.notifyDataSetChanged();
                return true;
            }
        });
    }

    /**
     * The order matters: context, videoScanner and the views must be set before
     * checkStoragePermission, because it may call setupRecyclerView at once, and that uses all of
     * them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        View rootView = inflater.inflate(R.layout.sdcard_fragment, container, false);

        videoScanner = new VideoScanner(context);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.sdcard_recycler_view);
        sdcardLayout = (RelativeLayout) rootView.findViewById(R.id.relative_sdcard);
        emptyView = rootView.findViewById(R.id.empty_sdView);
        checkStoragePermission();

        // The menu is turned on after the permission check, so onCreateOptionsMenu finds context
        // already set.
        setHasOptionsMenu(true);
        return rootView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Returns true so the search item's selection is not passed on to the superclass.
        if (id == R.id.nav_search_sdcard) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
            // An empty result array, which the platform delivers when the request is interrupted,
            // is ignored and leaves the list unbuilt.
            if (grantResults.length > 0) {
                // One decision for the request, by its first permission.
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        setupRecyclerView();
                    } else {
                        // When the system will not show a rationale, only the app details settings
                        // screen can change the permission. Otherwise it is only checked again.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !ActivityCompat.shouldShowRequestPermissionRationale(((Activity) context), permissions[0])) {
                            // The package name is spelled out here and must match the installed
                            // application id for the right details screen to open; request code
                            // 111 brings control back to onActivityResult.
                            Intent mIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:hd.video.player.fullhdvideoplayer"));
                            startActivityForResult(mIntent, 111);
                        } else {
                            // permissionRequested is already true, so this call builds the list
                            // only if permission is now held and otherwise does nothing.
                            checkStoragePermission();
                        }
                    }
            }
        }
    }

    /**
     * Receives row clicks from the adapter and decides between toggling selection and playing the
     * video.
     */
    public class VideoClickHandler implements SdcardAdapter.ItemClickListener {
        /**
         * Exposed so PlayVideoRunnable can reach the fragment's context and start the player
         * activity from it.
         */
        public final SdCardFragment fragment = SdCardFragment.this;

        @Override
        public boolean onClick(View view, int position, boolean isLongClick) {
            // A long click always toggles, and starts selection mode if it is off. A plain click
            // toggles only while selection mode is on and otherwise does nothing here.
            if (isLongClick) {
                toggleSelection(SdCardFragment.this, position);
            } else {
                if (adapter != null && actionMode != null) {
                    toggleSelection(SdCardFragment.this, position);
                }
            }
            return true;
        }

        /**
         * While selection mode is on a tap toggles the row; otherwise the video plays in the VLC
         * player, with its path and title in the intent extra "bundle".
         */
        public void onVideoSelected(View view, VideoItem video, int position) {
            if (actionMode != null) {
                onClick(view, position, false);
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putString("path", video.path);
            bundle.putString("title", video.name);
            // The launch is posted to the main looper, so it runs after the current click handling
            // returns rather than inside it.
            new Handler(Looper.getMainLooper()).post(new PlayVideoRunnable(this, bundle));
        }
    }

    /**
     * Drives the multi-select bar: while active it tints the status bar and shows a delete item,
     * and when it ends it clears the selection, restores the tint and unlocks the drawer.
     */
    public class ActionModeCallback implements ActionMode.Callback {
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            StatusBarTint.setStatusBarColor(getActivity(), R.color.blue_grey_700);
            MenuInflater inflater = mode.getMenuInflater();
            inflater.inflate(R.menu.menu_delete, menu);
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {

            // False tells the framework the menu was not changed; toggleSelection calls invalidate
            // after each toggle, which leads back here.
            return false;
        }

        @Override
        public boolean onActionItemClicked(final ActionMode actionMode, MenuItem item) {
            switch (item.getItemId()) {
                case R.id.action_delete:
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setMessage("Are you sure you want to delete??");
                    builder.setCancelable(true);
                    builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            String filePath;
                            File file;

                            List<Integer> selectedItemPositions;

                            // Removal runs from the end of the returned list, which keeps the
                            // remaining positions valid when they come in ascending order. For
                            // example, positions [1, 4] remove row 4 first, then row 1, which is
                            // still the same row.
                            selectedItemPositions = adapter.getSelectedPositions();
                            for (int i = selectedItemPositions.size() - 1; i >= 0; i--) {
                                SdcardAdapter sdcardAdapter = adapter;
                                int position = selectedItemPositions.get(i).intValue();
                                // Skips the removal once the shown list is empty.
                                if (sdcardAdapter.videoList.size() > 0) {
                                    filePath = String.valueOf(sdcardAdapter.videoList.get(position).path);
                                    // During a search the shown list is a separate copy, so the
                                    // video is removed from videos as well.
                                    if (sdcardAdapter.videoList != videos) videos.remove(sdcardAdapter.videoList.get(position));
                                    file = new File(filePath);
                                    sdcardAdapter.videoList.remove(position);
                                    VideoScanner.deleteFile(sdcardAdapter.context, file);
                                    sdcardAdapter.currentPosition = -1;
                                    sdcardAdapter.notifyItemRangeChanged(position, sdcardAdapter.getItemCount());
                                }
                            }
                            adapter.notifyDataSetChanged();

                            // Finishing ends selection mode through onDestroyActionMode, which
                            // clears the selection positions that the removals above have left
                            // outdated.
                            actionMode.finish();

                            Snackbar snackbar = Snackbar
                                    .make(sdcardLayout, "Video Removed from Storage", Snackbar.LENGTH_LONG);
                            snackbar.setTextColor(Color.YELLOW);
                            snackbar.show();
                            dialog.cancel();

                            // As with a single delete, emptiness is judged by the full list.
                            if (videos.size() < 1) {
                                emptyView.setVisibility(View.VISIBLE);
                            } else {
                                emptyView.setVisibility(View.GONE);
                            }
                        }
                    });
                    builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
                    // Show the Alert Dialog box
                    builder.show();

                    // True marks the click handled even though deletion waits for the dialog;
                    // choosing No leaves selection mode open.
                    return true;

                default:
                    break;
            }
            // Any other menu item is left unhandled.
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Clears every selection so no row stays highlighted once the mode is gone; actionMode
            // is nulled so the next long click starts a fresh mode.
            adapter.selectedItems.clear();
            adapter.notifyDataSetChanged();
            actionMode = null;
            // Replaces the selection tint set in onCreateActionMode with the normal status bar
            // colour.
            StatusBarTint.setStatusBarColor(getActivity(), R.color.overlay_light_90);
            // unlock the navigation drawer again
            MainActivity.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        }
    }
}
