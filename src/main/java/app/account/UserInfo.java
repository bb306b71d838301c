package app.account;

import org.json.JSONObject;

/** The logged-in user's names from the login answer stored under pref_infologin (its "meta"). */
public class UserInfo extends OrderInfo {

    UserInfo(JSONObject data) {
        super(data);
    }

    /** An empty or broken text gives a user with empty names. */
    public static UserInfo fromJson(String json) {
        // Null or broken text also throws here, so callers never get null back.
        try {
            return new UserInfo(new JSONObject(json));
        } catch (Exception e) {
            return new UserInfo(new JSONObject());
        }
    }

    /**
     * Each getter reads the meta field of that key.
     */
    public String getFirstName() {
        return getMetaString("first_name");
    }

    public String getLastName() {
        return getMetaString("last_name");
    }

    public String getEmail() {
        return getMetaString("user_email");
    }
}
