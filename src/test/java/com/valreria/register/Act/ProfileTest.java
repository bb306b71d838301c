/*
 * Robolectric tests of the profile edit screen and the password change screen, with one site user
 * logged in by setUp. The assertions read the site's user data to see what the server stored, and
 * the login prefs to see what the app kept. waitFor drives the main looper while requests are
 * answered. The tests cover editing fields and ticked answers, a changed password, refused
 * changes, and both an error status and a failed connection.
 */
package com.valreria.register.Act;

import static com.valreria.register.Act.AccountSite.find;
import static com.valreria.register.Act.AccountSite.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.TextView;

import com.mivanix.wp.R;
import com.mivanix.wp.api.WpApplication;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import prefs.PrefManager;

/** Edit the profile and change the password of the logged-in user. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    @Rule
    public final AccountSite site = new AccountSite();

    @Before
    public void setUp() throws Exception {
        site.loggedIn("ali");
    }

    @Test
    public void editsTheProfileFilledWithTheStoredUser() throws Exception {
        site.user("ali").getJSONObject("meta").put("interests", "ورزش,فیلم");
        // Logging in again copies the changed meta, with both interests, into the stored login
        // info the form is filled from.
        site.loggedIn("ali");
        Act_CoustomEdit edit = Robolectric.buildActivity(Act_CoustomEdit.class).setup().get();
        // The form fields are added to lnmain only after loading, so the test waits for the first
        // child.
        waitFor(() -> edit.lnmain.getChildCount() > 0);
        // The edit form has no username field.
        assertNull(find(edit.lnmain, "نام کاربری"));
        EditText lastName = find(edit.lnmain, "نام خانوادگی");
        assertEquals("Karimi", lastName.getText().toString());

        lastName.setText("Rezaei");
        // both stored answers are ticked: untick the first, and only the other is left
        RegisterTest.pick(edit, edit.lnmain, "ورزش,فیلم", 1);
        assertEquals("فیلم", ((TextView) find(edit.lnmain, "فیلم")).getText().toString());
        edit.findViewById(R.id.coustomregister_btn).performClick();
        // The activity finishes once the site has accepted the save.
        waitFor(edit::isFinishing);

        assertEquals("Rezaei", site.user("ali").getJSONObject("meta").getString("last_name"));
        assertEquals("فیلم", site.user("ali").getJSONObject("meta").getString("interests"));
        // Saving the profile leaves the password as it was.
        assertEquals("ali-pass-1", site.user("ali").getString("password"));
        // The app's stored login info is updated with the new meta as well as the site.
        assertEquals("Rezaei", new JSONObject(PrefManager.getString(site.context, "pref_infologin", ""))
                .getJSONObject("meta").getString("last_name"));
    }

    Act_ChengePass changePassword(String old, String fresh, String again) {
        Act_ChengePass change = Robolectric.buildActivity(Act_ChengePass.class).setup().get();
        change.edt_username.setText("ali");
        change.edt_pasold.setText(old);
        change.edt_pasnew.setText(fresh);
        change.edt_pasnew2.setText(again);
        change.findViewById(R.id.chengepas_btn_chengepas).performClick();
        return change;
    }

    @Test
    public void changesThePasswordAndLogsInAgain() throws Exception {
        // The new password contains &, + and #, which carry meaning in form encoding and URLs.
        // Finding it unchanged both on the site and in prefs shows it is encoded on the way.
        Act_ChengePass change = changePassword("ali-pass-1", "new&pass+1#", "new&pass+1#");
        waitFor(() -> "new&pass+1#".equals(PrefManager.getString(site.context, "pref_passlogin", "")));

        assertEquals("new&pass+1#", site.user("ali").getString("password"));
        String url = shadowOf(change.webView).getLastLoadedUrl();
        // After the change the web view loads the login page again.
        assertTrue(url, url.contains("valreria_login_web_view"));
    }

    @Test
    public void refusesAWrongPasswordAndAMismatchedRepeat() throws Exception {
        changePassword("ali-pass-1", "new-pass", "other");
        // A mismatched repeat is refused before any request, so the toast is already there.
        assertEquals("رمز جدید و تکرار رمز جدید باید یکی باشد", ShadowToast.getTextOfLatestToast());

        changePassword("wrong", "new-pass", "new-pass");
        waitFor(() -> "رمز عبور فعلی صحیح نمی باشد".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("ali-pass-1", site.user("ali").getString("password"));
        // A wrong current password changes neither the site's password nor the stored one.
        assertEquals("ali-pass-1", PrefManager.getString(site.context, "pref_passlogin", ""));
    }

    @Test
    public void anErrorStatusOrNoConnectionClosesTheWaitDialog() throws Exception {
        String error = site.context.getString(R.string.ErrorConnection);
        // The first base is a missing folder on the site, which gives an error status, and the
        // second is a port with no listener, which gives no connection. Both must show
        // ErrorConnection and close the wait dialog.
        for (String base : new String[] {site.site.baseUrl() + "/no-such-folder", "http://127.0.0.1:1"}) {
            WpApplication.baseUrl = base;
            // Resetting the toasts keeps the second pass from passing on the first pass's message.
            ShadowToast.reset();
            changePassword("ali-pass-1", "new-pass", "new-pass");
            waitFor(() -> error.equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }
    }
}
