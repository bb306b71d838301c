/*
 * Runs a GET or a POST, chosen by the method string, on a one-thread executor and reports the
 * outcome to the listener. Every report carries the caller's tag and a status code. Callbacks are
 * posted through a Handler bound to the constructing thread. setShowDialog, setParams and setTag
 * must all be called before execute, because execute and run read those fields. When the dialog is
 * enabled, execute shows it on the caller's thread, and the worker dismisses it when the request
 * finishes.
 */
package app.http;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.mivanix.wp.adp.Adp_Main_Post;
import com.mivanix.wp.api.NetworkUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class UrlRequestTask implements Runnable {

    ExecutorService executor;
    Context context;
    private String url;
    private String method;
    private ArrayList<NameValuePair> params;
    private boolean showDialog = false;
    LoadingDialog progressDialog;
    /**
     * Binds to the Looper of the thread that constructs the task, and listener callbacks are
     * delivered there.
     */
    Handler handler = new Handler();
    /**
     * Only doGet assigns this, setting it to the real HTTP status, while doPost reports fixed
     * codes.
     */
    private int responseCode = 0;
    /**
     * Echoed back unchanged in every callback, so one listener can tell several requests apart.
     */
    private Object tag;

    public UrlRequestTask(Context context, String url, String method) {
        this.method = method;
        this.url = url;
        this.context = context;
    }

    public void setShowDialog(Boolean showDialog) {
        this.showDialog = showDialog;
    }

    /**
     * Only doPost reads these, and a GET ignores them.
     */
    public void setParams(ArrayList<NameValuePair> params) {
        this.params = params;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public interface ResponseListener {
        void onSuccess(Object tag, String result, int responseCode);

        void onError(Object tag, Exception e, int responseCode);
    }

    /**
     * A no-op default, so outcomes are lost unless a listener is assigned before execute.
     */
    public ResponseListener listener = new ResponseListener() {
        @Override
        public void onSuccess(Object tag, String result, int responseCode) {

        }

        @Override
        public void onError(Object tag, Exception error, int responseCode) {

        }
    };

    /**
     * The dialog is shown before the work is queued, and context must be an Activity when
     * showDialog is true.
     */
    public void execute() {
        if (showDialog) {
            progressDialog = new LoadingDialog((Activity) context);
            progressDialog.setMessage("چند لحظه صبر کنید...");
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }
        executor = Executors.newFixedThreadPool(1);
        executor.submit(this);
        executor.shutdown();
    }

    @Override
    public void run() {
        // The comparison is exact and case-sensitive, so "get", "POST" or any other string all
        // take the POST path.
        if (method.equals("GET")) {
            doGet();
        } else {
            doPost();
        }
    }

    private void doPost() {
        Boolean success = false;
        HttpClient client = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost(url);
        String result = "";
        try {
            httpPost.setEntity(new UrlEncodedFormEntity(params));
            httpPost.setHeader("Cache-Control", "no-cache");
            httpPost.setHeader("Connection", "keep-alive");
            HttpResponse response = client.execute(httpPost);
            HttpEntity resEntity = response.getEntity();
            // The status line is never checked, so any HTTP response, even a 500, is decoded as
            // UTF-8 and reported as success with code 200.
            result = EntityUtils.toString(resEntity, "UTF-8");
            success = true;
        } catch (final ClientProtocolException e) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(tag, e, 1000);
                }
            });
        } catch (final IOException e) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(tag, e, 1000);
                }
            });
        }
        if (success) {
            final String text = result;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onSuccess(tag, text, 200);
                }
            });
        }
        // Reached on both the success path and the failure path, so the dialog closes either way.
        if (showDialog)
            progressDialog.dismiss();
    }

    private void doGet() {
        // The connectivity check runs before any connection is made: when offline, it reports a
        // null exception with code 1000 and returns at once.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            if (showDialog)
                progressDialog.dismiss();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(tag, null, 1000);
                    Log.i("Place", "Check onError no access net");
                }
            });
            return;
        }

        Boolean error = false;
        final StringBuffer buffer = new StringBuffer();
        try {
            URL url_get = new URL(url);
            HttpURLConnection connection = (HttpURLConnection) url_get.openConnection();
            // getResponseCode sends the request, which uses the default GET method, and blocks
            // until the status line arrives.
            responseCode = connection.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                // Reads one char at a time with the platform default charset, so newlines are
                // kept, unlike the line-based reader in HttpPostTask.
                BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                int c;
                while ((c = in.read()) != -1) {
                    buffer.append((char) c);
                }
                Log.i("Place", "Result=" + buffer.toString());
            } else {
                // A non-200 status is reported with a null exception and the real code, so a 500
                // becomes onError(tag, null, 500).
                error = true;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError(tag, null, responseCode);
                    }
                });
            }
            connection.disconnect();
        } catch (final Exception e) {
            // Any exception here, whatever its cause, is reported with code 404.
            error = true;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Log.i("Place", "Async Catch Error: " + String.valueOf(e));
                    listener.onError(tag, e, 404);
                }
            });
        }

        if (!error) {
            // Copies the field into a final local so the posted Runnable sees the status from this
            // request.
            final int code = responseCode;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onSuccess(tag, buffer.toString(), code);
                }
            });
        }
        if (showDialog)
            progressDialog.dismiss();
    }

    /**
     * Holds a progress bar, a list view and its post adapter together, so they can be passed as
     * one object.
     */
    public static class ViewBundle {
        public ProgressBar progressBar;
        public RecyclerView recyclerView;
        public Adp_Main_Post adapter;

        public ViewBundle(ProgressBar progressBar, RecyclerView recyclerView, Adp_Main_Post adapter) {
            this.progressBar = progressBar;
            this.recyclerView = recyclerView;
            this.adapter = adapter;
        }
    }
}
