/*
 * Tests ActViewPost, the post page, opened with extras that say where the post came from
 * (mainPost, notification, slug or appPost) and carry either the post's JSON or an id or slug to
 * fetch. It extends SiteTest, which supplies site, ctx, layOut and waitFor. Tests edit or read
 * site.data and prefs to check visits, likes, favourites, comments, paid custom fields, sharing,
 * link handling in the web view and the text size. Rows of a RecyclerView are tapped by touch
 * events at their laid-out position, which is why open lays out the window first.
 */
package com.mivanix.wp.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivanix.wp.R;
import com.mivanix.wp.SiteTest;
import com.mivanix.wp.adp.Adp_Main_Post;
import com.valreria.register.Act.DownloadPlayDialog;
import com.valreria.register.Act.VipPaymentDialog;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import data.Post2;
import data.PostDatabase;
import prefs.PrefManager;

@RunWith(RobolectricTestRunner.class)
public class ActViewPostTest extends SiteTest {

    /**
     * The post at that index in the site's live posts array, so changes the app makes on the site,
     * such as the visit count, show in it.
     */
    JSONObject sitePost(int index) throws Exception {
        return site.data.getJSONArray("posts").getJSONObject(index);
    }

    /**
     * Sets the activity class on the given intent, starts it through setup, then lays out the
     * decor view so that views have sizes and positions, which tapRow needs.
     */
    ActViewPost open(Intent extras) {
        ActViewPost act = Robolectric.buildActivity(ActViewPost.class,
                extras.setClass(ctx, ActViewPost.class)).setup().get();
        View root = act.getWindow().getDecorView();
        layOut(root);
        return act;
    }

    /**
     * Opens a post as if tapped in a list: id, comment count, parentList mainPost and the whole
     * post JSON.
     */
    ActViewPost openListed(JSONObject post, int comments) throws Exception {
        return open(new Intent().putExtra("id", post.getInt("id")).putExtra("commentCount", comments)
                .putExtra("parentList", "mainPost").putExtra("ext_json_post", post.toString()));
    }

    static String text(Activity act, int id) {
        return ((TextView) act.findViewById(id)).getText().toString();
    }

    @Test
    public void aListedPostIsShownCountedAndLiked() throws Exception {
        ActViewPost act = openListed(sitePost(0), 2);
        // Opening a listed post counts a visit on the site: the count ends in 41 on screen and in
        // the site data, and it is broadcast under Adp_Main_Post.Intent_Filter_Post.
        SiteTest.waitFor(() -> text(act, R.id.textView_post_bazdid).endsWith("41"));
        assertEquals("41", sitePost(0).getString("post_visit"));
        Intent visit = shadowOf(act.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Adp_Main_Post.Intent_Filter_Post, visit.getAction());
        assertEquals(41, visit.getIntExtra("count_view", 0));
        // The like count shown comes from the post JSON.
        assertEquals("3", text(act, R.id.textview_post_txtlike));
        assertTrue(text(act, R.id.textView_post_author).contains("Sara"));

        // A like raises the count by one and adds the post to the pref_jsonlike list; a second tap
        // takes both back, so the button toggles.
        act.findViewById(R.id.textview_post_ico_like).performClick();
        SiteTest.waitFor(() -> text(act, R.id.textview_post_txtlike).equals("4"));
        assertEquals(1, Post2.fromJsonList(PrefManager.getString(ctx, "pref_jsonlike", "")).size());
        act.findViewById(R.id.textview_post_ico_like).performClick();
        SiteTest.waitFor(() -> text(act, R.id.textview_post_txtlike).equals("3"));
        assertEquals(0, Post2.fromJsonList(PrefManager.getString(ctx, "pref_jsonlike", "")).size());

        // A favourite is stored in the pref_jsonfav list, here post id 1.
        act.findViewById(R.id.textview_post_fav).performClick();
        assertEquals(1, Post2.fromJsonList(PrefManager.getString(ctx, "pref_jsonfav", "")).get(0).getId());
    }

    @Test
    public void aNotifiedPostIsFetchedByIdAndCached() throws Exception {
        // With notification as source and only an id, the page fetches the post itself; act.post
        // stays null until the answer arrives, and the post is then saved in PostDatabase under
        // post_id 3.
        ActViewPost act = open(new Intent().putExtra("id", 3).putExtra("parentList", "notification"));
        SiteTest.waitFor(() -> act.post != null);
        assertEquals(sitePost(2).getString("Post_title"), act.post.getTitle());
        PostDatabase db = new PostDatabase(ctx);
        db.open();
        assertEquals(1, db.getPosts("post_id = 3").size());
        db.close();
    }

    @Test
    public void anUnknownSlugClosesThePage() throws Exception {
        // A slug the site does not know finishes the page with RESULT_OK.
        ActViewPost act = open(new Intent().putExtra("parentList", "slug").putExtra("slug", "no-such-post"));
        SiteTest.waitFor(act::isFinishing);
        assertTrue(act.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(act).getResultCode());
    }

    @Test
    public void anAppPostCanBeStarred() throws Exception {
        // App posts come from the site's appost array and use post_id as their id.
        JSONObject appPost = site.data.getJSONArray("appost").getJSONObject(0);
        ActViewPost act = open(new Intent().putExtra("id", appPost.getInt("post_id"))
                .putExtra("parentList", "appPost").putExtra("ext_json_post", appPost.toString()));
        // App posts hide the like row, but the favourite button still stores them.
        assertEquals(View.GONE, act.findViewById(R.id.liner_post_like).getVisibility());
        act.findViewById(R.id.textview_post_fav).performClick();
        assertEquals(1, Post2.fromJsonList(PrefManager.getString(ctx, "pref_jsonfav", "")).size());
    }

    @Test
    public void aFirstCommentIsSentFromTheDialogAndOthersOpenTheList() throws Exception {
        // Post index 2 is opened with a comment count of 0, so the comment button opens the send
        // dialog; sendTheCommentDialog sends it and the test waits until the text reaches the
        // site's comments.
        ActViewPost act = openListed(sitePost(2), 0);
        act.findViewById(R.id.fab_sendcomment_actview2).performClick();
        sendTheCommentDialog();
        JSONArray comments = site.data.getJSONArray("comments");
        SiteTest.waitFor(() -> comments.toString().contains("Who won?"));
        assertTrue(comments.toString().contains("Who won?"));

        // With two comments the same button instead opens ActComments for post id 1.
        ActViewPost listed = openListed(sitePost(0), 2);
        listed.findViewById(R.id.fab_sendcomment_actview2).performClick();
        Intent list = shadowOf(listed).getNextStartedActivity();
        assertEquals(ActComments.class.getName(), list.getComponent().getClassName());
        assertEquals(1, list.getIntExtra("id", 0));
    }

    /** A post with one custom field, a video sold singly (single) or by VIP subscription (vip). */
    JSONObject paidPost(int single, int vip) throws Exception {
        // Copies post 0 through its string form so the site's own post stays unchanged.
        // Custom_fields and valreria_post_option are both put as strings holding JSON, and the
        // sale entry is keyed by the field's meta_key film1.
        return new JSONObject(sitePost(0).toString())
                .put("Custom_fields", new JSONArray().put(new JSONObject().put("value", site.baseUrl() + "/film.mp4")
                        .put("label", "Film").put("meta_key", "film1").put("meta_type", "video").put("display_type", ""))
                        .toString())
                .put("valreria_post_option", new JSONObject().put("meta_sale", new JSONObject().put("film1",
                        new JSONObject().put("single", single).put("vip", vip).put("price", 1000))).toString());
    }

    static void tapFirstRow(RecyclerView rows) {
        tapRow(rows, 0);
    }

    /**
     * Sends a down and an up event 50 ms apart, 5 px inside the row's top-left corner measured
     * from the list; a row at window (0, 300) in a list at (0, 200) is touched at (5, 105). The
     * tap goes through the list's touch handling, as a finger tap does, not through the row's
     * click.
     */
    static void tapRow(RecyclerView rows, int index) {
        View row = rows.getChildAt(index);
        int[] at = new int[2];
        row.getLocationInWindow(at);
        int[] parent = new int[2];
        rows.getLocationInWindow(parent);
        float x = at[0] - parent[0] + 5, y = at[1] - parent[1] + 5;
        long t = SystemClock.uptimeMillis();
        rows.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        rows.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void aPaidFieldStaysClosedUntilPaidAndAFreeOneOpens() throws Exception {
        // Sold singly and by VIP: without a login the tap only shows the login alert.
        ActViewPost act = openListed(paidPost(1, 1), 2);
        RecyclerView fields = act.findViewById(R.id.act_view_rcv_cf);
        tapFirstRow(fields);
        assertEquals(ctx.getString(R.string.alert_login),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());

        // Logged in as ali, whose orders the site is given as an empty array: the tap checks the
        // orders and offers the VIP payment dialog.
        PrefManager.putBoolean(ctx, "pref_islogin", true);
        PrefManager.putString(ctx, "pref_userlogin", "ali");
        JSONArray orders = new JSONArray();
        site.data.getJSONArray("users").getJSONObject(0).put("orders", orders);
        tapFirstRow(fields);
        SiteTest.waitFor(() -> ShadowDialog.getLatestDialog() instanceof VipPaymentDialog);
        assertTrue(ShadowDialog.getLatestDialog() instanceof VipPaymentDialog);

        // Adding a paid single order for film1 to the same array the site holds makes the next tap
        // open the download/play dialog.
        orders.put(new JSONObject().put("userid", "2").put("gateway", "zarinpal").put("type", "single")
                .put("meta_key", "film1").put("title", "Film").put("subscript_id", "").put("payment_token", "t1")
                .put("payment_time", "2024-03-02").put("description", "").put("payed", 1));
        tapFirstRow(fields);
        SiteTest.waitFor(() -> ShadowDialog.getLatestDialog() instanceof DownloadPlayDialog);
        assertTrue(ShadowDialog.getLatestDialog() instanceof DownloadPlayDialog);

        // With single and vip both 0 the field opens directly, even after logging out.
        ActViewPost free = openListed(paidPost(0, 0), 2);
        PrefManager.putBoolean(ctx, "pref_islogin", false);
        tapFirstRow(free.findViewById(R.id.act_view_rcv_cf));
        assertTrue(ShadowDialog.getLatestDialog() instanceof DownloadPlayDialog);
    }

    @Test
    public void theShareLinkActionSendsThePostLink() throws Exception {
        ActViewPost act = openListed(sitePost(0), 2);
        // The share button shows the sharing row; its link entry starts a chooser wrapping a send
        // intent whose text is the post link, and the main layout is hidden.
        act.findViewById(R.id.act_view_floatbtn_share).performClick();
        assertEquals(View.VISIBLE, act.findViewById(R.id.Ln_sharing).getVisibility());
        act.findViewById(R.id.ln_share_link).performClick();
        Intent chooser = shadowOf(act).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(sitePost(0).getString("Post_link"), send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(View.GONE, act.findViewById(R.id.rl_main).getVisibility());
    }

    /**
     * Builds one custom field entry; display_type is always empty here.
     */
    static JSONObject field(String value, String label, String key, String kind) throws Exception {
        return new JSONObject().put("value", value).put("label", label).put("meta_key", key)
                .put("meta_type", kind).put("display_type", "");
    }

    @Test
    public void customFieldsOpenByTheirKindAndPostLinksByTheirAddress() throws Exception {
        // Two fields: a text one, which opens Act_ShowContent with its HTML, and a link one, which
        // opens Act_Webview with its address.
        ActViewPost act = openListed(new JSONObject(sitePost(0).toString()).put("Custom_fields", new JSONArray()
                .put(field("<p>Lyrics</p>", "Lyrics", "text1", "text"))
                .put(field(site.baseUrl() + "/page", "Page", "link1", "link")).toString()), 2);
        RecyclerView fields = act.findViewById(R.id.act_view_rcv_cf);
        tapRow(fields, 0);
        Intent content = shadowOf(act).getNextStartedActivity();
        assertEquals(Act_ShowContent.class.getName(), content.getComponent().getClassName());
        assertEquals("<p>Lyrics</p>", content.getStringExtra(Act_ShowContent.Ext_Html));
        tapRow(fields, 1);
        assertEquals(site.baseUrl() + "/page", shadowOf(act).getNextStartedActivity().getStringExtra(Act_Webview.Ext_Url));

        WebView web = act.findViewById(R.id.webView);
        // The web view's client decides where links in the post body go: an image address opens
        // Act_Webview, a tel: link starts the dialer and another site's page goes to the browser
        // as ACTION_VIEW with that address.
        WebViewClient links = shadowOf(web).getWebViewClient();
        links.shouldOverrideUrlLoading(web, "https://site.example/photo.jpg");
        assertEquals(Act_Webview.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
        links.shouldOverrideUrlLoading(web, "tel:02112345678");
        assertEquals(Intent.ACTION_DIAL, shadowOf(act).getNextStartedActivity().getAction());
        links.shouldOverrideUrlLoading(web, "https://wordpress.org/");
        Intent browser = shadowOf(act).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://wordpress.org/", browser.getDataString());
    }

    @Test
    public void theChosenTextSizeIsKeptAndAppliedToThePost() throws Exception {
        ActViewPost act = openListed(sitePost(0), 2);
        // The seek bar value is saved under post_txt_size when save is pressed, and the body is
        // reloaded with that font size in its HTML.
        act.findViewById(R.id.post_setting).performClick();
        Dialog dlg = ShadowDialog.getLatestDialog();
        ((SeekBar) dlg.findViewById(R.id.seek_resize)).setProgress(22);
        dlg.findViewById(R.id.save).performClick();
        assertEquals(22, PrefManager.getInt(ctx, "post_txt_size", 0));
        WebView web = act.findViewById(R.id.webView);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("font-size: 22"));
    }
}
