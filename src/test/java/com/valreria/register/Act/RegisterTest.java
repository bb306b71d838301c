/*
 * Drives the site registration screen end to end under Robolectric, with the AccountSite rule
 * answering the screen's requests and keeping the registered users. Each test opens
 * Act_CoustomRegister, whose form rows are built from the site's register_form data and looked up
 * by their visible titles. open fills the six text fields, pick works the list and check-box
 * dialogs, and the tests then submit and check both the screen and what the site stored. Tests
 * that change the site's data do so before the screen is built.
 */
package com.valreria.register.Act;

import static com.valreria.register.Act.AccountSite.find;
import static com.valreria.register.Act.AccountSite.tap;
import static com.valreria.register.Act.AccountSite.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivanix.wp.R;
import com.valreria.register.Act_Map;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import com.valreria.register.VerifyDialog;

import prefs.PrefManager;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
    /**
     * The rule's state (site.context, site.user, site.site.data) is what the assertions read after
     * the screen has talked to the site.
     */
    @Rule
    public final AccountSite site = new AccountSite();

    /**
     * The form rows arrive after setup, so this waits until lnmain has children before looking up
     * any field; the mobile number typed here is the recipient the SMS test expects.
     */
    Act_CoustomRegister open() throws Exception {
        Act_CoustomRegister register = Robolectric.buildActivity(Act_CoustomRegister.class).setup().get();
        waitFor(() -> register.lnmain.getChildCount() > 0);
        type(register, "نام کاربری", "sara");
        type(register, "ایمیل", "sara@example.org");
        type(register, "رمز عبور", "sara-pass");
        type(register, "نام", "Sara");
        type(register, "نام خانوادگی", "Ahmadi");
        type(register, "شماره همراه", "09121111111");
        return register;
    }

    /**
     * Finds the row by its title and casts it, so the title must belong to a text input; find
     * decides what happens when no title matches.
     */
    static void type(Act_CoustomRegister register, String title, String text) {
        ((EditText) find(register.lnmain, title)).setText(text);
    }

    /** Opens the picker of a list or check-box field and taps the rows. */
    static void pick(Activity register, View form, String title, int... rows) throws Exception {
        find(form, title).performClick();
        // The picker is fetched only after waitFor sees it, because picker returns null until the
        // dialog fragment is attached.
        waitFor(() -> picker(register) != null);
        DialogFragment picker = picker(register);
        RecyclerView list = picker.getView().findViewById(R.id.frg_dropdown_recy);
        // Rows are tapped by position in the dialog's RecyclerView, in the given order; for a
        // check-box field several positions select several values, as rows 0 and 2 give "خبر,فیلم"
        // below.
        for (int row : rows) {
            tap(list, row);
            waitFor(() -> true);
        }
        picker.getView().findViewById(R.id.frg_dropdown_txt_select).performClick();
        // Waiting until no dialog fragment is left keeps the next pick from finding this closed
        // picker.
        waitFor(() -> picker(register) == null);
    }

    /**
     * Returns the first DialogFragment among the activity's fragments, or null when there is none;
     * with more than one open, the fragment manager's order decides which is returned.
     */
    static DialogFragment picker(Activity register) {
        for (android.app.Fragment fragment : register.getFragmentManager().getFragments())
            if (fragment instanceof DialogFragment) return (DialogFragment) fragment;
        return null;
    }

    @Test
    public void registersFromTheSiteForm() throws Exception {
        Act_CoustomRegister register = open();
        // Row 1 of the gender list is the value asserted later as "مرد", both on the row and in
        // the stored meta.
        pick(register, register.lnmain, "جنسیت", 1);
        pick(register, register.lnmain, "علاقه مندی ها", 0, 2);

        // The map button starts Act_Map for a result; the test builds that activity from the same
        // intent, fills latitude and longitude, and hands its result code and data back through
        // receiveResult, as the framework would on return.
        find(register.lnmain, "انتخاب روی نقشه").performClick();
        Intent toMap = shadowOf(register).getNextStartedActivityForResult().intent;
        Act_Map map = Robolectric.buildActivity(Act_Map.class, toMap).setup().get();
        ((EditText) map.findViewById(R.id.act_map_lat)).setText("35.7");
        ((EditText) map.findViewById(R.id.act_map_lng)).setText("51.4");
        map.findViewById(R.id.act_map_btn).performClick();
        shadowOf(register).receiveResult(toMap, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());

        // Registration finishes asynchronously, so the login flag in PrefManager is the signal to
        // wait for.
        register.findViewById(R.id.coustomregister_btn).performClick();
        waitFor(() -> PrefManager.getBoolean(site.context, "pref_islogin", false));

        JSONObject meta = site.user("sara").getJSONObject("meta");
        assertEquals("sara-pass", site.user("sara").getString("password"));
        assertEquals("Sara", meta.getString("first_name"));
        assertEquals("مرد", meta.getString("gender"));
        assertEquals("مرد", ((TextView) find(register.lnmain, "مرد")).getText().toString());
        // Interests are joined with a comma and no space, in row order, both on screen and in
        // meta; location is the latitude, " , ", then the longitude as typed.
        assertEquals("خبر,فیلم", ((TextView) find(register.lnmain, "خبر,فیلم")).getText().toString());
        assertEquals("خبر,فیلم", meta.getString("interests"));
        assertEquals("35.7 , 51.4", meta.getString("location"));
        assertEquals("sara", PrefManager.getString(site.context, "pref_userlogin", ""));
        // The shadow WebView only records the URL, so the test calls onPageFinished itself to let
        // the screen finish with result code 3.
        String url = shadowOf(register.webView).getLastLoadedUrl();
        assertTrue(url, url.contains("valreria_login_web_view"));
        shadowOf(register.webView).getWebViewClient().onPageFinished(register.webView, url);
        assertEquals(3, shadowOf(register).getResultCode());
    }

    @Test
    public void refusesAnEmptyRequiredFieldAndABadEmail() throws Exception {
        Act_CoustomRegister register = open();
        // Clearing one required field must stop the submit with a toast naming that field.
        type(register, "نام", "");
        register.findViewById(R.id.coustomregister_btn).performClick();
        assertEquals("نام نمی تواند خالی باشد.", ShadowToast.getTextOfLatestToast());

        type(register, "نام", "Sara");
        // The email row must use the email input type; a malformed address then gets its own
        // toast.
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS, ((EditText) find(register.lnmain, "ایمیل")).getInputType());
        type(register, "ایمیل", "not-a-mail");
        register.findViewById(R.id.coustomregister_btn).performClick();
        assertEquals("ایمیل معتبر نمی باشد", ShadowToast.getTextOfLatestToast());
        // A null user shows that neither rejected submit reached the site.
        assertEquals(null, site.user("sara"));
    }

    @Test
    public void aTapOnRegisterWithoutAFormDoesNothing() throws Exception {
        // Removing the form array from the site's data leaves the screen with no fields; pview
        // going GONE marks the end of loading, and a tap after that must show no dialog.
        site.site.data.getJSONObject("register_form").remove("register_form");
        Act_CoustomRegister register = Robolectric.buildActivity(Act_CoustomRegister.class).setup().get();
        waitFor(() -> register.pview.getVisibility() == View.GONE);
        register.findViewById(R.id.coustomregister_btn).performClick();
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    @Test
    public void aCameraThatGivesNoPictureLeavesTheAvatarAsItWas() throws Exception {
        Act_CoustomRegister register = open();
        // The avatar ImageView sits beside the row titled "تصویر" and is reached through that
        // row's parent.
        ImageView avatar = ((View) find(register.lnmain, "تصویر").getParent()).findViewById(R.id.img);
        Drawable before = avatar.getDrawable();
        avatar.performClick();
        // A camera result with RESULT_OK but null data must leave the very same Drawable instance
        // in place, which assertSame checks.
        register.onActivityResult(Act_CoustomRegister.TAKE_PHOTO_CODE_Camera, Activity.RESULT_OK, null);
        assertSame(before, avatar.getDrawable());
    }

    @Test
    public void openPickersCloseWhenTheScreenIsMadeAgain() throws Exception {
        // recreate replaces the activity, so screen.get() is read afresh and the form is waited
        // for again; a picker open before recreate must not survive into the new activity.
        ActivityController<Act_CoustomRegister> screen = Robolectric.buildActivity(Act_CoustomRegister.class).setup();
        for (String title : new String[] {"جنسیت", "علاقه مندی ها"}) {
            waitFor(() -> screen.get().lnmain.getChildCount() > 0);
            find(screen.get().lnmain, title).performClick();
            waitFor(() -> picker(screen.get()) != null);
            screen.recreate();
            waitFor(() -> picker(screen.get()) == null);
        }
    }

    @Test
    public void registersOnlyWithTheCodeTheSiteSentBySms() throws Exception {
        // Turning on valreria_sms makes the submit show a VerifyDialog instead of registering at
        // once.
        site.site.data.getJSONObject("register_form").getJSONObject("valreria_sms").put("enable", 1);
        Act_CoustomRegister register = open();
        register.findViewById(R.id.coustomregister_btn).performClick();
        VerifyDialog verify = (VerifyDialog) ShadowDialog.getLatestDialog();
        // The site records each sent SMS under "sms" in its data; the test waits for that entry
        // and for the dialog's button to be enabled before typing a code.
        waitFor(() -> site.site.data.optJSONArray("sms") != null && verify.findViewById(R.id.dlg_verfiy_btn).isEnabled());
        JSONObject sms = site.site.data.getJSONArray("sms").getJSONObject(0);
        assertEquals("09121111111", sms.getString("to"));

        EditText code = verify.findViewById(R.id.dlg_verfiy_code);
        // 0000 is refused with a toast and the dialog stays open; the SMS text itself is then the
        // accepted code, after which login completes and the dialog closes.
        code.setText("0000");
        verify.findViewById(R.id.dlg_verfiy_btn).performClick();
        assertEquals("کد وارد شده صحیح نمی باشد.", ShadowToast.getTextOfLatestToast());
        assertTrue(verify.isShowing());

        code.setText(sms.getString("text"));
        verify.findViewById(R.id.dlg_verfiy_btn).performClick();
        waitFor(() -> PrefManager.getBoolean(site.context, "pref_islogin", false));
        assertFalse(verify.isShowing());
        assertEquals("sara-pass", site.user("sara").getString("password"));
    }
}
