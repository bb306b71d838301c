/*
 * For one URL, offers a dialog that shows the progress saved in DownloadDatabase, queues the URL
 * as a record without downloading, starts or pauses a download through FileDownloader, and opens
 * the finished file. onCreateView reads the record matching the URL to set the bar, the target
 * path and which buttons show. StartDownload inserts a record when none exists and starts a task
 * whose tag is a ProgressHolder, and each listener event is forwarded to that holder, which
 * updates the views and writes sizes and status on pause and completion. downloadId ties the pause
 * button and onDestroy to the task most recently started. On Android 6 to 9, storage permissions
 * are requested first.
 */
package com.valreria.download;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;

import com.mivanix.wp.R;
import com.mivanix.wp.api.AppSettings;
import com.mivanix.wp.custome.DrawableBuilder;
import com.valreria.player.Act_Video;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import downloads.DownloadDatabase;
import downloads.DownloadItem;
import l1.FileDownloadTask;
import l1.FileDownloadListener;
import l1.FileDownloader;
import data.Post2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Dialog that downloads a single URL, pauses and resumes it, and opens the result. Progress is
 * saved to DownloadDatabase under the URL. The constructor with arguments also keeps them as the
 * fragment's arguments, from which the framework's one (a turn of the screen) reads them again.
 */
@SuppressLint("ValidFragment")
public class Frg_DownFile extends DialogFragment {

    /**
     * Request code for requestPermissions, matched in onRequestPermissionsResult.
     */
    private final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 124;
    /**
     * Request code for the app settings page; onActivityResult runs the permission check again
     * when it matches.
     */
    private static final int REQUSET_CODE_APP_INFO = 10;
    /**
     * path is where the file is written, taken from the stored record or from getDownloadPath.
     * Lable comes from the "lable" key of meta and stays "" when that key is missing.
     */
    String url, Lable = "", path = "";
    ProgressBar progressBar;
    Activity Act;
    JSONObject meta;
    TextView title, btn_play, progressTextView_down, progressTextView_speed;
    Button btn_pause, btn_start, btn_queue;
    LinearLayout Ln_btndown;
    /**
     * Holds the id returned by the last start in StartDownload and stays 0 until then; the pause
     * button and onDestroy pass it to pause.
     */
    int downloadId;
    RelativeLayout Rl_progress;
    Post2 post;
    /**
     * The record for this URL, set in onCreateView when one exists or in StartDownload when a new
     * one is inserted. The listener's completion and onPaused write through it.
     */
    DownloadItem downloadItem;

    /**
     * Used when the framework recreates the fragment; url then stays null and onCreate restores
     * the fields from the arguments.
     */
    public Frg_DownFile() {
    }

    /**
     * context must be an Activity, or the cast throws ClassCastException. Meta and post2 must be
     * non-null because toString and getPostInfo are called on them.
     */
    public Frg_DownFile(Context context, String url, JSONObject Meta, Post2 post2) {
        this.url = url;
        this.Act = (Activity) context;
        this.meta = Meta;
        this.post = post2;
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putString("meta", Meta.toString());
        args.putString("post", post2.getPostInfo());
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // url is null only after the no-argument constructor. post is rebuilt as a fresh Post2
        // holding the stored info string in its meta field, and unreadable meta falls back to an
        // empty JSONObject, so Lable later stays "".
        if (url == null) {
            url = getArguments().getString("url");
            Act = getActivity();
            post = new Post2();
            post.meta = getArguments().getString("post");
            try {
                meta = new JSONObject(getArguments().getString("meta"));
            } catch (JSONException e) {
                meta = new JSONObject();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootview = inflater.inflate(R.layout.frg_downfile, container, false);


        // When a request is made, checkMultiplePermissions dismisses the dialog at once, yet the
        // rest of this method still builds the views.
        checkMultiplePermissions();
        // The feature has to be requested before the dialog's content is set, which happens after
        // onCreateView returns.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(false);

        Typeface typeface = new AppSettings(Act).getFontTypeface();

        Ln_btndown = rootview.findViewById(R.id.ln1);

        btn_pause = rootview.findViewById(R.id.progress_btn_pause);
        btn_pause.setTypeface(typeface);
        // Start begins enabled and pause disabled, and each click handler swaps the two, so only
        // one is usable at a time.
        btn_pause.setEnabled(false);

        btn_start = rootview.findViewById(R.id.progress_btn_start);
        btn_start.setTypeface(typeface);
        btn_start.setEnabled(true);

        btn_queue = rootview.findViewById(R.id.progress_btn_queue);
        btn_queue.setTypeface(typeface);

        progressBar = rootview.findViewById(R.id.progress);
        progressTextView_down = rootview.findViewById(R.id.progressTextView_down);
        progressTextView_speed = rootview.findViewById(R.id.progressTextView_speed);
        title = rootview.findViewById(R.id.title);
        btn_play = rootview.findViewById(R.id.progress_open);
        btn_play.setTypeface(typeface);
        btn_play.setCompoundDrawablesWithIntrinsicBounds(DrawableBuilder.with(getContext()).color("#000000").icon(R.drawable.ic_play_circle).build().getDrawable(),
                null, null, null);
        Rl_progress = rootview.findViewById(R.id.progress_rlprogress);
        try {
            Lable = meta.getString("lable");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        DownloadDatabase db = new DownloadDatabase(Act);
        db.open();
        // Single quotes are doubled to fit inside the SQL literal: the URL a'b becomes 'a''b'. The
        // first matching record is the one used.
        List<DownloadItem> list = db.getList("url like '" + url.replace("'", "''") + "'");
        // A stored record hides the queue button, because the URL is already saved, and restores
        // the bar and the size text from the saved counts.
        if (list.size() > 0) {
            path = list.get(0).path;

            btn_queue.setVisibility(View.GONE);

            downloadItem = list.get(0);
            progressBar.setMax(downloadItem.totalSize);
            progressBar.setProgress(downloadItem.downloadedSize);
            progressTextView_down.setText(String.format("MB/%s  MB/%s", DownloadItem.formatSize(downloadItem.downloadedSize),
                    DownloadItem.formatSize(downloadItem.totalSize)));

            // Status 1 is set by the completion listener. For a finished file, the start and pause
            // row gives way to the open button, which for a non-video shows a fixed label and the
            // path on two lines instead of the play icon.
            if (downloadItem.status == 1) {
                Ln_btndown.setVisibility(View.GONE);
                btn_play.setVisibility(View.VISIBLE);

                if (!DownloadItem.isVideo(url)) {
                    btn_play.setText(String.format("%s\n%s", "مسیر فایل", path));
                    btn_play.setCompoundDrawables(null, null, null, null);
                }
            }


        } else {
            // With no record, the path is computed from the URL and the queue button stays
            // visible.
            path = DownloadItem.getDownloadPath(Act, url);
        }
        db.close();

        // Saves a record with zero counters and closes the dialog without starting a download.
        // StartDownload later finds this record and does not insert a second one.
        btn_queue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                DownloadDatabase db = new DownloadDatabase(Act);
                db.open();

                db.insert(new DownloadItem(url, DownloadItem.getDownloadPath(Act, url), Lable,
                        System.currentTimeMillis(), post.getPostInfo(), 0, 0, 0));

                db.close();
                getDialog().dismiss();
            }
        });
        // The queue button is hidden because StartDownload inserts the record when none exists.
        btn_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                btn_pause.setEnabled(true);
                btn_start.setEnabled(false);

                btn_queue.setVisibility(View.GONE);

                StartDownload();

            }
        });
        // Pauses the task started last; the listener's paused event then saves the byte counts
        // through onPaused.
        btn_pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                btn_pause.setEnabled(false);
                btn_start.setEnabled(true);

                FileDownloader.getImpl().pause(downloadId);


            }
        });
        // Reads the record again rather than using downloadItem, so a file finished in this session is
        // found too. Videos go to the player by URL. Other files open from the stored path in a
        // chooser. With no record, nothing opens, but the dialog still closes.
        btn_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DownloadDatabase db = new DownloadDatabase(Act);
                db.open();
                List<DownloadItem> list = db.getList("url like '" + url.replace("'", "''") + "'");
                db.close();

                String Lable = "";
                try {
                    Lable = meta.getString("lable");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (DownloadItem.isVideo(url)) {

                    //Open Video
                    Intent intent = new Intent(Act, Act_Video.class);
                    intent.putExtra("ext_url", url);
                    intent.putExtra("ext_lable", Lable);
                    startActivity(intent);

                } else {
                    if (list.size() > 0) {
                        //Open Other File

                        Uri apkURI = FileProvider.getUriForFile(Act, Act.getPackageName() + ".fileprovider", new File(list.get(0).path));
                        String type = DownloadItem.getMimeType(list.get(0).path);

                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        // FLAG_GRANT_READ_URI_PERMISSION lets the chosen app read the content URI
                        // from the FileProvider.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.setDataAndType(apkURI, type);
                        // No branch in onActivityResult matches request code 500, so the chooser's
                        // result is ignored.
                        startActivityForResult(Intent.createChooser(intent, "Open File With"), 500);
                    }

                }
                getDialog().dismiss();
            }
        });
        return rootview;
    }

    ///Permision Android 6
    private boolean addPermission(List<String> permissionsList, String permission) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Act.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(permission);
                if (!shouldShowRequestPermissionRationale(permission))
                    return false;
            }
        }
        return true;
    }

    /**
     * The request goes through the fragment, so the answer arrives in this class's
     * onRequestPermissionsResult, and the download dialog is dismissed once a request is made.
     */
    private void checkMultiplePermissions() {
        // below Android 10 only: later ones neither grant it nor need it for the app's own folder
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            List<String> permissionsNeeded = new ArrayList<String>();

            final List<String> permissionsList = new ArrayList<String>();
            if (!addPermission(permissionsList, android.Manifest.permission.READ_EXTERNAL_STORAGE))
                permissionsNeeded.add("READ_EXTERNAL_STORAGE");
            if (!addPermission(permissionsList, android.Manifest.permission.WRITE_EXTERNAL_STORAGE))
                permissionsNeeded.add("WRITE_EXTERNAL_STORAGE");
            if (permissionsList.size() > 0) {
                requestPermissions(permissionsList.toArray(new String[permissionsList.size()]),
                        REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
                getDialog().dismiss();
            }
        }
    }


    /**
     * The alert is built on Act rather than on this fragment's dialog. Exit dismisses the
     * fragment's dialog, and the other button opens the package's settings page so that
     * onActivityResult checks again.
     */
    private void dlgShow() {
        //get permision to account info app
        final AlertDialog dialog = new AlertDialog.Builder(Act).create();
        dialog.setCancelable(false);

        TextView titleTV = new TextView(Act);
        titleTV.setText(Act.getResources().getString(R.string.alert_access_sdcart_subject));
        titleTV.setPadding(0, 5, 30, 0);
        titleTV.setTextSize(20);
        titleTV.setTypeface(null, Typeface.BOLD);
        titleTV.setGravity(Gravity.RIGHT);
        dialog.setCustomTitle(titleTV);

        dialog.setMessage(Act.getResources().getString(R.string.alert_access_sdcart_msg));
        dialog.setButton(dialog.BUTTON_NEGATIVE, getResources().getString(R.string.exit),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        getDialog().dismiss();
                    }
                });
        dialog.setButton(dialog.BUTTON_POSITIVE, getResources().getString(R.string.goToInfoApp),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.parse("package:" + Act.getPackageName());
                        intent.setData(uri);
                        startActivityForResult(intent, REQUSET_CODE_APP_INFO);
                    }
                });
        dialog.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS: {
                // Both start as granted, so only permissions present in the result can count as
                // refused. A refused READ with a granted WRITE shows no alert; both must be
                // refused.
                Map<String, Integer> perms = new HashMap<String, Integer>();
                // Initial
                perms.put(android.Manifest.permission.READ_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                perms.put(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                // Fill with results
                for (int i = 0; i < permissions.length; i++)
                    perms.put(permissions[i], grantResults[i]);
                if (perms.get(android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                        && perms.get(android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                        && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                    dlgShow();
                }

            }
            break;
            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
            break;
        }
    }


    /**
     * An inner class, so it reads the fragment's url, path, Act and downloadItem directly. It is
     * set as the task tag, and each listener callback casts the tag back to reach it. totalBytes
     * and downloadedBytes keep the last values from onProgress for onPaused to save.
     */
    public class ProgressHolder {
        private ProgressBar progressBar;
        private TextView progressTextView;
        private TextView speedTextView;
        private TextView pathTextView;
        private TextView openTextView;
        private int totalBytes = 0;
        private int downloadedBytes = 0;
        private WeakReference<Frg_DownFile> fragmentRef;

        public ProgressHolder(WeakReference<Frg_DownFile> fileDownloadLoadFragmentWeakReference, ProgressBar progressBar, TextView progressText, TextView speedText, TextView btn_open) {
            this.fragmentRef = fileDownloadLoadFragmentWeakReference;
            this.progressBar = progressBar;
            this.progressTextView = progressText;
            this.speedTextView = speedText;
            this.openTextView = btn_open;
        }

        /**
         * Formats the value as a whole number; a speed of 250 shows "250KB/s".
         */
        private void updateSpeed(int speed) {
            speedTextView.setText(String.format("%dKB/s", speed));
        }

        /**
         * Runs on completion. It shows the open button, hides the start/pause row and writes the
         * finished record.
         */
        public void onCompleted(FileDownloadTask task, DownloadItem item) {

            if (progressTextView != null)
                progressTextView.setText(String.format("MB/%s  MB/%s", DownloadItem.formatSize(task.getSoFarBytes()), DownloadItem.formatSize(task.getTotalBytes())));
            updateSpeed(task.getSpeed());
            progressBar.setIndeterminate(false);
            progressBar.setMax(task.getTotalBytes());
            progressBar.setProgress(task.getSoFarBytes());

            openTextView.setVisibility(View.VISIBLE);

            if (!DownloadItem.isVideo(url)) {
                openTextView.setText(String.format("%s\n%s", "مسیر فایل", path));
                openTextView.setCompoundDrawables(null, null, null, null);
            }

            // The start and pause row is reached through the weak reference, not through the outer
            // instance.
            fragmentRef.get().Ln_btndown.setVisibility(View.GONE);

            // the finished record stores the task's final size as both sizes
            item.downloadedSize = item.totalSize = task.getTotalBytes();
            DownloadDatabase db = new DownloadDatabase(Act);
            db.open();
            db.update(item);
            db.close();
        }

        public void showFilePath(String etag, String filepath) {
            if (pathTextView != null)
                pathTextView.setText(filepath);
        }

        /**
         * Only the bar and the speed text are reset. The record is not written, so it keeps the
         * sizes saved at the last pause.
         */
        public void onError(Throwable e, int speed) {

            updateSpeed(speed);
            progressBar.setIndeterminate(false);

            e.printStackTrace();


        }

        /**
         * Saves the current byte counts so that reopening the dialog restores the bar. downloadItem
         * must be non-null here, which is true once StartDownload has run on a new record, or when
         * a record already existed.
         */
        public void onPaused(int speed) {

            downloadItem.totalSize = this.totalBytes;
            downloadItem.downloadedSize = this.downloadedBytes;

            DownloadDatabase db = new DownloadDatabase(Act);
            db.open();
            db.update(downloadItem);
            db.close();


            updateSpeed(speed);

            progressBar.setIndeterminate(false);


        }

        public void showMessage(FileDownloadTask task) {
            if (pathTextView != null)
                pathTextView.setText(task.getTargetFilePath());
        }

        /**
         * A total of -1 switches the bar to indeterminate, and the -1 is still stored and
         * formatted into the text. With progress 1048576 and total 5242880, the bar stands at one
         * fifth.
         */
        public void onProgress(int progress, int total, int speed) {

            if (total == -1) {
                progressBar.setIndeterminate(true);


            } else {
                progressBar.setMax(total);
                progressBar.setProgress(progress);


            }
            // These are the counts that onPaused later writes to the record.
            this.totalBytes = total;
            this.downloadedBytes = progress;

            updateSpeed(speed);
            if (progressTextView != null)
                progressTextView.setText(String.format("MB/%s  MB/%s", DownloadItem.formatSize(progress), DownloadItem.formatSize(total)));


        }

        /**
         * Called from blockComplete and only clears the indeterminate state; completed writes the
         * final values afterwards.
         */
        public void onFinished() {

            progressBar.setIndeterminate(false);


        }
    }

    /**
     * Each press creates and starts a new task and overwrites downloadId with its id. The holder
     * receives the same views that onCreateView found, so progress appears in the open dialog.
     */
    private void StartDownload() {

        ProgressHolder pholder = new ProgressHolder(new WeakReference<Frg_DownFile>(this), progressBar, progressTextView_down, progressTextView_speed, btn_play);

        DownloadDatabase db = new DownloadDatabase(Act);
        db.open();
        List<DownloadItem> list = db.getList("url like '" + url.replace("'", "''") + "'");
        // When a record already exists, downloadItem was already set in onCreateView from that
        // record.
        if (list.size() == 0) {
            downloadItem = new DownloadItem(url, path, Lable,
                    System.currentTimeMillis(), post.getPostInfo(), 0, 0, 0);

            db.insert(downloadItem);
        }
        db.close();

        downloadId = FileDownloader.getImpl().create(url)
                .setPath(path, false)
                .setCallbackProgressTimes(300)
                .setMinIntervalUpdateSpeed(400)
                .setTag(pholder)
                .setListener(new FileDownloadListener() {
                    @Override
                    protected void completed(FileDownloadTask task) {
                        super.completed(task);
                        // Marks the record finished before the holder writes it, so reopening the
                        // dialog shows the open button.
                        downloadItem.status = 1;
                        ProgressHolder holder = (ProgressHolder) task.getTag();
                        holder.onCompleted(task, downloadItem);

                    }

                    @Override
                    protected void paused(FileDownloadTask task, int soFar, int total) {
                        super.paused(task, soFar, total);
                        ((ProgressHolder) task.getTag()).onPaused(task.getSpeed());
                    }

                    @Override
                    protected void progress(FileDownloadTask task, int progress, int total) {
                        super.progress(task, progress, total);

                        ((ProgressHolder) task.getTag()).onProgress(progress, total, task.getSpeed());
                    }

                    @Override
                    protected void pending(FileDownloadTask task, int soFar, int total) {
                        super.pending(task, soFar, total);
                        ((ProgressHolder) task.getTag()).showMessage(task);
                    }

                    @Override
                    protected void connected(FileDownloadTask task, String etag, boolean isContinue, int soFar, int total) {
                        super.connected(task, etag, isContinue, soFar, total);
                        ((ProgressHolder) task.getTag()).showFilePath(etag, task.getTargetFilePath());

                    }

                    @Override
                    protected void blockComplete(FileDownloadTask task) {
                        super.blockComplete(task);
                        ((ProgressHolder) task.getTag()).onFinished();
                    }

                    @Override
                    protected void error(FileDownloadTask task, Throwable e) {
                        super.error(task, e);
                        ((ProgressHolder) task.getTag()).onError(e, task.getSpeed());
                    }
                })
                .start();

    }

    @Override
    public void onActivityResult(int reqCode, int resCode, Intent data) {
        super.onActivityResult(reqCode, resCode, data);
        // After the settings page, permissions are checked again, which may request them once more
        // and dismiss the dialog.
        if (reqCode == REQUSET_CODE_APP_INFO) {
            checkMultiplePermissions();
        }
    }

    @Override
    public void onDestroy() {
        // Pauses the task tied to downloadId when the fragment is destroyed.
        FileDownloader.getImpl().pause(downloadId);
        super.onDestroy();

    }


}
