package com.valreria.download;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.PowerManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Calendar;

import prefs.PrefManager;

/**
 * Downloads the file at args[0] into the public Pictures directory, naming it with the current
 * time in milliseconds plus the extension taken from the URL. Returns null on success or cancel,
 * otherwise an error text.
 */
public class DownloadTask extends AsyncTask<String, Integer, String> {

    private Context context;
    private PowerManager.WakeLock wakeLock;
    private ProgressDialog progressDialog;
    File outputFile;
    private PrefManager prefManager;

    public DownloadTask(Context context, ProgressDialog progressDialog) {
        this.context = context;
        this.progressDialog=progressDialog;
        prefManager=new PrefManager();
    }

    @Override
    protected String doInBackground(String... args) {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        HttpURLConnection connection = null;
        Calendar calendar;
        long total;
        try {
            URL url = new URL(args[0]);

            connection = (HttpURLConnection) url.openConnection();
            connection.connect();

            // expect HTTP 200 OK, so we don't mistakenly save error report
            // instead of the file
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                // Nothing has been opened for writing yet, so an error page is never saved as the
                // file.
                return "Server returned HTTP " + connection.getResponseCode()
                        + " " + connection.getResponseMessage();

            }

            // this will be useful to display download percentage
            // might be -1: server did not report the length
            int fileLength = connection.getContentLength();

            // download the file
             inputStream = connection.getInputStream();

              calendar= Calendar.getInstance();
            // The extension of the URL's last path segment, without its query; none with no dot.
            String name = new File(url.getPath()).getName();
            String extention = name.contains(".") ? name.substring(name.lastIndexOf(".")) : "";
            String fileName=calendar.getTimeInMillis()+extention;
             // Set before the stream opens, so onPostExecute or onCancelled can still remove a
             // partly written file when the download fails or is cancelled later.
             outputFile = new File(Environment.getExternalStorageDirectory()+"/"+Environment.DIRECTORY_PICTURES, fileName);
           outputStream = new FileOutputStream(outputFile);

            byte data[] = new byte[4096];
             total = 0;
            int count;
            while ((count = inputStream.read(data)) != -1) {
                // allow canceling
                if (isCancelled()) {
                    inputStream.close();
                    // Returning here skips the final null return, but the finally block still
                    // closes both streams and disconnects.
                    return null;
                }
                total += count;
                // publishing the progress....
                if (fileLength > 0) // only if total length is known
                    publishProgress((int) (total * 100 / fileLength));
                outputStream.write(data, 0, count);
            }
        } catch (Exception e) {
            // The exception text becomes the result, which onPostExecute reports as a failure.
            return e.toString();
        } finally {
            try {
                if (outputStream != null)
                    outputStream.close();
                if (inputStream != null)
                    inputStream.close();
            } catch (IOException ignored) {
            }

            if (connection != null)
                connection.disconnect();
        }
        // The success result is null, the same value a cancel returns.
        return null;
    }

    /**
     * The default listener does nothing. Callers replace this public field before execute to get
     * the outcome.
     */
    public DownloadListener2 listener =new DownloadListener2() {
        @Override
        public void onDownloaded(File outputFile) {

        }

        @Override
        public void onFailed() {

        }
    };


    public interface  DownloadListener2{
        public void onDownloaded( File outputFile);
        public void onFailed();
    }



    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // keep the CPU awake while downloading
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // A partial wake lock keeps the CPU running while the screen is off. It is released in
        // onPostExecute, or in onCancelled after a cancel.
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getName());
        wakeLock.acquire();
        progressDialog.show();

    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
        super.onProgressUpdate(progress);
        // if we get here, length is known, now set indeterminate to false
        progressDialog.setIndeterminate(false);
        progressDialog.setMax(100);
        progressDialog.setProgress(progress[0]);

    }


    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        wakeLock.release();
        progressDialog.dismiss();

        // Success is a null result with the file in place; a failed download's part is removed.
        if (result == null && outputFile!=null && outputFile.exists()){
            listener.onDownloaded(outputFile);

        }else
        {
            if (outputFile != null)
                outputFile.delete();
            listener.onFailed();
        }
    }

    @Override
    protected void onCancelled(String result) {
        super.onCancelled(result);
        wakeLock.release();
        progressDialog.dismiss();
        if (outputFile != null)
            outputFile.delete();
    }


}
