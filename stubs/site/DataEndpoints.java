package site;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The data part's endpoints: start-up sync (?check, ?appost, ?cats, ?setting, register form,
 * login), the post list (post/get), likes, visits and comments.
 */
public class DataEndpoints implements SiteEndpoints {

    @Override
    public void register(SiteServer site) {
        JSONObject data = site.data;
        site.route("?check", r -> {
            data.getJSONArray("checks").put(r.in().getJSONObject("uinfo"));
            return new JSONObject().put("result", "1");
        });
        site.route("?appost", r -> new JSONObject().put("appost", data.getJSONArray("appost")));
        site.route("?cats", r -> new JSONObject().put("cats", data.getJSONArray("cats")));
        site.route("?setting", r -> data.getJSONObject("settings"));
        site.route("/valreria/get_register_form", r -> data.getJSONObject("register_form"));
        site.route("/valreria/login_register_form", r -> login(data, new JSONObject(r.param(""))));
        site.route("/wp-json/valreria/api/v1/post/get", r -> postList(data, r.in()));
        site.route("/wp-json/valreria/api/v1/post/like", r -> {
            JSONObject post = post(data, r.in().getInt("post_id"));
            int likes = Math.max(0, post.optInt("post_like") + (r.in().getInt("like") == 1 ? 1 : -1));
            post.put("post_like", String.valueOf(likes));
            return new JSONObject().put("result", new JSONObject().put("status", 1).put("likes", likes));
        });
        site.route("/wp-json/valreria/api/v1/post/visit", r -> {
            JSONObject post = post(data, r.in().getInt("post_id"));
            int visits = post.optInt("post_visit") + 1;
            post.put("post_visit", String.valueOf(visits));
            return new JSONObject().put("result", new JSONObject().put("status", 1).put("visit", visits));
        });
        site.route("?scomments", r -> addComment(data, r.in()));
        site.route("?gcomments", r -> comments(data, r.in()));
    }

    static JSONObject post(JSONObject data, int id) throws Exception {
        JSONArray posts = data.getJSONArray("posts");
        for (int i = 0; i < posts.length(); i++) {
            if (posts.getJSONObject(i).getInt("id") == id) return posts.getJSONObject(i);
        }
        throw new SiteServer.Status(404, "no post " + id);
    }

    /** error 1 and the user's customer and meta; -2 for an unknown user, -3 for a wrong password. */
    static JSONObject login(JSONObject data, JSONObject in) throws Exception {
        JSONArray users = data.getJSONArray("users");
        for (int i = 0; i < users.length(); i++) {
            JSONObject user = users.getJSONObject(i);
            if (user.getString("user_name").equals(in.optString("user_name"))) {
                if (!user.getString("password").equals(in.optString("password"))) {
                    return new JSONObject().put("error", -3);
                }
                return new JSONObject().put("error", 1).put("customer", user.getJSONObject("customer"))
                        .put("meta", user.getJSONObject("meta"));
            }
        }
        return new JSONObject().put("error", -2);
    }

    static boolean anyIn(JSONArray wanted, List<String> have) throws Exception {
        if (wanted == null || wanted.length() == 0) return true;
        for (int i = 0; i < wanted.length(); i++) {
            if (have.contains(wanted.get(i).toString())) return true;
        }
        return false;
    }

    static List<String> split(String csv) throws Exception {
        List<String> list = new ArrayList<>();
        for (String s : csv.split("[, ]+")) {
            if (!s.isEmpty()) list.add(s);
        }
        return list;
    }

    /** Posts matching every given filter, sorted, one page (page counts from 0). */
    static JSONObject postList(JSONObject data, JSONObject in) throws Exception {
        JSONObject filter = in.optJSONObject("filter");
        if (filter == null) filter = new JSONObject();
        String search = URLDecoder.decode(filter.optString("search"), StandardCharsets.UTF_8);
        List<JSONObject> found = new ArrayList<>();
        JSONArray posts = data.getJSONArray("posts");
        for (int i = 0; i < posts.length(); i++) {
            JSONObject p = posts.getJSONObject(i);
            if (anyIn(filter.optJSONArray("cat_id"), split(p.optString("cat")))
                    && anyIn(filter.optJSONArray("tag"), split(p.optString("tag")))
                    && anyIn(filter.optJSONArray("post_id"), split(p.optString("id")))
                    && (filter.optString("slug").isEmpty() || filter.optString("slug").equals(p.optString("slug")))
                    && (p.optString("Post_title") + p.optString("Post_content")).contains(search)) {
                found.add(withCommentCount(data, p));
            }
        }
        String sort = in.optString("sort");
        Comparator<JSONObject> order = Comparator.comparing(p -> p.optString("Post_date"));
        if (sort.equals("oldest")) {
            found.sort(order);
        } else if (sort.equals("popular")) {
            found.sort(Comparator.comparing((JSONObject p) -> p.optInt("post_visit")).reversed());
        } else if (sort.equals("comments")) {
            found.sort(Comparator.comparing((JSONObject p) -> p.optInt("Comment_count")).reversed());
        } else {
            found.sort(order.reversed());
        }
        int count = in.optInt("count", 10);
        int from = Math.min(found.size(), in.optInt("page") * count);
        return new JSONObject().put("status", 1)
                .put("post", new JSONArray(found.subList(from, Math.min(found.size(), from + count))));
    }

    static JSONObject withCommentCount(JSONObject data, JSONObject post) throws Exception {
        int n = 0;
        JSONArray comments = data.getJSONArray("comments");
        for (int i = 0; i < comments.length(); i++) {
            if (comments.getJSONObject(i).getInt("Post_id") == post.getInt("id")) n++;
        }
        return new JSONObject(post.toString()).put("Comment_count", n);
    }

    /** Adds a comment to an open post: result "1", or "0" when the post is closed or the text empty. */
    static JSONObject addComment(JSONObject data, JSONObject in) throws Exception {
        JSONObject post = post(data, in.getInt("comment_post_id"));
        if (!post.optString("Comment_status").equals("open") || in.optString("comment_content").trim().isEmpty()) {
            return new JSONObject().put("result", "0");
        }
        JSONArray comments = data.getJSONArray("comments");
        comments.put(new JSONObject().put("Comment_id", String.valueOf(comments.length() + 1))
                .put("Post_id", post.getInt("id")).put("Comment_author", in.optString("comment_author"))
                .put("Comment_date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date())).put("Comment_content", in.getString("comment_content"))
                .put("Comment_parent", String.valueOf(in.optInt("comment_parent"))));
        return new JSONObject().put("result", "1");
    }

    /** Count comments of a post after the first LastCount. */
    static JSONObject comments(JSONObject data, JSONObject in) throws Exception {
        JSONArray all = data.getJSONArray("comments");
        JSONArray page = new JSONArray();
        int skip = in.optInt("LastCount");
        for (int i = 0; i < all.length() && page.length() < in.optInt("Count", 10); i++) {
            if (all.getJSONObject(i).getInt("Post_id") == in.optInt("Post_id") && skip-- <= 0) {
                page.put(all.getJSONObject(i));
            }
        }
        return new JSONObject().put("comments", page);
    }
}
