/*
 * Posts a Google account's id token to the site's sign-in address through an HttpPostTask and
 * forwards the task's answer to a GoogleLoginListener. The constructor only builds the task and
 * its callbacks; nothing is sent until execute. Both success paths hand the account back with the
 * answer, and both error paths pass the exception as text.
 */
package app.auth;

import android.app.Activity;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import app.http.HttpPostTask;
import app.http.LoadingDialog;
import net.norsarix.ApiUrls;

/**
 * Sends a Google account's id token to the site, which logs the account in (registering it when
 * new), and reports the site's answer.
 */
public class GoogleLoginRequest {

    HttpPostTask task;

    public interface GoogleLoginListener {
        void onSuccess(String response, LoadingDialog dialog, GoogleSignInAccount account);

        void onError(String response, LoadingDialog dialog);
    }

    public GoogleLoginRequest(Activity activity, final GoogleSignInAccount account, Boolean showDialog, final GoogleLoginListener listener) {
        task = new HttpPostTask(activity, ApiUrls.getGoogleSignInUrl(activity), ApiUrls.buildIdTokenParams(account.getIdToken()), showDialog);
        // The plain callbacks pass a null dialog and the WithDialog ones pass on the task's
        // dialog, so a listener must handle both a dialog and null.
        task.listener = new HttpPostTask.TextResultListener() {
            @Override
            public void onResult(String result, int status) {
                listener.onSuccess(result, null, account);
            }

            @Override
            public void onError(Exception error, int status) {
                // String.valueOf turns a null exception into the text "null" instead of throwing.
                listener.onError(String.valueOf(error), null);
            }

            @Override
            public void onResultWithDialog(String result, int status, LoadingDialog dialog) {
                listener.onSuccess(result, dialog, account);
            }

            @Override
            public void onErrorWithDialog(Exception error, int status, LoadingDialog dialog) {
                listener.onError(String.valueOf(error), dialog);
            }
        };
    }

    public void execute() {
        task.execute();
    }
}
