package data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.mivanix.wp.api.ApiUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PostDatabaseTest {

    Context context = RuntimeEnvironment.getApplication();
    PostDatabase db = new PostDatabase(context);

    @Before
    public void open() {
        db.open();
        db.saveCategories(Arrays.asList(new Category(1, "News", 0, 1, ""), new Category(2, "Sport", 0, 1, ""),
                new Category(3, "Football", 2, 1, ""), new Category(4, "Cup", 3, 0, "")));
    }

    @After
    public void close() {
        db.close();
    }

    @Test
    public void parsedPostsAreStoredAndFoundThroughTheirCategories() {
        List<Post2> posts = ApiUtils.parsePostList(context, "{\"status\":1,\"post\":["
                + "{\"id\":7,\"Post_author\":\"Sara\",\"Post_date\":\"2024-03-01 10:00:00\",\"Post_content\":\"<p>a</p>\","
                + "\"Post_title\":\"Library\",\"Comment_count\":2,\"Comment_status\":\"open\",\"Post_pic\":\"null\",\"cat\":\"1\",\"post_like\":\"3\"},"
                + "{\"id\":8,\"Post_author\":\"Reza\",\"Post_date\":\"2024-03-02 10:00:00\",\"Post_content\":\"<p>b</p>\","
                + "\"Post_title\":\"Cup final\",\"Comment_count\":0,\"Comment_status\":\"close\",\"Post_pic\":\"\",\"cat\":\"2,3\",\"post_visit\":\"60\"}]}");
        db.insertPosts(posts);

        List<TermRelation> football = db.getRelations("term_taxonomy_id in (3)");
        assertEquals(1, football.size());
        Post2 stored = db.getPosts("post_id = " + football.get(0).getPostId()).get(0);
        assertEquals("Cup final", stored.getTitle());
        assertEquals(60, stored.getVisitCount());
        assertEquals(Arrays.asList(2, 3), stored.categoryIds);
        assertEquals(Arrays.asList("Football", "Sport"), sorted(db.getCategoryNames(8)));
        assertEquals("3", String.valueOf(db.getPosts("").get(1).getMetaValue("post_like")));
        assertEquals("Cup final", db.getPosts("").get(0).getTitle());
    }

    @Test
    public void storingAPostAgainReplacesIt() {
        Post2 post = new Post2(7, "Sara", "2024-03-01 10:00:00", "", "Library", 0, "open", "",
                "{\"id\":7,\"Post_title\":\"Library\",\"post_visit\":\"1\"}");
        db.savePost(post);
        post.meta = "{\"id\":7,\"Post_title\":\"Library\",\"post_visit\":\"2\"}";
        db.savePost(post);

        assertEquals(1, db.getPosts("").size());
        assertEquals(2, db.getPosts("").get(0).getVisitCount());
    }

    @Test
    public void categoryTreeIsWalkedDownToTheLeaves() {
        assertTrue(db.hasChildCategories(2));
        assertFalse(db.hasChildCategories(4));
        List<Integer> ids = new ArrayList<>();
        for (Category c : PostDatabase.getDescendantCategories(2, context)) ids.add(c.getId());
        assertEquals(Arrays.asList(2, 3, 4), ids);

        db.saveCategories(Arrays.asList(new Category(9, "Only", 0, 0, "")));
        assertEquals(1, db.getCategories("").size());
    }

    @Test
    public void appPostsOfEachMenuComeInTheirOrder() {
        db.savePosts(ApiUtils.parsePosts(context, "{\"appost\":["
                + "{\"post_id\":\"5\",\"Post_author\":\"a\",\"Post_date\":\"d\",\"Post_content\":\"\",\"Post_title\":\"Site\",\"Comment_count\":0,"
                + "\"Comment_status\":\"close\",\"Post_pic\":\"\",\"order_post\":2,\"Menu\":1,\"Type\":3,\"Metadata\":\"https://w.org\",\"icon\":\"i.png\",\"required_login\":0},"
                + "{\"post_id\":\"-1\",\"Title\":\"Pages\",\"order_post\":1,\"Menu\":1,\"Type\":0,\"Metadata\":\"\",\"icon\":\"\",\"required_login\":0},"
                + "{\"post_id\":\"6\",\"Post_author\":\"a\",\"Post_date\":\"d\",\"Post_content\":\"\",\"Post_title\":\"Orders\",\"Comment_count\":0,"
                + "\"Comment_status\":\"close\",\"Post_pic\":\"\",\"order_post\":1,\"Menu\":2,\"Type\":12,\"Metadata\":\"\",\"icon\":\"\",\"required_login\":1}]}"));

        List<Post> menu1 = db.getAppPosts("menu=1");
        assertEquals("Pages", menu1.get(0).getTitle());
        assertEquals("Site", menu1.get(1).getTitle());
        assertEquals("https://w.org", menu1.get(1).getValue());
        assertEquals("i.png", menu1.get(1).getImage());
        assertEquals(1, db.getAppPosts("menu=2").get(0).loginRequired);
    }

    static List<String> sorted(List<String> list) {
        List<String> copy = new ArrayList<>(list);
        copy.sort(null);
        return copy;
    }
}
