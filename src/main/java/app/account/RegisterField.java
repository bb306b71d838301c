/*
 * Describes one field of a server-defined registration form and holds static helpers that parse
 * such fields, choose an Android input type, and check emails, phone numbers and a login setting.
 * parse builds a field from one JSON object, parseList collects these while leaving out any that
 * fail, and compareTo sorts fields by their order value. Flags such as required, active and the
 * display options stay as the raw strings from the JSON.
 */
package app.account;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.InputType;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import prefs.PrefManager;

public class RegisterField implements Comparable<RegisterField>{
    private String title;
    private String name;
    private String defaultValue;
    public String required;
    private String active;
    private String displayRegister;
    private String displayEdit;
    private int order;
    private JSONArray values;
    private String type = null;
    private String validate = null;
    public Bitmap icon=null;

    public static String TYPE_EMAIL = "email";
    public static String TYPE_PASSWORD = "password";
    public static String TYPE_NUMBER = "number";
    public static String TYPE_PHONE = "phone";
    public static String GROUP_GENERAL = "general";

    public RegisterField(String title, String name, String defaultValue, String required, String active, String displayRegister, String displayEdit, int order, JSONArray values, String type, String validate) {
        this.title = title;
        this.name = name;
        this.defaultValue = defaultValue;
        this.required = required;
        this.active = active;
        this.displayRegister = displayRegister;
        this.displayEdit = displayEdit;
        this.order = order;
        this.values = values;
        this.type = type;
        this.validate = validate;
    }

    public static String normalizeUrl(String data) {
        data = data.toLowerCase().trim();

        if (data.contains("https://www.")) {
            data = data.replace("https://www.", "@");
        }
        else if (data.contains("https://")) {
            data = data.replace("https://", "@");
        }
        else if (data.contains("http://www.")) {
            data = data.replace("http://www.", "@");
        }
        else if (data.contains("http://")) {
            data = data.replace("http://", "@");
        }

        return data;
    }
    /**
     * The local part is letters, digits, "_" or "-" in dot-separated pieces. The domain is
     * dot-separated letters and digits and must end in a dot plus at least two letters, so a
     * domain without a dot or with a hyphen fails. The pattern is compiled again on every call.
     */
    public static boolean isValidEmail(String target) {
        Pattern EMAIL_ADDRESS = Pattern.compile("^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@"
                        + "[A-Za-z0-9]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$");
        return EMAIL_ADDRESS.matcher(target).matches();
    }
    /**
     * "validate" is optional and becomes "" when it is missing or null. Every other key is
     * required, and a missing or wrongly typed one makes this return null after the exception is
     * printed.
     */
    public static RegisterField parse(JSONObject source){
        try {
            String validate = "";

            if (! source.isNull("validate"))
                validate = source.getString("validate");

            return new RegisterField(source.getString("title")
                    ,source.getString("name")
                    ,source.getString("default")
                    ,source.getString("required")
                    ,source.getString("active")
                    ,source.getString("display_register")
                    ,source.getString("display_edit")
                    ,source.getInt("order")
                    ,source.getJSONArray("values")
                    ,source.getString("type")
                    ,validate);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return  null;
    }

    /**
     * Compares the trimmed type with the known names. "general" and any unknown name both give
     * plain text, while email and password add their text variation to the text class.
     */
    public static int getInputType (String type){

        if (type.trim().equals(GROUP_GENERAL))
            return InputType.TYPE_CLASS_TEXT;
        else if (type.trim().equals(TYPE_EMAIL))
            return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS;
        else if (type.trim().equals(TYPE_PHONE))
            return InputType.TYPE_CLASS_PHONE;
        else if (type.trim().equals(TYPE_NUMBER))
            return InputType.TYPE_CLASS_NUMBER;
        else if (type.trim().equals(TYPE_PASSWORD))
            return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;

        return InputType.TYPE_CLASS_TEXT;
    }

    /**
     * Reads setting.ENTER_WITH_LOGIN from the stored register form JSON, and gives false when that
     * JSON or key cannot be read.
     */
    public static boolean isLoginEnabled(Context context) {
        String jsonSettings = new PrefManager().getRegisterForm(context);

        boolean isEnabled = false;

        try {
            isEnabled = new JSONObject(jsonSettings).getJSONObject("setting").getBoolean("ENTER_WITH_LOGIN");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return isEnabled;
    }

    /**
     * An element that getString rejects is printed and skipped, so the result can be shorter than
     * the array.
     */
    public static List<String> parseStrings(JSONArray list) {
        List<String> result=new ArrayList<>();

        for (int i=0;i<list.length();i++){
            try {
                result.add(list.getString(i));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * parse returns null for malformed objects; those are left out of the list.
     */
    public static List<RegisterField> parseList(JSONArray list) {
        List<RegisterField> result=new ArrayList<>();

        for (int i=0;i<list.length();i++){
            try {
                RegisterField field = RegisterField.parse(list.getJSONObject(i));
                if (field != null)
                    result.add(field);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * Only the trimmed length is checked, so any 11-character value passes, whether or not it is
     * digits.
     */
    public static boolean isPhoneNumber(String value) {
        return value.trim().length() == 11;
    }

    public String getActive() {
        return active;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public String getDisplayEdit() {
        return displayEdit;
    }

    public String getDisplayRegister() {
        return displayRegister;
    }

    public String getName() {
        return name;
    }

    public int getOrder() {
        return order;
    }

    public String getRequired() {
        return required;
    }

    public String getTitle() {
        return title;
    }

    /**
     * A null type or validate comes back as "", so callers can compare the result without a null
     * check.
     */
    public String getType() {
        return this.type == null ? "" : this.type;
    }

    public String getValidate() {
        return this.validate == null ? "" : this.validate;
    }

    public JSONArray getValues() {
        return values;
    }

    /**
     * Sorts ascending by order. Equal orders compare as 0, so a stable sort keeps those fields in
     * their input order.
     */
    @Override
    public int compareTo(@NonNull RegisterField o) {
        if (this.getOrder() > o.getOrder()) {
            return 1;
        } else if (this.getOrder() < o.getOrder()) {
            return -1;
        }
        return 0;
    }
}
