/*
 * Performs one HTTP GET on a background thread and reports the result through a listener on the
 * thread that created the request. The constructor can show a progress dialog. execute() hands
 * run() to a single-thread executor. run() reads the body of a 200 response into a buffer, then
 * posts onSuccess or onError through the handler, or their dialog variants when showProgress is
 * set. Call setCallback before execute(), because the default callback ignores every event. The
 * dialog is passed to the listener, which is left to dismiss it.
 */
package net.norsarix;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.mivanix.wp.api.NetworkUtils;
import com.mivanix.wp.custome.AsyncProgressDialog;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ApiRequest implements Runnable {

    Context context;
    String url;
    ExecutorService executor;
    public int errorCode = -1;
    public int successCode = 0;
    /**
     * A Handler built with no Looper argument binds to the constructing thread's Looper. The
     * object must therefore be created on a thread that has one, and every callback runs on that
     * thread.
     */
    Handler handler = new Handler();
    Boolean showProgress = false;
    AsyncProgressDialog progressDialog;

    /**
     * With showProgress true the context is cast to Activity, so passing any other Context throws
     * ClassCastException.
     */
    public ApiRequest(Context context, String url, Boolean showProgress) {
        this.context = context;
        this.url = url;
        this.showProgress = showProgress;
        if (showProgress) {
            progressDialog = new AsyncProgressDialog((Activity) context);
            progressDialog.setMessage("چند لحظه صبر کنید...");
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }

    }

    public void execute() {
        // Calling shutdown right after submit lets the queued task finish while the pool accepts
        // no more work, and its thread ends once run() returns.
        executor = Executors.newFixedThreadPool(1);
        executor.submit(this);
        executor.shutdown();
    }


    public interface ApiRequestListener {
        void onSuccess(String result, int code);

        void onError(Exception exception, int code);

        void onSuccessWithDialog(String result, int code, AsyncProgressDialog progressDialog);

        void onErrorWithDialog(Exception exception, int code, AsyncProgressDialog progressDialog);
    }

    public ApiRequestListener callback = new ApiRequestListener() {
        @Override
        public void onSuccess(String result, int code) {
        }

        @Override
        public void onError(Exception exception, int code) {

        }

        @Override
        public void onSuccessWithDialog(String result, int code, AsyncProgressDialog progressDialog) {
        }

        @Override
        public void onErrorWithDialog(Exception exception, int code, AsyncProgressDialog progressDialog) {
        }
    };


    public void setCallback(ApiRequestListener callback) {
        this.callback = callback;
    }


    @Override
    public void run() {

        String myUrl = url;
        int queryStart = myUrl == null ? -1 : myUrl.indexOf('?');
        // Only the part before '?' is logged, so query parameters stay out of the log.
        Log.i("wpnet", "myUrl: " + (queryStart >= 0 ? myUrl.substring(0, queryStart) : myUrl));
        Boolean isError = false;

        final StringBuffer buffer = new StringBuffer();

        // no network: the request is still made, but a successful result is not delivered
        if (!NetworkUtils.isNetworkAvailable(context)) {
            isError = true;
        }

        try {
            URL url = new URL(myUrl);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();


            int code = conn.getResponseCode();
            if (code == 200) {
                // The body is read one char at a time until read() returns -1. It is decoded with
                // the platform default charset because no charset is given.
                BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                int read;
                while ((read = reader.read()) != -1) {
                    buffer.append((char) read);
                }
            } else {
                isError = true;
                // Any status other than 200 reports errorCode with a null exception; the HTTP
                // status itself is not passed on.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (showProgress)
                            callback.onErrorWithDialog(null, errorCode, progressDialog);
                        else
                            callback.onError(null, errorCode);
                    }
                });

            }

            conn.disconnect();

        } catch (final java.lang.Exception exception) {
            isError = true;

            handler.post(new Runnable() {
                @Override
                public void run() {
                    Log.i("wpnet", "Async Catch Error: " + String.valueOf(exception));
                    if (showProgress)
                        callback.onErrorWithDialog(exception, errorCode, progressDialog);
                    else
                        callback.onError(exception, errorCode);
                }
            });

        }


        // Success carries successCode and the whole buffered body as one string.
        if (!isError) {
            handler.post(new Runnable() {
                @Override
                public void run() {

                    if (showProgress)
                        callback.onSuccessWithDialog(buffer.toString(), successCode, progressDialog);
                    else
                        callback.onSuccess(buffer.toString(), successCode);

                }
            });
        }

    }
}
