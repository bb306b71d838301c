/*
 * Robolectric tests of the VIP days and orders screen and of paying through Act_Payment and
 * Act_Gateway. setUp stores the login prefs of one site user, and the screens read them. orders()
 * builds Act_InfoOrder and waits until its loader is hidden, which marks the site's answer as
 * handled. The payment tests follow each hand-off themselves, building the next activity from the
 * intent the previous one started.
 */
package com.valreria.register.Act;

import static com.valreria.register.Act.AccountSite.tap;
import static com.valreria.register.Act.AccountSite.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.TextView;

import com.mivanix.wp.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;

import prefs.PrefManager;

/** The user's VIP days and orders, and paying for a VIP plan through the gateway. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {
    @Rule
    public final AccountSite site = new AccountSite();

    @Before
    public void setUp() throws Exception {
        // loggedIn writes the login flag, name, password, and a login info object holding the
        // user's customer and meta.
        site.loggedIn("ali");
    }

    Act_InfoOrder orders() throws Exception {
        Act_InfoOrder orders = Robolectric.buildActivity(Act_InfoOrder.class).setup().get();
        waitFor(() -> orders.RlLoader.getVisibility() == View.GONE);
        return orders;
    }

    /** The days line as the screen formats it (in the digits of the app's locale). */
    static String vipDays(int days) {
        // For example, vipDays(12) gives the label, " : " and 12, in the same form the screen's
        // txt_infovip shows.
        return String.format("%s : %d", "تعداد روز باقیمانده از اشتراک", days);
    }

    @Test
    public void showsTheNameVipDaysAndOrders() throws Exception {
        // The site's data for the user is changed before the screen opens, because the screen
        // reads the VIP time and the orders when it loads.
        site.user("ali").put("vip_time", 12).put("orders", new JSONArray().put(new JSONObject()
                .put("userid", "7").put("gateway", "zarinpal").put("type", "single").put("meta_key", "video")
                .put("title", "Lesson 1").put("subscript_id", "").put("payment_token", "t").put("payment_time", "1")
                .put("description", "paid").put("payed", 1)));
        Act_InfoOrder orders = orders();

        assertEquals("نام : Ali", orders.txt_fname.getText().toString());
        assertEquals("خانوادگی : Karimi", orders.txt_lname.getText().toString());
        assertEquals(vipDays(12), orders.txt_infovip.getText().toString());
        assertEquals(1, orders.rcv.getAdapter().getItemCount());
    }

    @Test
    public void aNewUserHasNoVipAndAnUnknownOneIsTold() throws Exception {
        // When the site data sets no VIP time, the screen shows 0 days.
        assertEquals(vipDays(0), orders().txt_infovip.getText().toString());

        site.loggedIn("ali");
        // The stored name is replaced with one the site does not know, so the screen answers with
        // its not-found toast.
        prefs.PrefManager.putString(site.context, "pref_userlogin", "gone");
        Robolectric.buildActivity(Act_InfoOrder.class).setup();
        waitFor(() -> "کاربر یافت نشد".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void paysForAVipPlanThroughTheGatewayAndStaysUnpaid() throws Exception {
        Act_InfoOrder orders = orders();
        orders.txt_buyvip.performClick();
        Intent toPayment = shadowOf(orders).getNextStartedActivityForResult().intent;
        Act_Payment payment = Robolectric.buildActivity(Act_Payment.class, toPayment).setup().get();

        // The pay button checks the payment method first and the plan second, and each missing
        // choice stops it with its own toast.
        payment.btn.performClick();
        assertEquals("روش پرداخت را انتخاب کنید.", ShadowToast.getTextOfLatestToast());
        // Rows are tapped with a down and an up touch event one pixel inside the row's top-left
        // corner.
        tap(payment.recy_pay, 0);
        payment.btn.performClick();
        assertEquals("اشتراک راانتخاب کنید.", ShadowToast.getTextOfLatestToast());
        // The second plan row carries subscript_id "2" in this site's data.
        tap(payment.recy_vip, 1);
        payment.btn.performClick();

        Intent toGateway = shadowOf(payment).getNextStartedActivity();
        assertEquals(Act_Gateway.class.getName(), toGateway.getComponent().getClassName());
        assertEquals(site.site.baseUrl() + "/valreria/meta_sale_pay", toGateway.getStringExtra(Act_Gateway.Ext_Url));
        JSONObject pay = new JSONObject(toGateway.getStringExtra(Act_Gateway.Ext_Valueparam));
        assertEquals("zarinpal", pay.getString("gateway"));
        assertEquals("ali", pay.getString("username"));
        assertEquals("subscript", pay.getString("type"));
        assertEquals("2", pay.getString("subscript_id"));
        // Act_Gateway only has to open here, because the test posts the payment to the gateway URL
        // itself.
        Robolectric.buildActivity(Act_Gateway.class, toGateway).setup();

        // the gateway page the web view posts to
        HttpURLConnection gateway = (HttpURLConnection) new URL(toGateway.getStringExtra(Act_Gateway.Ext_Url)).openConnection();
        // With output on, HttpURLConnection sends a POST.
        gateway.setDoOutput(true);
        // The body is a form field "in" holding the URL-encoded payment JSON.
        gateway.getOutputStream().write(("in=" + java.net.URLEncoder.encode(pay.toString(), "UTF-8")).getBytes());
        assertTrue(new String(gateway.getInputStream().readAllBytes(), "UTF-8").contains("not completed"));

        Act_InfoOrder after = orders();
        assertEquals(vipDays(0), after.txt_infovip.getText().toString());
        assertEquals(1, after.rcv.getAdapter().getItemCount());
        // The unfinished payment still leaves one order, whose payed is 0, and adds no VIP days.
        assertEquals(0, site.user("ali").getJSONArray("orders").getJSONObject(0).getInt("payed"));
    }

    @Test
    public void paysForASingleItemOfAPost() throws Exception {
        Intent single = new Intent(site.context, Act_Payment.class)
                .putExtra(Act_Payment.MODE, Act_Payment.MODE_SINGLE)
                .putExtra(Act_Payment.DATA, new JSONObject().put("namepost", "Lesson 1").put("lable", "Video")
                        .put("price", "20000").put("postid", "12").put("name", "video_1").toString());
        Act_Payment payment = Robolectric.buildActivity(Act_Payment.class, single).setup().get();
        assertEquals(View.VISIBLE, payment.Rl_single.getVisibility());
        // Single mode shows Rl_single with the post's title taken from "namepost".
        assertEquals("عنوان پست : Lesson 1", payment.txt_post.getText().toString());

        tap(payment.recy_pay, 0);
        payment.btn.performClick();
        JSONObject pay = new JSONObject(shadowOf(payment).getNextStartedActivity().getStringExtra(Act_Gateway.Ext_Valueparam));
        assertEquals("single", pay.getString("type"));
        // The data's "postid" and "name" reach the gateway as "post" and "meta_key".
        assertEquals("12", pay.getString("post"));
        assertEquals("video_1", pay.getString("meta_key"));
    }

    @Test
    public void paysForAPlanWhenThePostIsNotGiven() throws Exception {
        // Single mode without DATA falls back to plan selection, so a plan row must be tapped as
        // well.
        Act_Payment payment = Robolectric.buildActivity(Act_Payment.class, new Intent(site.context, Act_Payment.class)
                .putExtra(Act_Payment.MODE, Act_Payment.MODE_SINGLE)).setup().get();
        tap(payment.recy_pay, 0);
        tap(payment.recy_vip, 1);
        payment.btn.performClick();
        Intent toGateway = shadowOf(payment).getNextStartedActivity();
        assertEquals("2", new JSONObject(toGateway.getStringExtra(Act_Gateway.Ext_Valueparam)).getString("subscript_id"));

        // paid in a browser: without the stock browser the user picks one
        PrefManager.putInt(site.context, PrefManager.PAY_MODE_KEY, 0);
        // With checkActivities on, Robolectric throws when no activity matches a started intent,
        // so a chooser activity with an ACTION_CHOOSER filter is registered first.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ComponentName chooser = new ComponentName("android", "com.android.internal.app.ChooserActivity");
        IntentFilter chooses = new IntentFilter(Intent.ACTION_CHOOSER);
        chooses.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(site.context.getPackageManager()).addActivityIfNotPresent(chooser);
        shadowOf(site.context.getPackageManager()).addIntentFilterForActivity(chooser, chooses);
        Robolectric.buildActivity(Act_Gateway.class, toGateway).setup();
        // With pay mode 0 the gateway hands the page to a browser chosen through the system
        // chooser.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
    }
}
