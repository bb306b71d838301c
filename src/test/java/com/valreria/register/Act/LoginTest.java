/*
 * Robolectric tests of the Login activity against the AccountSite rule. Before each test the rule
 * starts the test site, points WpApplication.baseUrl at it and stores the register form, sale info
 * and app settings, and after the test it stops the site. login() fills the mail and password
 * fields and clicks login without waiting. Tests then call waitFor, which idles the main looper
 * until a condition holds or fails after fifteen seconds. The tests cover a kept login, rejected
 * input, a form field without a key, a cancelled sign-in, and password recovery by mail and by
 * SMS.
 */
package com.valreria.register.Act;

import static com.valreria.register.Act.AccountSite.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.mivanix.wp.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import prefs.PrefManager;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    @Rule
    public final AccountSite site = new AccountSite();

    Login login(String user, String pass) {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        login.edt_mail.setText(user);
        login.edt_pas.setText(pass);
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    @Test
    public void logsInAndKeepsTheLogin() throws Exception {
        Login login = login("ali", "ali-pass-1");
        // The login is answered asynchronously, so the test waits for pref_islogin rather than
        // asserting right away.
        waitFor(() -> PrefManager.getBoolean(site.context, "pref_islogin", false));

        assertEquals("ali", PrefManager.getString(site.context, "pref_userlogin", ""));
        assertEquals("ali-pass-1", PrefManager.getString(site.context, "pref_passlogin", ""));
        // The stored login info keeps the customer object the site returned, whose id for this
        // user is 7.
        assertEquals(7, new JSONObject(PrefManager.getString(site.context, "pref_infologin", "")).getJSONObject("customer").getInt("id"));
        String url = shadowOf(login.webView).getLastLoadedUrl();
        // After logging in, the web view loads the site's base URL with the
        // valreria_login_web_view query.
        assertTrue(url, url.startsWith(site.site.baseUrl() + "/?valreria_login_web_view"));

        // The shadow web view does not load pages, so the finish callback is fired by hand. The
        // activity then sets result code 3 and finishes.
        shadowOf(login.webView).getWebViewClient().onPageFinished(login.webView, url);
        assertEquals(3, shadowOf(login).getResultCode());
        assertTrue(login.isFinishing());
    }

    @Test
    public void refusesAnEmptyFieldAWrongPasswordAndAnUnknownUser() throws Exception {
        // The count of "pool-" threads taken before the requests lets the end of the test check
        // that their workers have gone.
        long threads = AccountSite.poolThreads();
        login("", "x");
        // Empty fields are rejected before any request is sent, so the toast is already there
        // without waiting.
        assertEquals(site.context.getString(R.string.alarm_register_customer_username), ShadowToast.getTextOfLatestToast());
        login("ali", "");
        assertEquals(site.context.getString(R.string.alarm_register_customer_password), ShadowToast.getTextOfLatestToast());

        login("ali", "wrong");
        String wrongPass = site.context.getString(R.string.alarm_async_LoginCustomer_invalid_pass);
        // A wrong password and an unknown user get different messages, and both arrive only after
        // the site answers.
        waitFor(() -> wrongPass.equals(ShadowToast.getTextOfLatestToast()));
        login("nobody", "x");
        String unknown = site.context.getString(R.string.alarm_async_LoginCustomer_ivalid_user);
        waitFor(() -> unknown.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(PrefManager.getBoolean(site.context, "pref_islogin", false));
        // each request's worker thread ends with it
        waitFor(() -> AccountSite.poolThreads() <= threads);
    }

    @Test
    public void opensWithAFormFieldThatLacksAKey() throws Exception {
        JSONObject form = site.site.data.getJSONObject("register_form");
        form.put("register_form", new JSONArray().put(new JSONObject().put("title", "بی نام")));
        PrefManager.saveRegisterForm(form.toString(), site.context);
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        // A form entry with only a title does not stop the activity from opening, and the mail
        // field falls back to the customer_title_login hint.
        assertEquals(site.context.getString(R.string.customer_title_login), login.edt_mail.getHint().toString());
    }

    @Test
    public void googleSignInFailsWithTheStandIn() {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        login.findViewById(R.id.btn_google).performClick();
        // The button starts the sign-in intent for a result, and the test answers it as cancelled.
        Intent signIn = shadowOf(login).getNextStartedActivityForResult().intent;
        assertEquals("com.google.android.gms.auth.GOOGLE_SIGN_IN", signIn.getAction());
        shadowOf(login).receiveResult(signIn, Activity.RESULT_CANCELED, null);
        assertEquals("خطا در لاگین گوگل", ShadowToast.getTextOfLatestToast());
        assertFalse(PrefManager.getBoolean(site.context, "pref_islogin", false));
    }

    ForgetPasswordDialog forget(Login login, String text) {
        login.txt_forget.performClick();
        // The cast assumes the forget link shows a ForgetPasswordDialog as the newest dialog.
        ForgetPasswordDialog dialog = (ForgetPasswordDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dlg_forget_edt_mail)).setText(text);
        dialog.findViewById(R.id.dlg_forget_btnforget).performClick();
        return dialog;
    }

    @Test
    public void forgottenPasswordIsMailed() throws Exception {
        long threads = AccountSite.poolThreads();
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        forget(login, "nobody");
        // String.valueOf keeps the check from throwing while no toast has been shown yet, because
        // endsWith cannot be called on a null text.
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).endsWith("ثبت نمی باشد."));

        ForgetPasswordDialog dialog = forget(login, "ali");
        waitFor(() -> "ایمیل خود را بررسی کنید.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(dialog.isShowing());
        // The first recorded mail belongs to the known user, because the unknown name before it
        // sent none.
        assertEquals("ali@example.org", site.site.data.getJSONArray("mails").getJSONObject(0).getString("to"));
        waitFor(() -> AccountSite.poolThreads() <= threads);
    }

    @Test
    public void forgottenPasswordIsSentBySmsWhenTheSiteAsksForSms() throws Exception {
        JSONObject form = site.site.data.getJSONObject("register_form");
        // SMS is switched on in the stored form before Login is built, so the activity sees it
        // when it opens.
        form.getJSONObject("valreria_sms").put("enable", 1);
        PrefManager.saveRegisterForm(form.toString(), site.context);
        Login login = Robolectric.buildActivity(Login.class).setup().get();

        forget(login, "09129999999");
        waitFor(() -> "شماره همراه ثبت نشده است".equals(ShadowToast.getTextOfLatestToast()));

        forget(login, "09120000007");
        waitFor(() -> "رمز عبور پیامک شد.".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject sms = site.site.data.getJSONArray("sms").getJSONObject(0);
        assertEquals("09120000007", sms.getString("to"));
        // The SMS text is the user's stored password as the site holds it.
        assertEquals(sms.getString("text"), site.user("ali").getString("password"));
    }
}
