/*
 * Shows a list of download items as RecyclerView rows, each with a title, size text, progress bar,
 * start and pause buttons, an open/play text and a delete icon. Start hands the item's url and
 * path to FileDownloader and keeps the returned id on the item; pause and delete pass that id
 * back. Each row gets DownloadViewUpdater objects that receive the download callbacks, write sizes
 * and status to DownloadDatabase, and redraw the row only while it still shows the same item.
 * Finished items (status 1) show the open/play text instead of the buttons and progress bar, and
 * delete removes the files, the database row and the list entry.
 */
package com.valreria.download.Adp;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.mivanix.wp.R;
import com.mivanix.wp.api.AppSettings;
import com.mivanix.wp.custome.DrawableBuilder;
import com.valreria.player.Act_Video;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

import l1.FileDownloadTask;
import l1.FileDownloadListener;
import l1.FileDownloader;

import downloads.DownloadDatabase;
import downloads.DownloadItem;

public class Adp_listdown extends RecyclerView.Adapter<Adp_listdown.viewholder> {


    /**
     * This is the list object the caller passed, not a copy: delete removes entries from it, and
     * the callbacks change its items' downloadId, status and sizes in place.
     */
    private List<DownloadItem> lst;
    Context context;
    /**
     * Layout resource inflated for every row; it must contain all the ids that viewholder looks
     * up.
     */
    int res;
    AppSettings setting;
    /**
     * Static, so every viewholder can read it in its constructor without an adapter reference;
     * each new adapter overwrites it for all rows.
     */
    static Typeface TF;


    public Adp_listdown(Context context, int res, List<DownloadItem> lst) {

        this.lst = lst;
        this.context = context;
        setting = new AppSettings(context);
        // Set here, before the layout manager can call onCreateViewHolder, because the viewholder
        // constructor applies it.
        TF = setting.getFontTypeface();
        this.res = res;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }


    // Create new views (invoked by the layout manager)
    @Override
    public viewholder onCreateViewHolder(ViewGroup parent, int viewType) {

        // create a new view
        View v = LayoutInflater.from(context)
                .inflate(res, parent, false);

        return new viewholder(v);
    }


    @Override
    public int getItemCount() {
        return lst.size();
    }

    @Override
    public void onBindViewHolder(final viewholder holder, final int position) {

        // Start and pause each get their own updater, but both wrap the same DownloadItem object,
        // so field changes made through either one reach the list. The start button's tag is also
        // the one shown() checks and the one attached to a started task.
        holder.btn_start.setTag(new DownloadViewUpdater(new WeakReference<>(holder), holder.pbar, holder.txt_down, holder.txt_speed, holder.txt_paly, holder.btn_start, holder.btn_pause, lst.get(position), position));
        holder.btn_pause.setTag(new DownloadViewUpdater(new WeakReference<>(holder), holder.pbar, holder.txt_down, holder.txt_speed, holder.txt_paly, holder.btn_start, holder.btn_pause, lst.get(position), position));
        // Overridden below by the downloadId check.
        holder.btn_pause.setEnabled(false);
        // Delete and open keep the bound position, which their click handlers use to index lst.
        holder.btn_del.setTag(position);
        holder.txt_paly.setTag(position);


        // For number 3 and title "Intro" this shows "3 : Intro".
        holder.txt_title.setText(String.format("%s : %s", lst.get(position).number, lst.get(position).title));
        holder.txt_down.setText(String.format("sofar: %s total: %s", DownloadItem.formatSize(lst.get(position).downloadedSize), DownloadItem.formatSize(lst.get(position).totalSize)));

        // The sizes come from the item as last stored, so a partly downloaded item reopens with
        // its bar part filled.
        holder.pbar.setMax(lst.get(position).totalSize);
        holder.pbar.setProgress(lst.get(position).downloadedSize);


        // Status 1 is set by the completed callback, so once a finished item is rebound it shows
        // the open/play text and hides the buttons and progress bar.
        if (lst.get(position).status == 1) {

            holder.ln_btn.setVisibility(View.GONE);
            holder.txt_paly.setVisibility(View.VISIBLE);
            {
                // Non-video files show their path and no icon; the drawables are cleared because a
                // recycled row may still carry a play icon from a video item.
                if (!DownloadItem.isVideo(lst.get(position).path)) {
                    holder.txt_paly.setText(String.format("%s\n%s", "مسیر فایل", lst.get(position).path));
                    holder.txt_paly.setCompoundDrawables(null, null, null, null);

                } else {
                    holder.txt_paly.setText(String.format("%s", "پخش"));
                    // The play icon is built tinted black; onComplete uses the plain resource
                    // instead.
                    Drawable playIcon = DrawableBuilder.with(context).color("#000000").icon(R.drawable.ic_play_circle).build().getDrawable();
                    holder.txt_paly.setCompoundDrawablesWithIntrinsicBounds(playIcon, null, null, null);

                }
            }
            holder.pbar.setVisibility(View.GONE);


        } else {
            // Unfinished items hide the open text, which a recycled row may have left visible.
            holder.ln_btn.setVisibility(View.VISIBLE);
            holder.pbar.setVisibility(View.VISIBLE);
            holder.txt_paly.setVisibility(View.GONE);


        }

        // A downloadId of -1 means no download of this item runs from this list, so there is
        // nothing to pause and it can be started.
        if (lst.get(position).downloadId != -1) {
            holder.btn_pause.setEnabled(true);
            holder.btn_start.setEnabled(false);
        } else {
            holder.btn_pause.setEnabled(false);
            holder.btn_start.setEnabled(true);
        }

        holder.btn_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // This is the updater set as the start button's tag in onBindViewHolder.
                final DownloadViewUpdater updater = (DownloadViewUpdater) v.getTag();
                // The buttons flip at once, before the downloader reports anything.
                updater.pauseButton.setEnabled(true);
                updater.startButton.setEnabled(false);
                // The id returned by start is kept on the item so the pause button can later pass
                // it to pause(). The updater is attached as the task tag, and each callback below
                // reads it back from the task.
                int id = FileDownloader.getImpl().create(updater.item.url)
                        .setPath(updater.item.path, false)
                        .setCallbackProgressTimes(300)
                        .setMinIntervalUpdateSpeed(400)
                        .setTag(updater)
                        .setListener(new FileDownloadListener() {
                            // Clears the indeterminate mode that onProgress turns on when the
                            // total is -1.
                            @Override
                            protected void blockComplete(FileDownloadTask task) {
                                super.blockComplete(task);
                                ((DownloadViewUpdater) task.getTag()).clearIndeterminate();
                            }

                            @Override
                            protected void completed(FileDownloadTask task) {
                                super.completed(task);
                                // Status is set before onComplete writes the item to the database,
                                // so the stored row and the next bind both see it as finished.
                                updater.item.status = 1;
                                // The tag is the same updater passed to setTag above, so cur and
                                // updater are one object here.
                                DownloadViewUpdater cur = (DownloadViewUpdater) task.getTag();
                                cur.onComplete(task, updater.item);
                            }

                            @Override
                            protected void error(FileDownloadTask task, Throwable e) {
                                super.error(task, e);
                                ((DownloadViewUpdater) task.getTag()).onError(e, task.getSpeed());
                            }

                            // onPaused stores the last reported sizes, so resuming and the next
                            // bind start from them.
                            @Override
                            protected void paused(FileDownloadTask task, int progress_current, int progress_total) {
                                super.paused(task, progress_current, progress_total);
                                ((DownloadViewUpdater) task.getTag()).onPaused(task.getSpeed());
                            }

                            @Override
                            protected void pending(FileDownloadTask task, int progress_current, int progress_total) {
                                super.pending(task, progress_current, progress_total);
                                ((DownloadViewUpdater) task.getTag()).showFileName(task);
                            }

                            // onProgress keeps the latest values even for rows that are off
                            // screen, so a later pause stores current sizes.
                            @Override
                            protected void progress(FileDownloadTask task, int progress_current, int progress_total) {
                                super.progress(task, progress_current, progress_total);
                                ((DownloadViewUpdater) task.getTag()).onProgress(progress_current, progress_total, task.getSpeed());
                            }

                            @Override
                            protected void connected(FileDownloadTask task, String etag, boolean isContinue, int soFar,
                                             int total) {
                                super.connected(task, etag, isContinue, soFar, total);

                                ((DownloadViewUpdater) task.getTag()).showMessage(etag, task.getTargetFilePath());
                            }

                        })
                        .start();

                // The id is stored after start() returns; pause and delete read it from the item.
                updater.item.downloadId = id;

                // Rebinding builds new updaters for every row, but they wrap the same item object,
                // so shown() stays true for the running task's original updater. Because
                // downloadId is no longer -1, the rebind keeps pause enabled and start disabled.
                notifyDataSetChanged();
            }
        });

        holder.btn_pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This is the updater set as the pause button's tag, for the same item as the
                // start button.
                final DownloadViewUpdater updater = (DownloadViewUpdater) v.getTag();
                updater.pauseButton.setEnabled(false);
                updater.startButton.setEnabled(true);
                // Pausing leads to the paused callback, which stores the sizes reached.
                FileDownloader.getImpl().pause(lst.get(updater.position).downloadId);
                // Resetting to -1 makes the next bind enable start again; the buttons are flipped
                // directly above, with no rebind.
                updater.item.downloadId = -1;

            }
        });

        holder.txt_paly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position stored in onBindViewHolder.
                int i = (int) v.getTag();
                // This branch tests the item's url, while binding tests its path.
                if (!DownloadItem.isVideo(lst.get(i).url)) {
                    Intent myIntent = new Intent();
                    myIntent.setAction(Intent.ACTION_VIEW);
                    // getUriForFile needs a provider declared with the authority
                    // "<package>.fileprovider" whose paths cover the file; otherwise it throws
                    // IllegalArgumentException.
                    Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(lst.get(i).path));
                    // Lets whichever app the user picks read the content uri.
                    myIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    String mimeType = DownloadItem.getMimeType(lst.get(i).url);
                    // setType alone would clear the data uri
                    myIntent.setDataAndType(uri, mimeType);
                    context.startActivity(Intent.createChooser(myIntent, "Open file with"));
                    return;
                }
                // Video items open Act_Video with the item's url and title as extras, not its
                // local path.
                Intent intent = new Intent(context, Act_Video.class);
                intent.putExtra("ext_url", lst.get(i).url);
                intent.putExtra("ext_lable", lst.get(i).title);
                context.startActivity(intent);

            }
        });
        holder.btn_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Captured at click time and used later by the dialog's positive callback.
                final int position = (int) v.getTag();
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage(String.format("%s %s", lst.get(position).title, "حذف گردد؟"));
                builder.setPositiveButton(
                        "حذف",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {

                                // a running download stops before its files go
                                FileDownloader.getImpl().pause(lst.get(position).downloadId);
                                // Both the finished file and the download's temporary file are
                                // removed; the delete results are not checked.
                                File file = new File(lst.get(position).path);
                                // temporary file of an unfinished download
                                File tempFile = new File(lst.get(position).path + ".temp");


                                if (file.exists())
                                    file.delete();
                                if (tempFile.exists())
                                    tempFile.delete();

                                // The database is opened and closed around each single operation,
                                // as in the updater's methods.
                                DownloadDatabase database = new DownloadDatabase(context);
                                database.open();
                                database.delete(lst.get(position));
                                database.close();

                                Toast.makeText(context, String.format("%s %s", lst.get(position).title, "حذف شد."), Toast.LENGTH_SHORT).show();
                                // Removes by object rather than by index; the full rebind then
                                // gives every row's tags new positions.
                                lst.remove(lst.get(position));
                                notifyDataSetChanged();


                            }
                        });

                // Cancel does nothing beyond the dialog closing itself.
                builder.setNegativeButton(
                        "انصراف",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {

                            }
                        });
                AlertDialog alert = builder.create();
                alert.show();

            }
        });


    }


    /**
     * Looks up each row's views once per inflated row and applies the shared typeface to the text
     * views and buttons.
     */
    public static class viewholder extends RecyclerView.ViewHolder {

        ProgressBar pbar;
        TextView txt_title, txt_down, txt_speed, txt_paly;
        Button btn_start, btn_pause;
        AppCompatImageView btn_del;
        LinearLayout ln_btn;

        viewholder(View view) {
            super(view);

            pbar = view.findViewById(R.id.cell_adp_progress);
            txt_title = view.findViewById(R.id.cell_adp_title);
            // TF is read here, so an adapter must have been constructed first.
            txt_title.setTypeface(TF);

            txt_down = view.findViewById(R.id.cell_adp_TextView_down);
            txt_down.setTypeface(TF);

            txt_speed = view.findViewById(R.id.cell_adp_TextView_speed);
            txt_speed.setTypeface(TF);

            btn_start = view.findViewById(R.id.cell_adp_btn_start);
            btn_start.setTypeface(TF);

            btn_pause = view.findViewById(R.id.cell_adp_btn_pause);
            btn_pause.setTypeface(TF);

            // The delete icon is an image and gets no typeface.
            btn_del = view.findViewById(R.id.cell_adp_img_del);

            txt_paly = view.findViewById(R.id.cell_adp_open);
            txt_paly.setTypeface(TF);

            // Container of the start and pause buttons, hidden for finished items.
            ln_btn = view.findViewById(R.id.cell_adp_ln1);


        }


    }


    /*
        Holds the views of one row and updates them and the stored item from download callbacks.
    */
    public class DownloadViewUpdater {
        /**
         * A weak reference lets a recycled holder be collected while a running task still holds
         * this updater; shown() treats a cleared reference as not shown.
         */
        private WeakReference<viewholder> holderRef;
        private TextView sofarText, speedText, statusText, playText;
        private ProgressBar progressBar;
        /**
         * The same DownloadItem object held in the adapter's list, so writes here show up on the
         * next bind and are what gets stored in the database.
         */
        private DownloadItem item;
        /**
         * These hold the last progress values reported by onProgress. They are 0 until the first
         * progress callback, so a pause before that writes zero sizes.
         */
        private int lastTotal = 0;
        private int lastProgress = 0;
        private Button startButton, pauseButton;
        /**
         * Bind-time position; the pause handler uses it to index lst.
         */
        private int position;


        public DownloadViewUpdater(WeakReference<viewholder> holderRef, ProgressBar progressBar, TextView sofarText,
                                   TextView speedText, TextView playText, Button startButton,
                                   Button pauseButton, DownloadItem item, int position) {
            this.holderRef = holderRef;
            this.progressBar = progressBar;
            this.sofarText = sofarText;
            this.speedText = speedText;
            this.playText = playText;
            this.item = item;
            this.startButton = startButton;
            this.pauseButton = pauseButton;
            this.position = position;
        }

        private void showSpeed(int speed) {
            // A speed of 250 shows "250KB/s".
            speedText.setText(String.format("%dKB/s", speed));
        }


        public void onComplete(FileDownloadTask task, DownloadItem item) {
            // Both sizes become the total bytes, and the item is stored before the shown() check,
            // so the database is updated even when the row has scrolled away or shows another
            // item.
            item.downloadedSize = item.totalSize = task.getTotalBytes();
            DownloadDatabase database = new DownloadDatabase(context);
            database.open();
            database.update(item);
            database.close();
            if (!shown()) {
                return;
            }
            if (sofarText != null) {
                sofarText.setText(String.format("sofar: %s total: %s", DownloadItem.formatSize(task.getSoFarBytes()),
                        DownloadItem.formatSize(task.getTotalBytes())));
            }

            showSpeed(task.getSpeed());

            progressBar.setIndeterminate(false);
            progressBar.setMax(task.getTotalBytes());
            progressBar.setProgress(task.getSoFarBytes());
            playText.setVisibility(View.VISIBLE);

            if (!DownloadItem.isVideo(item.path)) {
                playText.setText(String.format("%s\n%s", "مسیر فایل", item.path));
                playText.setCompoundDrawables(null, null, null, null);

            } else {
                playText.setText(String.format("%s", "پخش"));
                Drawable playIcon;
                // This icon is the untinted resource, unlike the tinted one drawn at bind time.
                playIcon = context.getResources().getDrawable(R.drawable.ic_play_circle);
                playText.setCompoundDrawablesWithIntrinsicBounds(playIcon, null, null, null);

            }
            // shown() returned true just above, so the holder reference was still set.
            holderRef.get().ln_btn.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);

        }

        /** Whether the row still shows this item: a recycled row is bound to another one. */
        private boolean shown() {
            viewholder holder = holderRef.get();
            // Compares items by identity: a rebind of the same item creates a new updater over the
            // same object and still counts as shown, while a row recycled for another item does
            // not.
            return holder != null && ((DownloadViewUpdater) holder.btn_start.getTag()).item == item;
        }

        public void showMessage(String etag, String path) {
            if (statusText != null) {
                statusText.setText(path);
            }
        }

        /**
         * The stack trace is printed whether or not the row is shown.
         */
        public void onError(Throwable e, int speed) {
            if (shown()) {
                showSpeed(speed);
                progressBar.setIndeterminate(false);
            }
            e.printStackTrace();
        }

        public void onPaused(int speed) {
            // Stored before the shown() check, so a pause is saved even when its row is off
            // screen.
            item.totalSize = lastTotal;
            item.downloadedSize = lastProgress;
            DownloadDatabase database = new DownloadDatabase(context);
            database.open();
            database.update(item);
            database.close();
            if (shown()) {
                showSpeed(speed);
                progressBar.setIndeterminate(false);
            }
        }

        public void showFileName(FileDownloadTask task) {
            if (statusText != null) {
                statusText.setText(task.getTargetFilePath());
            }
        }

        /**
         * The values are kept before the shown() check so onPaused can store them for rows that
         * are off screen.
         */
        public void onProgress(int progress, int total, int speed) {
            lastTotal = total;
            lastProgress = progress;
            if (!shown()) {
                return;
            }
            // A total of -1 switches the bar to indeterminate until clearIndeterminate, onPaused,
            // onError or onComplete turns that off. Otherwise, progress 512000 of total 1024000
            // fills half the bar.
            if (total == -1) {
                progressBar.setIndeterminate(true);
            } else {
                progressBar.setMax(total);
                progressBar.setProgress(progress);
            }
            showSpeed(speed);
            if (sofarText != null) {
                sofarText.setText(String.format("sofar: %s total: %s", DownloadItem.formatSize(progress),
                        DownloadItem.formatSize(total)));
            }
        }

        public void clearIndeterminate() {
            if (shown())
                progressBar.setIndeterminate(false);
        }
    }


}
