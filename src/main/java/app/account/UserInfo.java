package app.account;

import org.json.JSONObject;

/** The logged-in user as the login answer stored under pref_infologin describes it ("customer"). */
public class UserInfo {

    String firstName = "";
    String lastName = "";
    String email = "";

    /** An empty or broken text gives a user with empty names. */
    public static UserInfo fromJson(String json) {
        UserInfo user = new UserInfo();
        try {
            JSONObject customer = new JSONObject(json).getJSONObject("customer");
            user.firstName = customer.optString("first_name", "");
            user.lastName = customer.optString("last_name", "");
            user.email = customer.optString("email", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return user;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getEmail() {
        return email;
    }
}
