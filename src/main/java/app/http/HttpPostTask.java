/*
 * Sends a form-encoded POST on a background thread and reads the whole response body as text. It
 * then posts either the text or the caught exception back to the listener through a Handler. That
 * Handler belongs to the thread that built the task, so callbacks run there. If showDialog is set,
 * the constructor shows a LoadingDialog at once, and the dialog is handed to the WithDialog
 * callbacks. Nothing here dismisses it, so the receiver must. The listener should be replaced
 * before execute is called, because the default one ignores every callback.
 */
package app.http;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;

public class HttpPostTask implements Runnable {

    Context context;
    String url;
    ArrayList<NameValuePair> params = new ArrayList<>();
    /**
     * Created with the object, so it binds to the constructing thread's Looper, and construction
     * must happen on a thread that has one.
     */
    Handler handler=new Handler();
    /**
     * Never assigned in this class, so every callback receives -1 unless a caller changes this
     * field.
     */
    public int status = -1;
    public Boolean showDialog = false;
    ExecutorService executor;
    LoadingDialog dialog;

    /**
     * A null showDialog fails when the if unboxes it, and a true value needs context to be an
     * Activity for the cast to succeed.
     */
    public HttpPostTask(Context context, String url, ArrayList<NameValuePair> params, Boolean  showDialog) {
        this.context = context;
        this.url = url;
        this.params = params;
        this.showDialog = showDialog;
        if(showDialog){
            dialog = new LoadingDialog((Activity) context);
            dialog.setMessage("چند لحظه صبر کنید...");
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
    }

    public void execute(){
        // Each call makes a new single-thread pool, shut down once its one task has run.
        executor=Executors.newFixedThreadPool(1);
        executor.submit(this);
        executor.shutdown();
    }

    @Override
    public void run() {
        Boolean error=false;
        final StringBuffer buffer=new StringBuffer();
        try{
            DefaultHttpClient httpClient=new DefaultHttpClient();

            HttpPost httpPost=new HttpPost(url);
            httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
            // DefaultHttpClient does not throw for error statuses, so a 404 or 500 body still
            // reaches the result callbacks.
            HttpResponse response=httpClient.execute(httpPost);
            HttpEntity entity=response.getEntity();
            InputStream inputStream=entity.getContent();
            InputStreamReader reader=new InputStreamReader(inputStream);
            // readLine drops line terminators, so a multi-line body arrives joined into one line
            // with no separators.
            BufferedReader b_reader=new BufferedReader(reader);
            String line;
            line=b_reader.readLine();
            while (line!=null){
                buffer.append(line);
                line=b_reader.readLine();
            }
        }catch (final Exception e){
            error=true;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if(showDialog)
                        listener.onErrorWithDialog(e,status,dialog);
                    else
                        listener.onError(e,status);
                }
            });
        }
        // The flag makes sure that exactly one callback, result or error, is posted for each run.
        if(!error){
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if(showDialog)
                        listener.onResultWithDialog(buffer.toString(),status,dialog);
                    else
                        listener.onResult(buffer.toString(),status);
                }
            });
        }
    }

    /**
     * A no-op default that silently drops outcomes until a caller assigns a real listener.
     */
    public TextResultListener listener =new TextResultListener() {
        @Override
        public void onResult(String result, int status) {

        }

        @Override
        public void onError(Exception error, int status) {

        }

        @Override
        public void onResultWithDialog(String result, int status, LoadingDialog dialog) {

        }

        @Override
        public void onErrorWithDialog(Exception error, int status, LoadingDialog dialog) {

        }
    };

    /**
     * The WithDialog variants are chosen when showDialog was true, and the open dialog is passed
     * so the receiver can close it.
     */
    public interface TextResultListener{
        void onResult(String result, int status);
        void onError(Exception error, int status);
        void onResultWithDialog(String result,int status,LoadingDialog dialog);
        void onErrorWithDialog(Exception error,int status,LoadingDialog dialog);
    }


}
