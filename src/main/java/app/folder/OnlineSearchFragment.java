/*
 * Takes a video link typed by the user and either plays it at once or resolves it into playable
 * streams before opening the online player. A search action on the field starts SearchTask, and
 * its onPreExecute does all the routing on the main thread. Links that match one of two host
 * patterns, or whose last path segment names no .mp4, .m3u8 or .webm file, go through loadPage to
 * the ExtractorPresenter. Direct file links go to OnlineVideoPlayActivity straight away. The
 * presenter's callback reports back through showQualityChooser or onLinkResolved, which share the
 * url field and the same hand-off to a running player.
 */
package app.folder;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.exoplayer2.SimpleExoPlayer;

import hd.video.player.fullhdvideoplayer.R;
import hd.video.player.fullhdvideoplayer.activity.AviPlayActivity;
import hd.video.player.fullhdvideoplayer.activity.OnlineVideoPlayActivity;
import hd.video.player.fullhdvideoplayer.activity.VideoPlayActivity;
import hd.video.player.fullhdvideoplayer.activity.VlcPlayActivity;
import hd.video.player.fullhdvideoplayer.activity.XGetterMainActivity;

import app.util.InterstitialAdManager;
import app.video.source.ExtractorPresenter;
import app.video.track.TrackLabel;

import java.util.ArrayList;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OnlineSearchFragment extends Fragment {
    /**
     * Set from getActivity() in onCreateView. It is used for toasts and dialogs, and it is cast to
     * Activity for permission requests.
     */
    public Context context;
    public EditText urlField;


    /**
     * Created non-cancelable in onCreateView, shown by loadPage, and dismissed by both presenter
     * callbacks.
     */
    public ProgressDialog progressDialog;
    /**
     * Holds the raw entered text in SearchTask, possibly rewritten to https, and is later
     * overwritten with the resolved source by onLinkResolved. Delayed runnables read it when they
     * run, not when they are posted.
     */
    public String url;

    /**
     * Created anew with each view. Its callback is the only way extraction results come back to
     * this fragment.
     */
    public ExtractorPresenter linkLoader;

    /** Set once this screen has asked for storage; it does not ask again by itself. */
    public boolean permissionRequested;


    /**
     * Plays one resolved stream. It returns without doing anything when the track or its source is
     * null; otherwise it stores the source in url and hands it to whichever player is alive.
     */
    public final void onLinkResolved(TrackLabel vidUrl) {
        if (vidUrl == null) return;
        url = vidUrl.source;
        if (url == null) return;

        Intent intent = new Intent(getContext(), OnlineVideoPlayActivity.class);
        intent.putExtra("url", url);

        // Only the first non-null handler among these two players gets code 1021. Unlike the
        // direct-link path in SearchTask, VlcPlayActivity's handler is not tried here.
        Handler playerHandler = VideoPlayActivity.messageHandler;
        if (playerHandler != null) {
            playerHandler.sendEmptyMessage(1021);
        } else {
            playerHandler = AviPlayActivity.handler;
            if (playerHandler != null) {
                playerHandler.sendEmptyMessage(1021);
            }
        }
        // If the online player is alive and playing, it gets 1021 and a new activity starts 500 ms
        // later. If it is alive but not playing, it gets 1020 with url as obj, and no activity is
        // started.
        if (OnlineVideoPlayActivity.messageHandler != null) {
            if (OnlineVideoPlayActivity.playing) {
                Message message = new Message();
                message.what = 1021;
                OnlineVideoPlayActivity.messageHandler.sendMessage(message);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // A non-null id is sent along as the "cookie" extra next to the url.
                        if (vidUrl.id != null) {
                            intent.putExtra("url", url);
                            intent.putExtra("cookie", vidUrl.id);
                        } else {
                            intent.putExtra("url", url);
                        }
                        startActivity(intent);
                    }
                }, 500);
            } else {
                Message message = new Message();
                message.obj = url;
                message.what = 1020;
                OnlineVideoPlayActivity.messageHandler.sendMessage(message);
            }
        } else {
            if (vidUrl.id != null) {
                intent.putExtra("url", url);
                intent.putExtra("cookie", vidUrl.id);
            } else {
                intent.putExtra("url", url);
            }
            startActivity(intent);
        }

        // Reached on every path past the null checks, including the 1020 path that starts no
        // activity.
        InterstitialAdManager.showInterstitialAd();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.online_video_search, container, false);
        context = getActivity();

        urlField = view.findViewById(R.id.et_search);

        Button mBtnXGetter = view.findViewById(R.id.btn_xgetter_activity);
        mBtnXGetter.setOnClickListener(v -> startActivity(new Intent(context, XGetterMainActivity.class)));

        final TextView txterrror = view.findViewById(R.id.txt_error_msg);

        // Checked once, at inflation, so the error text is hidden only if the field already has
        // focus then; later focus changes leave it alone.
        if (urlField.hasFocus()) {
            txterrror.setVisibility(View.GONE);
        }

        linkLoader = new ExtractorPresenter(getActivity());
        linkLoader.callback = new ExtractorPresenter.ExtractorCallback() {
            @Override
            public void onResult(ArrayList<TrackLabel> vidURL, boolean isMarkerAvailable) {
                progressDialog.dismiss();
                // isMarkerAvailable decides between letting the user pick a track and playing the
                // first one in the list.
                if (isMarkerAvailable) {
                    showQualityChooser(vidURL);

                } else
                    onLinkResolved(vidURL.get(0));
            }

            @Override
            public void onFailure() {
                progressDialog.dismiss();
                // onLinkResolved returns at once on null, so a failure ends with the dialog closed
                // and nothing else.
                onLinkResolved(null);
            }
        };
        urlField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the search action is consumed. It counts as handled even for blank input,
                // which just shows a toast. The task's argument is ignored because the task reads
                // the field itself.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String urlGet = urlField.getText().toString().trim();
                    if (!urlGet.isEmpty()) {
                        new SearchTask().execute("");
                    } else {
                        Toast.makeText(getActivity(), "Please Enter the Link..", Toast.LENGTH_SHORT).show();
                    }
                    handled = true;
                }
                return handled;
            }
        });
        urlField.setOnFocusChangeListener((view1, b) -> {
            if (!b) {
                hideKeyboard(OnlineSearchFragment.this);
            }
        });
        // Returning false leaves the touch unconsumed, so the keyboard is hidden without stealing
        // the event.
        view.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideKeyboard(OnlineSearchFragment.this);
                return false;
            }
        });

        // loadPage shows this dialog, so onCreateView must have run before any search starts.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setCancelable(false);
        return view;
    }

    /**
     * Shows the wait dialog and starts extraction; the result arrives through linkLoader.callback.
     * If extract throws synchronously, a toast appears and, while an activity is attached, the
     * container is replaced by a new FolderListFragment tagged "folder_list".
     */
    public static void loadPage(OnlineSearchFragment that, String urlCu) {
        if (urlCu != null) {
            that.progressDialog.setMessage("Please wait till loading...");
            that.progressDialog.show();
            try {
                that.linkLoader.extract(urlCu);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(that.context, "Resource Not Found", Toast.LENGTH_SHORT).show();
                if (that.getActivity() != null) {
                    FragmentTransaction ft = that.getActivity().getSupportFragmentManager().beginTransaction();
                    FolderListFragment homeFragment = new FolderListFragment();
                    ft.replace(R.id.fragment_container, homeFragment, "folder_list");
                    ft.commit();
                }
            }
        } else {
            // A null link only shows this fixed toast; extraction is not attempted.
            Toast.makeText(that.getActivity(), "m3u8 link", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Builds one dialog row per track, in list order, labelled with each track's label. Tapping
     * row i plays vidURL.get(i); for example, with three tracks, items has length 3 and tapping
     * the second row plays index 1. Any exception while building is printed, and no dialog
     * appears.
     */
    public final void showQualityChooser(ArrayList<TrackLabel> vidURL) {
        try {
            CharSequence[] items = new CharSequence[vidURL.size()];

            for (int i = 0; i < vidURL.size(); i++)
                items[i] = vidURL.get(i).label;
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("Choose Quality!");
            builder.setItems(items, (dialog, which) -> onLinkResolved(vidURL.get(which)));
            builder.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @SuppressLint("StaticFieldLeak")
    public class SearchTask extends AsyncTask<String, Void, String> {

        @Override
        public void onPreExecute() {
            hideKeyboard(OnlineSearchFragment.this);
            // This is the raw text, not the trimmed text that the emptiness check used, so
            // surrounding spaces remain in it.
            url = urlField.getText().toString();
            // Parsed before the https rewrite below. Only its last path segment is read, and that
            // is unaffected by the scheme.
            Uri parseUri = Uri.parse(url);
            Pattern patternLink = Pattern.compile("https?:\\/\\/(www\\.)?(vidcloud|vcstream|loadvid)\\.[^\\/,^\\.]{2,}\\/(v|embed)\\/.+");
            Matcher matcherLink = patternLink.matcher(url);
            // Same shape as the pattern above, but with a single host name and any non-empty path
            // after it.
            Matcher matcherLinkMega = Pattern.compile("https?:\\/\\/(www\\.)?(megaup)\\.[^\\/,^\\.]{2,}\\/.+").matcher(url);

            // requireNonNull throws if the fragment is no longer attached to an activity.
            ConnectivityManager cm = (ConnectivityManager) Objects.requireNonNull(getActivity()).getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

            // Without an active network, a non-cancelable dialog appears and the link is not
            // processed.
            if (activeNetwork == null) {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
                // set dialog message
                alertDialogBuilder.setMessage("Please Check your Internet Connectivity!!");
                alertDialogBuilder.setCancelable(false);
                // Ok stops the online player's static player, if there is one, and pops the
                // framework fragment back stack, not the support manager used in loadPage.
                alertDialogBuilder.setPositiveButton("Ok", (dialog, id) -> {
                    dialog.cancel();
                    SimpleExoPlayer player = OnlineVideoPlayActivity.player;
                    if (player != null) {
                        player.stop();
                    }
                    getActivity().getFragmentManager().popBackStack();
                });

                // create alert dialog
                alertDialogBuilder.create().show();
            } else {
                if (url.startsWith("http://")) {
                    url = url.replace("http://", "https://");
                }
                // Checked in order: the first host pattern, then the second, then the
                // file-extension test.
                if (matcherLink.find()) {
                    loadPage(OnlineSearchFragment.this, url);
                } else if (matcherLinkMega.find()) {
                    loadPage(OnlineSearchFragment.this, url);
                } else {
                    // Uses contains, not endsWith, so a segment such as "clip.mp4x" also counts as
                    // direct. A null segment, as in a link with no path, falls through to
                    // loadPage. "…/video.m3u8" plays directly.
                    if (parseUri.getLastPathSegment() != null && (parseUri.getLastPathSegment().contains(".mp4") || parseUri.getLastPathSegment().contains(".m3u8") || parseUri.getLastPathSegment().contains(".webm"))) {
                        // Only the first non-null handler among the three players gets 1021.
                        Handler playerHandler = VideoPlayActivity.messageHandler;
                        if (playerHandler != null) {
                            playerHandler.sendEmptyMessage(1021);
                        } else {
                            playerHandler = AviPlayActivity.handler;
                            if (playerHandler != null) {
                                playerHandler.sendEmptyMessage(1021);
                            } else {
                                playerHandler = VlcPlayActivity.handler;
                                if (playerHandler != null) {
                                    playerHandler.sendEmptyMessage(1021);
                                }
                            }
                        }
                        // Same hand-off as in onLinkResolved, but with no cookie extra.
                        if (OnlineVideoPlayActivity.messageHandler != null) {
                            if (OnlineVideoPlayActivity.playing) {
                                Message message = new Message();
                                message.what = 1021;
                                OnlineVideoPlayActivity.messageHandler.sendMessage(message);
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        Intent intent = new Intent(getContext(), OnlineVideoPlayActivity.class);
                                        intent.putExtra("url", url);
                                        startActivity(intent);
                                    }
                                }, 500);
                            } else {
                                Message message = new Message();
                                message.obj = url;
                                message.what = 1020;
                                OnlineVideoPlayActivity.messageHandler.sendMessage(message);
                            }
                        } else {
                            Intent intent2 = new Intent(getContext(), OnlineVideoPlayActivity.class);
                            intent2.putExtra("url", url);
                            startActivity(intent2);
                        }
                        InterstitialAdManager.showInterstitialAd();
                    } else {
                        // Any other link goes to the presenter for resolving.
                        loadPage(OnlineSearchFragment.this, url);
                    }
                }
            }
            super.onPreExecute();
        }

        @Override
        public String doInBackground(String... urls) {
            return "Executed";
        }
    }

    /**
     * Hides the soft keyboard through the focused view's window token. It does nothing when no
     * view has focus and throws when the fragment has no activity.
     */
    public static void hideKeyboard(OnlineSearchFragment that) {
        View view = Objects.requireNonNull(that.getActivity()).getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) that.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 101 comes from the request in onResume or from this method's own dialog.
        if (requestCode == 101) {
            // An empty grantResults array leaves this true, so the "granted" toast is shown.
            boolean allGranted = true;
            for (int grant : grantResults) {
                // Any single denial counts as a refusal. The dialog's Ok requests the same three
                // permissions again; dismissing it asks no more.
                if (grant == PackageManager.PERMISSION_DENIED) {
                    allGranted = false;
                    break;
                }
            }

            if (allGranted) {
                Toast.makeText(context, "All permissions Granted", Toast.LENGTH_SHORT).show();
            } else {
                AlertDialog.Builder ab = new AlertDialog.Builder(context);
                ab.setMessage("You have to allow the app to Read the Media from Storage.");
                ab.setCancelable(true);
                ab.setPositiveButton("Ok", (dialog, id) -> {
                    dialog.cancel();
                    ActivityCompat.requestPermissions((Activity) context, new String[]{
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.ACCESS_NETWORK_STATE}, 101);
                });
                ab.create().show();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    // Check Permission for Android 6.0 and above
    @Override
    public void onResume() {
        super.onResume();
        // Passes when the API level is below M or when all three permissions are granted.
        boolean isGranted = (Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
                ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_NETWORK_STATE) == PackageManager.PERMISSION_GRANTED);

        // The toast appears on every resume while a permission is missing, even after the single
        // automatic request has been made.
        if (!isGranted) {
            Toast.makeText(context, "Permission not granted", Toast.LENGTH_SHORT).show();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !permissionRequested) {
                // The result arrives in onRequestPermissionsResult with code 101. The context must
                // be an Activity for the cast to work. Only the first resume asks.
                permissionRequested = true;
                ActivityCompat.requestPermissions((Activity) context, new String[]{
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.ACCESS_NETWORK_STATE}, 101);
            }
        }
    }
}
