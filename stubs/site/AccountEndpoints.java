package site;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Random;

/**
 * The account part's endpoints: web-view login and logout, forgotten password by mail and by SMS,
 * change password, register (with its SMS code), profile edit, the user's VIP days
 * and orders, and the payment gateway. The gateway takes every payment as unpaid: an order is
 * paid, or a user has VIP days, only when a test sets it in the site's data.
 */
public class AccountEndpoints implements SiteEndpoints {

    final Random random = new Random();

    @Override
    public void register(SiteServer site) {
        JSONObject data = site.data;
        site.route("?valreria_login_web_view", r -> {
            JSONObject key = new JSONObject(new String(Base64.getMimeDecoder().decode(r.param("api_key")), StandardCharsets.UTF_8));
            JSONObject user = user(data, "user_name", key.optString("username"));
            boolean in = user != null && user.getString("password").equals(key.optString("password"));
            return page(in ? "logged in" : "login failed");
        });
        site.route("?valreria_logout_web_view", r -> page("logged out"));
        site.route("?hami_forget", r -> {
            String name = r.in().optString("user_name");
            JSONObject user = user(data, "user_name", name);
            if (user == null) user = userByMeta(data, "user_email", name);
            if (user == null) return "-1";
            list(data, "mails").put(new JSONObject().put("to", user.getJSONObject("meta").optString("user_email")).put("subject", "password reset"));
            return "1";
        });
        site.route("/valreria/generate_password", r -> {
            JSONObject user = userByMeta(data, smsField(data), r.in().optString("username"));
            if (user == null) return result(false, "شماره همراه ثبت نشده است");
            String password = String.valueOf(100000 + random.nextInt(900000));
            user.put("password", password);
            sms(data, r.in().optString("username"), password);
            return result(true, "رمز عبور پیامک شد");
        });
        site.route("?hami_changepass", r -> {
            JSONObject in = r.in();
            JSONObject user = user(data, "user_name", in.optString("user_name"));
            if (user == null || !user.getString("password").equals(in.optString("old_pass"))) return "-1";
            user.put("password", in.getString("new_pass"));
            return "1";
        });
        site.route("/valreria/register_sms", r -> {
            String mobile = new JSONObject(r.param("")).optString("mobile");
            if (userByMeta(data, smsField(data), mobile) != null)
                return result(false, "این شماره قبلا ثبت شده است");
            String code = String.valueOf(1000 + random.nextInt(9000));
            sms(data, mobile, code);
            JSONObject answer = result(true, "");
            answer.getJSONObject("result").put("rand", xor(code));
            return answer;
        });
        site.route("/valreria/register", r -> {
            JSONObject meta = labels(data, decoded(new JSONObject(r.param(""))));
            String name = meta.optString("user_login");
            if (name.isEmpty() || meta.optString("user_pass").isEmpty())
                return result(false, "نام کاربری و رمز عبور لازم است");
            if (user(data, "user_name", name) != null) return result(false, "نام کاربری تکراری است");
            JSONArray users = data.getJSONArray("users");
            JSONObject user = new JSONObject().put("user_name", name).put("password", meta.remove("user_pass"))
                    .put("customer", new JSONObject().put("id", 100 + users.length())).put("meta", meta);
            users.put(user);
            return answer(user, "ثبت نام انجام شد");
        });
        site.route("/valreria/user_edit", r -> {
            JSONObject in = labels(data, decoded(new JSONObject(r.param(""))));
            JSONObject user = user(data, "id", in.remove(""));
            if (user == null || !user.getString("password").equals(in.remove("user_pass")))
                return result(false, "کاربر یافت نشد");
            for (String key : keys(in))
                user.getJSONObject("meta").put(key, in.get(key));
            return answer(user, "ویرایش انجام شد");
        });
        site.route("/valreria/meta_sale_uinfo", r -> {
            JSONObject info = new JSONObject(data.getJSONObject("sale_info").toString());
            String name = r.params.containsKey("") ? new JSONObject(r.param("")).optString("username") : "";
            JSONObject user = user(data, "user_name", name);
            if (!name.isEmpty() && user == null)
                return new JSONObject().put("success", false).put("data", new JSONObject().put("msg", "کاربر یافت نشد"));
            if (user != null)
                info.put("vip_time", user.optInt("vip_time")).put("orders", user.optJSONArray("orders") == null ? new JSONArray() : user.getJSONArray("orders"));
            return new JSONObject().put("success", true).put("data", info);
        });
        site.route("/valreria/meta_sale_pay", r -> {
            JSONObject in = r.in();
            JSONObject user = user(data, "user_name", in.optString("username"));
            if (user == null) return page("کاربر یافت نشد");
            if (!user.has("orders")) user.put("orders", new JSONArray());
            JSONObject order = new JSONObject().put("userid", String.valueOf(user.getJSONObject("customer").getInt("id")))
                    .put("gateway", in.optString("gateway")).put("type", in.optString("type"))
                    .put("meta_key", in.optString("meta_key")).put("subscript_id", in.optString("subscript_id"))
                    .put("title", in.has("post") ? "post " + in.optString("post") : "VIP " + in.optString("subscript_id"))
                    .put("payment_token", String.valueOf(random.nextInt(1000000))).put("payment_time", String.valueOf(System.currentTimeMillis() / 1000))
                    .put("description", "payment not completed").put("payed", 0);
            user.getJSONArray("orders").put(order);
            return page("payment not completed");
        });
    }

    /** The user whose field (user_name, or the customer's id) has the value; null when none. */
    static JSONObject user(JSONObject data, String field, Object value) throws Exception {
        JSONArray users = data.getJSONArray("users");
        for (int i = 0; i < users.length(); i++) {
            JSONObject user = users.getJSONObject(i);
            Object have = field.equals("id") ? user.getJSONObject("customer").get("id") : user.get(field);
            if (String.valueOf(have).equals(String.valueOf(value))) return user;
        }
        return null;
    }

    static JSONObject userByMeta(JSONObject data, String key, String value) throws Exception {
        JSONArray users = data.getJSONArray("users");
        for (int i = 0; i < users.length(); i++) {
            JSONObject user = users.getJSONObject(i);
            if (!value.isEmpty() && value.equals(user.getJSONObject("meta").optString(key))) return user;
        }
        return null;
    }

    /** What the site has sent (mails, sms), kept in a list of its data. */
    static JSONArray list(JSONObject data, String name) throws Exception {
        if (!data.has(name)) data.put(name, new JSONArray());
        return data.getJSONArray(name);
    }

    static String smsField(JSONObject data) throws Exception {
        return data.getJSONObject("register_form").getJSONObject("valreria_sms").optString("field");
    }

    static void sms(JSONObject data, String to, String text) throws Exception {
        list(data, "sms").put(new JSONObject().put("to", to).put("text", text));
    }

    /** The code as the app reads it: each character XOR 0x0f. */
    static String xor(String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) chars[i] ^= 0x0f;
        return new String(chars);
    }

    /** The app URL-encodes each text value of the fields it sends. */
    static JSONObject decoded(JSONObject in) throws Exception {
        for (String key : keys(in))
            if (in.get(key) instanceof String) in.put(key, URLDecoder.decode(in.getString(key), StandardCharsets.UTF_8));
        return in;
    }

    /** A check-box field comes as the JSON text of the labels chosen; the site keeps them joined by commas. */
    static JSONObject labels(JSONObject data, JSONObject in) throws Exception {
        JSONArray form = data.getJSONObject("register_form").getJSONArray("register_form");
        for (int i = 0; i < form.length(); i++) {
            String name = form.getJSONObject(i).getString("name");
            if (form.getJSONObject(i).getString("type").equals("chack_box") && in.optString(name).startsWith("[")) {
                JSONArray chosen = new JSONArray(in.getString(name));
                List<String> labels = new ArrayList<>();
                for (int j = 0; j < chosen.length(); j++) labels.add(chosen.getString(j));
                in.put(name, String.join(",", labels));
            }
        }
        return in;
    }

    static List<String> keys(JSONObject object) {
        List<String> keys = new ArrayList<>();
        object.keys().forEachRemaining(keys::add);
        return keys;
    }

    static JSONObject result(boolean status, String msg) throws Exception {
        return new JSONObject().put("result", new JSONObject().put("status", status).put("msg", msg));
    }

    /** status true with the user as the login answer gives it (customer and meta). */
    static JSONObject answer(JSONObject user, String msg) throws Exception {
        JSONObject meta = user.getJSONObject("meta");
        user.getJSONObject("customer").put("first_name", meta.optString("first_name")).put("last_name", meta.optString("last_name"))
                .put("email", meta.optString("user_email"));
        JSONObject answer = result(true, msg);
        answer.getJSONObject("result").put("customer", user.getJSONObject("customer")).put("meta", meta);
        return answer;
    }

    static String page(String text) {
        return "<html><body>" + text + "</body></html>";
    }
}
