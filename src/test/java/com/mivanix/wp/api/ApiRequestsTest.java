/*
 * Runs the app's request builders and response parsers against a local SiteServer that starts
 * before each test and stops after it. WpApplication.baseUrl points at that server, so every
 * request address resolves there. send drives UrlRequestTask the way the screens do and waits for
 * its callback, and sportPage uses it to fetch one page of a category's post list. The tests check
 * paging, the like and visit counters, a comment round trip and login encoding, and that empty or
 * malformed answers parse to nothing.
 */
package com.mivanix.wp.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.http.UrlRequestTask;
import data.Post2;
import f1.Comment;
import site.SiteServer;

@RunWith(RobolectricTestRunner.class)
public class ApiRequestsTest {

    SiteServer site;
    Context context = RuntimeEnvironment.getApplication();

    @Before
    public void startSite() throws Exception {
        site = SiteServer.start();
        // Set before any test builds a request address, so those addresses point at this test's
        // server.
        WpApplication.baseUrl = site.baseUrl();
    }

    @After
    public void stopSite() {
        site.stop();
    }

    /** Sends one request the way the screens do and returns the site's answer. */
    String send(String url, String method, ArrayList<NameValuePair> params) throws InterruptedException {
        // A one-element array lets the anonymous listener store its answer; it stays null until a
        // callback fires.
        final String[] answer = new String[1];
        UrlRequestTask task = new UrlRequestTask(context, url, method);
        task.setParams(params);
        task.listener = new UrlRequestTask.ResponseListener() {
            public void onSuccess(Object tag, String result, int code) { answer[0] = result; }
            // A failure becomes the text "error " plus the code, so the caller gets a string
            // rather than null.
            public void onError(Object tag, Exception e, int code) { answer[0] = "error " + code; }
        };
        task.execute();
        // Idles the main looper so the task's callback is delivered, checking every 10 ms for at
        // most 300 rounds, about three seconds; if no answer arrives, send returns null.
        for (int i = 0; i < 300 && answer[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return answer[0];
    }

    List<Post2> sportPage(int page) throws Exception {
        // Asks for category "2" sorted as "popular" at the given page; the assertions below expect
        // one post per page.
        return ApiUtils.parsePostList(context, send(ApiRequests.postGetUrl(), "POST",
                ApiRequests.postListParams(new JSONArray(), "", new JSONArray(), new JSONArray().put("2"), "",
                        "popular", page, 1)));
    }

    @Test
    public void postListOfACategoryComesSortedAndPaged() throws Exception {
        List<Post2> first = sportPage(0);
        List<Post2> second = sportPage(1);

        assertEquals(1, first.size());
        assertEquals("City marathon", first.get(0).getTitle());
        assertEquals(Arrays.asList(2), first.get(0).categoryIds);
        assertEquals("Cup final", second.get(0).getTitle());
        assertEquals(Arrays.asList(2, 3), second.get(0).categoryIds);
        assertEquals("https://site.example/cup-final", second.get(0).getLink());
        // Page 2 is past the last sport post, so the list comes back empty rather than failing.
        assertTrue(sportPage(2).isEmpty());
    }

    @Test
    public void likeAndVisitCountThroughTheSite() throws Exception {
        JSONObject like = new JSONObject(send(ApiRequests.likeUrl(), "POST", ApiRequests.likeParams(3, 1)));
        JSONObject visit = new JSONObject(send(ApiRequests.visitUrl(), "POST", ApiRequests.postIdParams(3)));

        assertEquals(10, like.getJSONObject("result").getInt("likes"));
        assertEquals(96, visit.getJSONObject("result").getInt("visit"));
        // Reads the post list again to check that the counts the site returned for the like and
        // the visit are the ones it now reports with the post.
        Post2 marathon = sportPage(0).get(0);
        assertEquals("10", marathon.getMetaValue("post_like"));
        assertEquals(96, marathon.getVisitCount());
    }

    @Test
    public void sentCommentIsListedWithThePost() throws Exception {
        // The content holds &, %, : and ?, so the assertion below shows the text survives URL
        // encoding unchanged; parseResult reads 1 from the site's answer.
        String sent = send(ApiRequests.submitCommentUrl(1, "Ali", "ali@example.org", "url",
                "Tea & cake: 50% off?", 0, 0, "", ""), "GET", null);
        List<Comment> comments = ApiUtils.parseComments(context,
                send(ApiRequests.commentsUrl(10, 0, 1), "GET", null), 1);

        assertEquals(1, ApiUtils.parseResult(sent));
        // Three comments come back: the new one last, at index 2, and the one at index 1 replies
        // to comment 1.
        assertEquals(3, comments.size());
        assertEquals("Tea & cake: 50% off?", comments.get(2).getContent());
        assertEquals(1, comments.get(1).getParent());
    }

    @Test
    public void aLoginKeyWithAPlusInItsBase64ReachesTheSiteWhole() throws Exception {
        // The stored user's password is changed before login, so the site checks the same
        // characters the request carries; the page text is the assertion message when it fails.
        site.data.getJSONArray("users").getJSONObject(0).put("password", "a?b?c>d");
        String page = send(ApiRequests.loginUrl("ali", "a?b?c>d"), "GET", null);
        assertTrue(page, page.contains("logged in"));
    }

    @Test
    public void emptyOrBrokenPostListAndBannerAnswersGiveNone() {
        // Plain "0" and "null" answers mean no posts and raise no toast, while an HTML page is a
        // parse error that shows the error_parsjson toast.
        assertTrue(ApiUtils.parsePostList(context, "0").isEmpty());
        assertTrue(ApiUtils.parsePostList(context, "null").isEmpty());
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        assertTrue(ApiUtils.parsePostList(context, "<html>error</html>").isEmpty());
        assertEquals(context.getString(com.mivanix.wp.R.string.error_parsjson), ShadowToast.getTextOfLatestToast());
        // Clears the toast from the HTML case so the next assertion can only see one raised by
        // parseBanners.
        ShadowToast.reset();
        // This banner answer yields no banners and the same error toast.
        assertTrue(ApiUtils.parseBanners(context, "{\"banner4\":[{\"title\":\"News\",\"type\":\"post\",\"value\":\"1\",\"pic\":\"\"}]}").isEmpty());
        assertEquals(context.getString(com.mivanix.wp.R.string.error_parsjson), ShadowToast.getTextOfLatestToast());
    }
}
