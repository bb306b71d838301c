/*
 * Runs the app's start-up sync with the site and reports one overall outcome to an UpdateListener.
 * start() sends a check request, then starts requests for posts, categories and settings, and also
 * for the register form and user info when the register feature flag is on. Each data request
 * stores its parsed result in PostDatabase, DbHelper or preferences, then calls onStepDone with a
 * step number. onStepDone flips one of four shared success flags, or the failed flag, and calls
 * onUpdated once all four are set or onNotUpdated once a failure is seen. setListener must be
 * called before start(), because these callbacks use the listener without a null check.
 */
package com.mivanix.wp.api;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.webkit.WebSettings;
import android.widget.Toast;

import com.mivanix.wp.R;

import app.account.RegisterField;
import app.http.UrlRequestTask;
import database.Setting;
import database.DbHelper;
import data.Category;
import data.Post;
import data.PostDatabase;
import prefs.PrefManager;
import features.FeatureFlags;
import net.norsarix.ApiUrls;

import im.delight.android.webview.AdvancedWebView;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiLoader {

    Context context;
    PrefManager prefs;
    /**
     * Read later by checkAppVersion and notifyIfNewVersion for the latest version code and its
     * download link.
     */
    AppSettings settings;
    /**
     * Created only by setupLoginWebView, which runs only while the stored login flag is true; the
     * logout URL is loaded into it.
     */
    AdvancedWebView webView;
    /**
     * Must be set through setListener before start(); every outcome path in onStepDone and
     * fetchSettings dereferences it.
     */
    UpdateListener listener;

    /**
     * Success flags for steps 1, 2, 3 and 5; all four must be true for onUpdated. start() also
     * sets formLoaded directly when the register feature is off, so that step counts as done
     * without a request.
     */
    boolean settingsLoaded = false;
    boolean categoriesLoaded = false;
    boolean postsLoaded = false;
    boolean formLoaded = false;
    /**
     * Latched by step 4. Once it is true, onStepDone returns at its first line for every later
     * call, so at most one onNotUpdated comes from here.
     */
    boolean failed = false;

    public ApiLoader(Context context) {
        this.context = context;
        settings = new AppSettings(context);
        prefs = new PrefManager();
    }

    /**
     * Step numbers are 1 settings, 2 categories, 3 posts, 5 register form and 4 any failure.
     * statusCode belongs to the response that completed this step, so the listener sees the code
     * of whichever request finished last. Example: settings, categories and form succeed, then
     * posts returns 500. fetchPosts reports step 4, failed becomes true and onNotUpdated(500) is
     * called; a later success from any request then returns immediately.
     */
    private void onStepDone(int step, int statusCode) {
        if (failed) return;
        switch (step) {
            case 1:
                settingsLoaded = true;
                break;
            case 2:
                categoriesLoaded = true;
                break;
            case 3:
                postsLoaded = true;
                break;
            case 4:
                failed = true;
                break;
            case 5:
                formLoaded = true;
                break;
        }
        // Success is tested before failure, so once all four flags are set the failed flag is not
        // consulted.
        if (settingsLoaded && categoriesLoaded && postsLoaded && formLoaded) {
            Log.i("WpSync", "Updated d");
            listener.onUpdated(statusCode);
        } else if (failed) {
            Log.i("WpSync", "No Updated");
            listener.onNotUpdated(statusCode);
        }
    }

    /**
     * Re-sends the stored user name and password to the login/register form URL. Only a 200
     * response whose JSON has error == -2 has an effect: the login flag, stored info, user name
     * and password are cleared and the WebView loads the logout URL. Other codes, other error
     * values, parse failures and transport errors leave the stored login as it was, and none of
     * them reports a step.
     */
    private void setupLoginWebView() {

        webView = new AdvancedWebView(context);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(false);
        webSettings.setDefaultTextEncodingName("utf-8");

        webSettings.setUseWideViewPort(true);

        UrlRequestTask request = new UrlRequestTask(
                context,
                ApiUrls.getLoginRegisterFormUrl(),
                "POST"
        );
        request.setParams(ApiUrls.buildLoginParams(
                PrefManager.getString(context, "pref_userlogin", ""),
                PrefManager.getString(context, "pref_passlogin", "")
        ));
        request.setShowDialog(Boolean.FALSE);
        request.listener = new UrlRequestTask.ResponseListener() {
            @Override
            public void onSuccess(Object tag, String response, int statusCode) {
                try {
                    if (statusCode == 200) {
                        JSONObject object = new JSONObject(response);
                        // A response without an "error" key throws here, and the exception is only
                        // printed.
                        if (object.getInt("error") == -2) {
                            PrefManager.putBoolean(context, "pref_islogin", Boolean.FALSE);
                            PrefManager.putString(context, "pref_infologin", "");
                            PrefManager.putString(context, "pref_userlogin", "");
                            PrefManager.putString(context, "pref_passlogin", "");
                            webView.loadUrl(ApiRequests.logoutUrl());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Object tag, Exception exception, int statusCode) {

            }
        };
        request.execute();
    }

    /**
     * Compares the installed versionCode, as a decimal string, with the latest version stored in
     * AppSettings. Any exception is swallowed, including a missing package entry or a non-numeric
     * stored version that makes parseInt throw inside notifyIfNewVersion.
     */
    private void checkAppVersion() {
        try {
            String lastVersion = settings.getLastAndroidVersion();
            String currentVersion = Integer.toString(context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionCode);
            // the loader's screen (the splash) has closed by now: the prompt goes to the one on view
            notifyIfNewVersion(currentVersion, lastVersion, WpApplication.onView);
        } catch (Exception ignored) {
        }
    }

    /**
     * Step 3. A 200 body is parsed and written to PostDatabase before the step is reported, so a
     * listener reacting to onUpdated reads the new posts. A body that fails to parse still counts
     * as success, because parsePosts returns the entries read so far, possibly none, instead of
     * throwing.
     */
    private void fetchPosts() {
        UrlRequestTask request = new UrlRequestTask(
                context,
                ApiRequests.postsUrl(),
                "GET");
        request.listener = new UrlRequestTask.ResponseListener() {
            @Override
            public void onSuccess(Object tag, String response, int statusCode) {
                if (statusCode == 200) {
                    List<Post> posts = ApiUtils.parsePosts(context, response);
                    PostDatabase db = new PostDatabase(context);
                    db.open();
                    db.saveAppPosts(posts);
                    db.close();
                    onStepDone(3, statusCode);
                } else {
                    onStepDone(4, statusCode);
                }
            }

            @Override
            public void onError(Object tag, Exception exception, int statusCode) {
                onStepDone(4, statusCode);
            }
        };
        request.execute();
    }

    /**
     * Step 1. The raw response is kept in preferences under KEY_SETTINGS, and the parsed
     * name/value pairs are saved through DbHelper. A 200 body that is not a JSON object goes to
     * listener.onError and returns without calling onStepDone, so no step flag changes for it.
     */
    private void fetchSettings() {
        UrlRequestTask request = new UrlRequestTask(
                context,
                ApiRequests.settingUrl(),
                "GET"
        );
        request.listener = new UrlRequestTask.ResponseListener() {
            @Override
            public void onSuccess(Object tag, String response, int statusCode) {
                if (statusCode == 200) {
                    try {
                        // only checks that the response parses as a JSON object
                        new JSONObject(response).isNull("app_set");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        listener.onError(statusCode);
                        return;
                    }
                    // Stored before the list is parsed. When the "app_set" array is absent,
                    // parseAppSettings yields an empty list while the raw text is still saved.
                    PrefManager.putString(context, PrefManager.KEY_SETTINGS, response);
                    List<Setting> settings = ApiUtils.parseAppSettings(context, response);
                    DbHelper db = new DbHelper(context);
                    db.open();
                    db.saveAppSettings(settings);
                    db.close();
                    onStepDone(1, statusCode);
                } else {
                    onStepDone(4, statusCode);
                }
            }

            @Override
            public void onError(Object tag, Exception exception, int statusCode) {
                onStepDone(4, statusCode);
            }
        };
        request.execute();
    }

    /**
     * Step 2, built the same way as fetchPosts. A 200 body becomes Category rows saved in
     * PostDatabase before the step is reported; other codes and transport errors report failure.
     */
    private void fetchCategories() {
        UrlRequestTask request = new UrlRequestTask(
                context,
                ApiRequests.catsUrl(),
                "GET");
        request.listener = new UrlRequestTask.ResponseListener() {
            @Override
            public void onSuccess(Object tag, String response, int statusCode) {
                if (statusCode == 200) {
                    List<Category> categories = ApiUtils.parseCategories(context, response);
                    PostDatabase db = new PostDatabase(context);
                    db.open();
                    db.saveCategories(categories);
                    db.close();
                    onStepDone(2, statusCode);
                } else {
                    onStepDone(4, statusCode);
                }
            }

            @Override
            public void onError(Object tag, Exception exception, int statusCode) {
                onStepDone(4, statusCode);
            }
        };
        request.execute();
    }

    /**
     * Step 5. On 200 the "register_form" array goes through RegisterField.parseList first, so the
     * full response is stored only when that parse succeeds; otherwise an empty string is stored.
     * A non-200 or unparsable body still completes step 5 with an empty stored form, so only a
     * transport error fails the sync here.
     */
    private void fetchRegisterForm() {
        UrlRequestTask request = new UrlRequestTask(
                context,
                ApiUrls.getRegisterFormUrl(),
                "GET");
        request.listener = new UrlRequestTask.ResponseListener() {
            @Override
            public void onSuccess(Object tag, String response, int statusCode) {
                if (statusCode == 200) {
                    try {
                        JSONArray fieldArray = new JSONObject(response).getJSONArray("register_form");
                        RegisterField.parseList(fieldArray);
                        prefs.saveRegisterForm(response, context);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        prefs.saveRegisterForm("", context);
                    }
                } else {
                    prefs.saveRegisterForm("", context);
                }
                onStepDone(5, statusCode);
            }

            @Override
            public void onError(Object tag, Exception exception, int statusCode) {
                // The failure is reported before the empty form is stored, so onNotUpdated runs
                // while the previously stored form is still in place.
                onStepDone(4, statusCode);
                prefs.saveRegisterForm("", context);
            }
        };
        request.execute();
    }

    /**
     * Stores the "data" object of the user-info response through PrefManager. It calls onStepDone
     * nowhere, so its outcome never affects onUpdated or onNotUpdated. A 200 with success false
     * shows the server-error toast and returns before saving, which keeps any previously stored
     * info; bad JSON, other codes and transport errors store an empty string.
     */
    private void fetchUserInfo() {
        UrlRequestTask request = new UrlRequestTask(
                context,
                ApiUrls.getMetaSaleUinfoUrl(),
                "GET");
        request.listener = new UrlRequestTask.ResponseListener() {
            @Override
            public void onSuccess(Object tag, String response, int statusCode) {
                if (statusCode == 200) {
                    try {
                        JSONObject object = new JSONObject(response);
                        if (!object.getBoolean("success")) {
                            Toast.makeText(context,
                                    context.getResources().getString(R.string.server_error),
                                    Toast.LENGTH_SHORT)
                                    .show();
                            return;
                        }
                        prefs.saveUserInfo(object.getJSONObject("data").toString(), context);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(context,
                                context.getResources().getString(R.string.server_error),
                                Toast.LENGTH_SHORT)
                                .show();
                        prefs.saveUserInfo("", context);
                    }
                } else {
                    prefs.saveUserInfo("", context);
                }
            }

            @Override
            public void onError(Object tag, Exception exception, int statusCode) {
                prefs.saveUserInfo("", context);
            }
        };
        request.execute();
    }

    /**
     * Entry point; setListener must be called first. The check request posts the user-info params,
     * and a 200 response only schedules the version check without marking any step. Its error
     * counts as a failure only when NetworkUtils reports no network, so a check-server error while
     * online is ignored.
     */
    public void start() {
        UrlRequestTask request = new UrlRequestTask(
                context,
                ApiRequests.checkUrl(),
                "POST");
        request.setParams(ApiRequests.userInfoParams(context));
        request.listener = new UrlRequestTask.ResponseListener() {
            @Override
            public void onSuccess(Object tag, String response, int statusCode) {
                if (statusCode == 200) {
                    try {
                        //Waiting 10 seconds for check app version
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                checkAppVersion();
                            }
                        }, 10000);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(Object tag, Exception exception, int statusCode) {
                if (!NetworkUtils.isNetworkAvailable(context)) {
                    onStepDone(4, statusCode);
                }
            }
        };
        request.execute();
        // The data requests are started right after the check request without waiting for its
        // result; onStepDone's flags accept their results in whatever order they arrive.
        fetchPosts();
        fetchCategories();
        fetchSettings();
        if (PrefManager.getBoolean(context, "pref_islogin", PrefManager.DEFAULT_BOOLEAN)) {
            setupLoginWebView();
        }
        // With the register feature off, step 5 is marked done and an empty form is stored, so
        // onUpdated then waits only on settings, categories and posts.
        if (FeatureFlags.isEnabled("F-register")) {
            fetchRegisterForm();
            fetchUserInfo();
        } else {
            formLoaded = true;
            PrefManager.saveRegisterForm("", context);
        }
    }

    /**
     * Both versions are parsed as integers, so the test is numeric: latest "12" against current
     * "9" gives 12 > 9 and shows UpdateDialog with the stored download link, where a string
     * comparison would not. Equal or lower values only log. checkAppVersion passes
     * WpApplication.onView, which is null while no screen is resumed.
     */
    public void notifyIfNewVersion(String currentVersion, String latestVersion, Context activity) {
        if (Integer.parseInt(latestVersion) > Integer.parseInt(currentVersion)) {
            Log.i("Place", "New version exist!!");
            UpdateDialog.show(activity, settings.getLastAndroidLink());
        } else {
            Log.i("Place", "New version no exist!!");
        }
    }

    public void setListener(UpdateListener listener) {
        this.listener = listener;
    }

    /**
     * onUpdated means all four steps are done and onNotUpdated means a failure step was seen;
     * onError comes only from fetchSettings, when a 200 body is not JSON.
     */
    public interface UpdateListener {
        void onUpdated(int statusCode);

        void onNotUpdated(int statusCode);

        void onError(int statusCode);
    }
}
