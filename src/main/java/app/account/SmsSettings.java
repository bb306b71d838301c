/*
 * Reads SMS verification settings from a JSON string: the enable flag and field name come from
 * "valreria_sms", and the login label from the "register_form" array. isSmsEnabled also checks a
 * feature flag, so the stored flag matters only when that feature is on.
 */
package app.account;

import android.content.Context;

import com.mivanix.wp.R;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import features.FeatureFlags;

public class SmsSettings {
    private int enabled;
    private String fieldName;

    private String json;

    /**
     * The raw JSON is kept for getLoginLabel. When "valreria_sms" is missing or incomplete, SMS is
     * off and the field name is "".
     */
    public SmsSettings(String data) {
        json = data;
        try {
            JSONObject smsSettings = new JSONObject(data).getJSONObject("valreria_sms");

            enabled = smsSettings.getInt("enable");
            fieldName = smsSettings.getString("field");
        } catch (JSONException e) {
            enabled = 0;
            fieldName = "";

            e.printStackTrace();
        }
    }

    /**
     * Returns 0 whenever the "F-sms-verification" flag is off, and otherwise the stored "enable"
     * value unchanged.
     */
    public int isSmsEnabled() {
        if (!FeatureFlags.isEnabled("F-sms-verification")) {
            return 0;
        }

        return enabled;
    }

    public String getField() {
        return fieldName;
    }

    /**
     * Parses the stored JSON again on each call and returns the title of the first field whose
     * trimmed name is "user_login". Without such a field, or when the JSON is bad, it falls back
     * to the customer_title_login string resource.
     */
    public String getLoginLabel(Context context) {
        try {
            List<RegisterField> fields = RegisterField.parseList(new JSONObject(json).getJSONArray("register_form"));

            for (RegisterField field : fields) {
                if (field.getName().trim().equals("user_login")) {
                    return field.getTitle();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return context.getResources().getString(R.string.customer_title_login);
    }
}
