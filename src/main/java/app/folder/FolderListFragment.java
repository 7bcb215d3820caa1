/*
 * Shows the directories that contain videos. Once the storage read permission is granted, it scans
 * every video, groups the videos under their parent directory and binds the groups to a
 * RecyclerView through FolderAdapter. The list is a single column or a three-column grid,
 * depending on the is_folder_grid preference. The options menu flips that preference and rebuilds
 * the list. Loading starts from onCreateView when permission is already held, otherwise from
 * onRequestPermissionsResult.
 */
package app.folder;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import hd.video.player.fullhdvideoplayer.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import app.model.FolderItem;
import app.model.VideoItem;
import app.sdcard.FolderAdapter;
import app.util.VideoScanner;
import app.util.PrefsUtils;

/**
 * The main screen's first list: the folders that hold videos, each with its video count, as a
 * list or a grid (the "is_folder_grid" preference). A tap opens the folder's videos.
 */
public class FolderListFragment extends Fragment {
    public Context context;
    public RecyclerView recyclerView;
    public List<FolderItem> folders;
    public FolderAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // context is the host activity. checkPermissions casts it to Activity, and loadFolders
        // reads preferences through it, so it must be set before checkPermissions runs.
        context = getActivity();
        View view = inflater.inflate(R.layout.fragment_folder_list, container, false);
        recyclerView = view.findViewById(R.id.folder_recycler_view);
        // This runs before the view is returned, so loadFolders can set a layout and an adapter on
        // the recycler view before it is attached. That is why recyclerView is assigned first.
        checkPermissions();
        setHasOptionsMenu(true);
        return view;
    }

    /**
     * Groups the videos on the storage by the folder that holds them, folders sorted by path.
     */
    public final void loadFolders() {
        // With case-insensitive keys, paths such as /sdcard/Movies and /sdcard/movies share one
        // FolderItem. That item takes the name and path of whichever was scanned first.
        Map<String, FolderItem> byPath = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        for (VideoItem video : new VideoScanner(context).scanVideos()) {
            File dir = new File(video.path).getParentFile();
            FolderItem folder = byPath.get(dir.getPath());
            if (folder == null) {
                folder = new FolderItem();
                folder.name = dir.getName();
                folder.path = dir.getPath();
                byPath.put(folder.path, folder);
            }
            folder.videos.add(video);
        }
        // A TreeMap returns its values in key order, so folders comes out sorted by path, ignoring
        // case.
        folders = new ArrayList<>(byPath.values());
        boolean isGrid = PrefsUtils.getPrefBoolean(context, "is_folder_grid", false);
        recyclerView.setLayoutManager(isGrid ? new GridLayoutManager(context, 3) : new LinearLayoutManager(context));
        adapter = new FolderAdapter(context, folders);
        // Each load builds a new adapter and handler, so a layout toggle rebuilds the whole list
        // rather than updating it.
        adapter.listener = new FolderSelectHandler();
        recyclerView.setAdapter(adapter);
    }

    /**
     * Loads at once when both storage permissions are held, else asks for them with request
     * code 1; the activity hands the answer on to onRequestPermissionsResult.
     */
    public final void checkPermissions() {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            loadFolders();
        } else {
            ActivityCompat.requestPermissions((Activity) context, new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result, the read permission, is checked. Loading goes ahead even if write
        // access was denied.
        if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadFolders();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_folder_list, menu);
        boolean isGrid = PrefsUtils.getPrefBoolean(context, "is_folder_grid", false);
        // The title names the mode a tap switches to, so the grid layout shows "List view".
        menu.findItem(R.id.action_folder_grid).setTitle(isGrid ? "List view" : "Grid view");
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Switches the folders between list and grid and keeps the choice.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_folder_grid) {
            boolean isGrid = !PrefsUtils.getPrefBoolean(context, "is_folder_grid", false);
            PrefsUtils.setPrefBoolean(context, "is_folder_grid", isGrid);
            item.setTitle(isGrid ? "List view" : "Grid view");
            // folders is null until the first load. A toggle made before permission is granted
            // only stores the preference, and the next load picks it up.
            if (folders != null) loadFolders();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * A tap on a folder opens its videos in the same container; back returns to the folders.
     */
    public class FolderSelectHandler implements FolderAdapter.OnFolderSelectListener {
        public void onFolderSelected(View view, FolderItem folder, int position) {
            VideoListFragment fragment = new VideoListFragment();
            Bundle args = new Bundle();
            args.putString("path", folder.path);
            fragment.setArguments(args);
            // addToBackStack lets back pop this replace. That recreates FolderListFragment's view,
            // so onCreateView runs again and rescans.
            getParentFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, fragment, "video_list")
                    .addToBackStack(null)
                    .commit();
        }
    }
}
