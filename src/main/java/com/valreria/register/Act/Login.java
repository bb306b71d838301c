/*
 * Runs the login screen: login with an identifier and password against the server, Google sign-in,
 * a link to registration and a forgot-password dialog. onCreate calls FindView, then Listener,
 * then SetSetting; both later methods use the views found by FindView. A successful server login
 * stores the response and credentials in preferences, then loads a login URL into an off-screen
 * AdvancedWebView. onPageFinished then reports success, sets result code 3 and closes the
 * activity. The Google path reaches the same web view step through onActivityResult,
 * handleSignInResult and updateUI, and passes its loading dialog along in the web view tag.
 */
package com.valreria.register.Act;

import app.account.SmsSettings;
import net.norsarix.ApiRequest;
import net.norsarix.ApiUrls;
import app.auth.GoogleLoginRequest;
import app.http.LoadingDialog;
import app.http.UrlRequestTask;
import prefs.PrefManager;

import com.mivanix.wp.api.AppSettings;
import com.mivanix.wp.api.ApiRequests;
import com.mivanix.wp.custome.AsyncProgressDialog;
import com.mivanix.wp.custome.LocaleHelper;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.mivanix.wp.R;

import im.delight.android.webview.AdvancedWebView;

import org.json.JSONObject;

public class Login extends AppCompatActivity implements AdvancedWebView.Listener {
    /**
     * onActivityResult matches this against the result code, not the request code; when a started
     * activity returns it, this screen closes too.
     */
    public static final int RC_REGISTER = 9002;
    /**
     * Request code for the Google sign-in intent; onActivityResult routes results with this code
     * to handleSignInResult.
     */
    private static final int RC_SIGN_IN = 9001;
    Typeface Iconfont, TF;
    Context context;
    LocaleHelper localeHelper;
    PrefManager pref;
    RelativeLayout main_content;
    TextView iconback;
    String title = "";
    TextView mail, lock;
    Typeface materialIcon;
    EditText edt_mail;
    EditText edt_pas;
    AppSettings setting;
    AdvancedWebView webView;
    TextView txt_login, txt_new_account;
    LinearLayout ln_new_account, ln_login;
    TextView txt_forget;
    /**
     * Holds the new_registered value from a successful Google login response.
     */
    int new_registered;
    LinearLayout sep1, sep2;
    TextView or;
    /**
     * Marks that the pending web view load came from a Google login, so onPageFinished knows a
     * LoadingDialog sits in the web view tag.
     */
    boolean logingoogle = Boolean.FALSE;
    private GoogleSignInClient mGoogleSignInClient;

    /**
     * Builds the sign-in client with requests for an ID token and the email. The client ID comes
     * from setting.CEmpty, keyed by woo2app_googleloginkey. onCreate wraps this call in try/catch,
     * so if it fails, mGoogleSignInClient stays null.
     */
    private void InitSignGoogle() {
        //Get google sign in key
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(setting.CEmpty("woo2app_googleloginkey", "YOUR_GOOGLE_CLIENT_ID.apps.googleusercontent.com"))
                .requestEmail()
                .build();
        mGoogleSignInClient = GoogleSignIn.getClient(this, gso);

    }

    /**
     * Wires the forgot-password link, the Google button, the new-account button and the login
     * button; it reads fields set in FindView, so it must run after FindView.
     */
    private void Listener() {

        txt_forget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each tap builds a fresh dialog. Its callback chooses the endpoint from the SMS
                // setting as read at submit time, not at screen creation.
                ForgetPasswordDialog dialog = new ForgetPasswordDialog(Login.this, new ForgetPasswordDialog.ForgetPasswordListener() {

                    @Override
                    public void onSubmit(String mailOrPhone, ForgetPasswordDialog forgetPasswordDialog) {
                        // Any value other than 1 sends the request to the forget-password URL; a
                        // value of exactly 1 sends it to the generate-password URL instead.
                        if (new SmsSettings(PrefManager.getRegisterForm(getBaseContext())).isSmsEnabled() != 1) {
                            // forget without sms
                            ApiRequest apiRequest = new ApiRequest(Login.this, ApiUrls.getForgetPassUrl(mailOrPhone), Boolean.TRUE);
                            apiRequest.callback = new ApiRequest.ApiRequestListener() {
                                @Override
                                public void onSuccess(String result, int status) {

                                }

                                @Override
                                public void onSuccessWithDialog(String result, int status, AsyncProgressDialog pd) {
                                    pd.dismiss();
                                    SmsSettings sms = new SmsSettings(PrefManager.getRegisterForm(getBaseContext()));
                                    try {
                                        // The reset endpoint answers in plain text. -1 shows a
                                        // toast that starts with the configured login label, 1
                                        // shows a message and closes the dialog, and anything else
                                        // counts as a server error.
                                        if (result.trim().equals("-1")) {
                                            Toast.makeText(Login.this, String.format("%s %s", sms.getLoginLabel(Login.this), "ثبت نمی باشد."),
                                                    Toast.LENGTH_SHORT).show();
                                        } else if (result.trim().equals("1")) {
                                            // The SMS setting is re-read from preferences here,
                                            // and only this value decides which success message is
                                            // shown.
                                            if (sms.isSmsEnabled() == 1)
                                                Toast.makeText(Login.this, "رمز عبور پیامک شد.", Toast.LENGTH_SHORT).show();
                                            else
                                                Toast.makeText(Login.this, "ایمیل خود را بررسی کنید.", Toast.LENGTH_SHORT).show();
                                            // Only a confirmed reset closes the dialog, so after
                                            // -1 or an error the user can correct the input and
                                            // submit again.
                                            forgetPasswordDialog.dismiss();
                                        } else {
                                            Toast.makeText(Login.this, getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        Toast.makeText(Login.this, getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                                    }
                                }

                                @Override
                                public void onError(Exception exception, int status) {
                                    // Connection failures only show a toast; the forgot-password
                                    // dialog stays open for a retry.
                                    Toast.makeText(Login.this, getResources().getString(R.string.ErrorConnection), Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onErrorWithDialog(Exception exception, int status, AsyncProgressDialog pd) {
                                    pd.dismiss();
                                    Toast.makeText(Login.this, getResources().getString(R.string.ErrorConnection), Toast.LENGTH_SHORT).show();
                                }
                            };
                            apiRequest.execute();

                        } else {
                            // forget pasword with sms
                            ApiRequest apiRequest = new ApiRequest(Login.this, ApiUrls.getGeneratePasswordUrl(mailOrPhone), Boolean.TRUE);
                            apiRequest.callback = new ApiRequest.ApiRequestListener() {
                                @Override
                                public void onSuccess(String result, int status) {
                                    // Plain-text handling: -1 shows a fixed message about the
                                    // number, 1 shows a success message and closes the dialog, and
                                    // anything else counts as a server error.
                                    try {
                                        if (result.trim().equals("-1"))
                                            Toast.makeText(Login.this, "شماره همراه صحیح نمی باشد", Toast.LENGTH_SHORT).show();
                                        else if (result.trim().equals("1")) {
                                            Toast.makeText(Login.this, "رمز عبور پیامک شد.", Toast.LENGTH_SHORT).show();
                                            forgetPasswordDialog.dismiss();
                                        } else {
                                            Toast.makeText(Login.this, getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                                        }

                                    } catch (Exception e) {
                                        Toast.makeText(Login.this, getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                                    }
                                }

                                @Override
                                public void onSuccessWithDialog(String result, int status, AsyncProgressDialog pd) {
                                    pd.dismiss();
                                    try {
                                        // This handler expects JSON such as
                                        // {"result":{"status":true}}. A false status shows the
                                        // server's msg text. A missing key or a non-JSON body ends
                                        // in the catch below as a server error.
                                        JSONObject object = new JSONObject(result).getJSONObject("result");
                                        if (object.getBoolean("status")) {
                                            Toast.makeText(Login.this, "رمز عبور پیامک شد.", Toast.LENGTH_SHORT).show();
                                            forgetPasswordDialog.dismiss();
                                        } else {
                                            Toast.makeText(Login.this, object.getString("msg"), Toast.LENGTH_SHORT).show();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        Toast.makeText(Login.this, getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                                    }
                                }

                                @Override
                                public void onError(Exception exception, int status) {
                                    Toast.makeText(Login.this, getResources().getString(R.string.ErrorConnection), Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onErrorWithDialog(Exception exception, int status, AsyncProgressDialog pd) {
                                    pd.dismiss();
                                    Toast.makeText(Login.this, getResources().getString(R.string.ErrorConnection), Toast.LENGTH_SHORT).show();
                                }
                            };
                            apiRequest.execute();

                        }

                    }
                });
                dialog.show();

            }
        });
        findViewById(R.id.btn_google).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signIn();
            }
        });
        ln_new_account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 4 is not checked in onActivityResult; only a returned result code
                // equal to RC_REGISTER closes this screen.
                startActivityForResult(new Intent(Login.this, Act_CoustomRegister.class), 4);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });

        ln_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in this order, so with both fields empty only the username
                // message shows; whitespace-only input passes both checks.
                if (edt_mail.getText().toString().equals("")) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.alarm_register_customer_username), Toast.LENGTH_SHORT).show();
                } else if (edt_pas.getText().toString().equals("")) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.alarm_register_customer_password), Toast.LENGTH_SHORT).show();
                } else {
                    UrlRequestTask requestTask = new UrlRequestTask(Login.this, ApiUrls.getLoginRegisterFormUrl(), "POST");
                    requestTask.setParams(ApiUrls.buildLoginParams(edt_mail.getText().toString(), edt_pas.getText().toString()));
                    requestTask.setShowDialog(Boolean.TRUE);
                    requestTask.listener = new UrlRequestTask.ResponseListener() {
                        @Override
                        public void onSuccess(Object tag, String response, int responseCode) {
                            // Only HTTP 200 is parsed. Any other code is shown with its number,
                            // for example 500 followed by the internet error text.
                            if (responseCode == 200) {
                                JSONObject json = null;
                                try {
                                    json = new JSONObject(response);
                                    // The server signals success with error == 1. -2 shows the
                                    // invalid-user message, -3 the invalid-password message, and
                                    // any other value a server error.
                                    if (json.getInt("error") == 1) {
                                        // The login flag and the typed credentials are saved
                                        // before the web login runs, so onResume treats the user
                                        // as logged in even if the page never finishes loading.
                                        pref.putString(context, "pref_infologin", response);
                                        pref.putBoolean(context, "pref_islogin", Boolean.TRUE);
                                        pref.putString(context, "pref_passlogin", edt_pas.getText().toString());
                                        pref.putString(context, "pref_userlogin", edt_mail.getText().toString());
                                        // Loads a login URL built from the same credentials into
                                        // the off-screen web view; success is only announced when
                                        // onPageFinished fires.
                                        webView.loadUrl(ApiRequests.loginUrl(edt_mail.getText().toString(), edt_pas.getText().toString()));

                                    } else if (json.getInt("error") == -2) {
                                        Toast.makeText(Login.this, getResources().getString(R.string.alarm_async_LoginCustomer_ivalid_user), Toast.LENGTH_SHORT).show();
                                    } else if (json.getInt("error") == -3) {
                                        Toast.makeText(Login.this, getResources().getString(R.string.alarm_async_LoginCustomer_invalid_pass), Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(Login.this, getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();

                                    }

                                } catch (Exception ex) {
                                    // A non-JSON body or a missing error key ends here with the
                                    // JSON parse message.
                                    Toast.makeText(Login.this, getResources().getString(R.string.error_parsjson), Toast.LENGTH_SHORT).show();
                                    ex.printStackTrace();
                                }

                            } else {
                                Toast.makeText(Login.this, String.format("%s %s", String.valueOf(responseCode), getResources().getString(R.string.internet_error)), Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onError(Object tag, Exception e, int responseCode) {
                            // Code 1000 gets the connection error message; every other code is
                            // shown as a number followed by the internet error text.
                            if (responseCode == 1000) {
                                Toast.makeText(Login.this, getResources().getString(R.string.ErrorConnection), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(context, String.format("%s %s", String.valueOf(responseCode), getResources().getString(R.string.internet_error)), Toast.LENGTH_SHORT).show();
                            }
                        }
                    };
                    requestTask.execute();
                }
            }
        });

    }

    /**
     * Applies colors from AppSettings to the background, the back icon, the forgot link and the
     * toolbar. It needs the views found by FindView, and Color.parseColor throws on a malformed
     * color string.
     */
    private void SetSetting() {
        //Set background Color
        main_content.setBackgroundColor(Color.parseColor(setting.getMenuBackgroundColor()));

        iconback.setTextColor(Color.parseColor(setting.getActionBarTextColor()));
        txt_forget.setTextColor(Color.parseColor(setting.getActionBarBackgroundColor()));

        Toolbar toolbar = findViewById(R.id.toolbar_act_f);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(Color.parseColor(setting.getActionBarTextColor()));
        toolbar.setBackgroundColor(Color.parseColor(setting.getActionBarBackgroundColor()));

        // The visible title is this separate TextView, filled with the title string loaded in
        // onCreate and given the app font.
        TextView toolbar_txt = findViewById(R.id.toolbar_title_act_f);
        toolbar_txt.setText(title);
        toolbar_txt.setTextColor(Color.parseColor(setting.getActionBarTextColor()));
        toolbar_txt.setTypeface(TF);
    }

    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            // getResult throws ApiException when sign-in did not succeed; the exception message is
            // logged and a fixed toast is shown.
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);

            // Signed in successfully, show authenticated UI.
            updateUI(account);
        } catch (ApiException e) {
            Log.w("Place", "signInResult:failed code=" + e.getMessage());
            Toast.makeText(getApplicationContext(), "خطا در لاگین گوگل", Toast.LENGTH_SHORT).show();
        }
    }

    private void signIn() {
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        startActivityForResult(signInIntent, RC_SIGN_IN);

    }

    /**
     * Sends the Google account to the server through GoogleLoginRequest; a null account does
     * nothing. Success uses the same error == 1 convention as the password login.
     */
    private void updateUI(@Nullable GoogleSignInAccount account) {
        if (account != null) {
            GoogleLoginRequest loginRequest = new GoogleLoginRequest(this, account, Boolean.TRUE, new GoogleLoginRequest.GoogleLoginListener() {
                @Override
                public void onSuccess(String response, LoadingDialog loadingDialog, GoogleSignInAccount account) {
                    JSONObject json;
                    try {
                        json = new JSONObject(response);
                        if (json.getInt("error") == 1) {
                            pref.putString(context, "pref_infologin", response);
                            pref.putBoolean(context, "pref_islogin", Boolean.TRUE);
                            // For a Google login, the account ID fills the password slot and the
                            // email fills the username slot, and the same pair builds the web
                            // login URL.
                            pref.putString(context, "pref_passlogin", account.getId());
                            pref.putString(context, "pref_userlogin", account.getEmail());
                            pref.putBoolean(context, "pref_is_logingoogle", Boolean.TRUE);
                            pref.putString(context, "pref_urlpicgoogle", account.getPhotoUrl().toString());
                            logingoogle = true;
                            new_registered = json.getInt("new_registered");
                            // The loading dialog stays open through the web login. It is stored in
                            // the tag before loadUrl so that onPageFinished can find and dismiss
                            // it.
                            webView.setTag(loadingDialog);
                            webView.loadUrl(ApiRequests.loginUrl(account.getEmail(), account.getId()));

                        } else if (json.getInt("error") == -2) {
                            loadingDialog.dismiss();
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.alarm_async_LoginCustomer_ivalid_user), Toast.LENGTH_SHORT).show();
                        } else if (json.getInt("error") == -3) {
                            loadingDialog.dismiss();
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.alarm_async_LoginCustomer_invalid_pass), Toast.LENGTH_SHORT).show();
                        } else {
                            loadingDialog.dismiss();
                            Toast.makeText(getApplicationContext(), context.getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception ex) {
                        loadingDialog.dismiss();
                        Toast.makeText(getApplicationContext(), context.getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                        ex.printStackTrace();
                    }
                }

                @Override
                public void onError(String response, LoadingDialog loadingDialog) {
                    // An error only closes the loading dialog; no message is shown.
                    loadingDialog.dismiss();
                }
            });

            loginRequest.execute();
        }


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        //Fix layout for RTL
        localeHelper = new LocaleHelper(this);
        // This localized context is used for AppSettings and for every preference read or write in
        // the class.
        context = localeHelper.applyLocale();
        pref = new PrefManager();
        setting = new AppSettings(context);


        title = this.getResources().getString(R.string.str_login_title);


        //Set statusbar color
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor(setting.getActionBarBackgroundColor()));
            // Layout direction follows the locale, but it is set only inside the SDK check, so
            // older devices skip it along with the status bar color.
            getWindow().getDecorView().setLayoutDirection(localeHelper.getLayoutDirection());
        }
        setContentView(R.layout.activity_login);

        try {
            // Failures while building the Google client are caught, so the rest of the screen
            // still loads.
            InitSignGoogle();

        } catch (Exception ex) {
            ex.printStackTrace();

        }

        // Order matters: Listener and SetSetting both read views assigned in FindView.
        FindView();
        Listener();
        SetSetting();
    }

    void FindView() {
        TF = setting.getFontTypeface();
        // The mail and lock labels use glyphs from these bundled icon fonts, and the back label
        // uses the material font.
        Iconfont = Typeface.createFromAsset(getAssets(), "font/fontawesome-webfont.ttf");
        materialIcon = Typeface.createFromAsset(getAssets(), "font/material.ttf");


        main_content = findViewById(R.id.main_content);

        iconback = findViewById(R.id.textview_back);
        iconback.setTypeface(materialIcon);
        iconback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Login.this.onBackPressed();
            }
        });
        mail = findViewById(R.id.login_mail);
        lock = findViewById(R.id.login_lock);

        mail.setTypeface(Iconfont);
        lock.setTypeface(Iconfont);


        edt_mail = findViewById(R.id.edt_mail);
        edt_mail.setTypeface(TF);
        edt_mail.setHint(new SmsSettings(PrefManager.getRegisterForm(this)).getLoginLabel(this));

        edt_pas = findViewById(R.id.edt_pas);
        edt_pas.setTypeface(TF);

        ln_login = findViewById(R.id.btn_login);
        txt_login = findViewById(R.id.txt_login);
        txt_login.setTypeface(TF);

        ln_new_account = findViewById(R.id.btn_new_account);
        txt_new_account = findViewById(R.id.txt_new);
        txt_new_account.setTypeface(TF);

        txt_forget = findViewById(R.id.login_txt_forgetpas);
        txt_forget.setTypeface(TF);

        // Created in code and not attached to any layout here. It only runs the web login in the
        // background and reports back through the page callbacks below.
        webView = new AdvancedWebView(this);
        final WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(false);
        webSettings.setDefaultTextEncodingName("utf-8");
        // Registers this activity for page callbacks; onPageFinished is the only callback that
        // does anything.
        webView.setListener(this, this);

        sep1 = findViewById(R.id.sep1);
        sep2 = findViewById(R.id.sep2);
        or = findViewById(R.id.or);
        or.setTypeface(TF);


    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result returned from launching the Intent from GoogleSignInApi.getSignInIntent(...);
        if (requestCode == RC_SIGN_IN) {
            // The Task returned from this call is always completed, no need to attach
            // a listener.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInResult(task);
        } else if (resultCode == RC_REGISTER) {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Every close, including the one after a successful login, uses the same slide animation.
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }


    @Override
    public void onPageStarted(String url, Bitmap favicon) {

    }

    @Override
    public void onPageFinished(String url) {

        // Only a Google login puts a LoadingDialog in the tag, so the flag guards the cast and the
        // dismiss call.
        if (logingoogle)
            ((LoadingDialog) webView.getTag()).dismiss();

        // The success toast and result code 3 follow any finished page load, since onPageError
        // does nothing; the caller reads code 3 as a completed login.
        Toast.makeText(Login.this, getResources().getString(R.string.alarm_async_LoginCustomer_valid_user), Toast.LENGTH_SHORT).show();
        setResult(3, getIntent());
        onBackPressed();
    }

    @Override
    public void onPageError(int errorCode, String description, String failingUrl) {

    }

    @Override
    public void onDownloadRequested(String url, String suggestedFilename, String mimeType, long contentLength, String contentDisposition, String userAgent) {

    }

    @Override
    public void onExternalPageRequest(String url) {

    }

    @Override
    protected void onResume() {

        super.onResume();
        // If a login is already stored in preferences, the screen closes on resume instead of
        // showing the form again.
        if (PrefManager.getBoolean(getBaseContext(), "pref_islogin", Boolean.FALSE))
            onBackPressed();
    }
}
