/*
 * Turns a JSON settings string into PaymentMethod values, one for each entry under
 * "payments_methods", with the entry's key used as its id. parseList builds the values from JSON,
 * and the getters expose the icon, label and id.
 */
package app.account;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentMethod {
    public String id;
    public int active;
    public String merchantCode;
    public String label;
    public String icon;

    public static String METHODS_KEY = "payments_methods";
    public static String ACTIVE_KEY = "active";
    public static String MERCHANT_CODE_KEY = "merchant_code";
    public static String LABEL_KEY = "label";
    public static String ICON_KEY = "icon";

    public PaymentMethod(String id, int active, String merchantCode, String label, String icon) {
        this.id = id;
        this.active = active;
        this.merchantCode = merchantCode;
        this.label = label;
        this.icon = icon;
    }

    /**
     * Gives an empty list when the string is not JSON or has no "payments_methods" object. An
     * entry that is not an object, or lacks any of the four keys, is dropped without a trace while
     * the others are kept. List order follows the keys iterator of the JSONObject.
     */
    public static List<PaymentMethod> parseList(String data) {
        List<PaymentMethod> methods = new ArrayList<>();

        try {
            JSONObject src= new JSONObject(data);
            JSONObject mSrc = src.getJSONObject(METHODS_KEY);

            Iterator<String> it = mSrc.keys();
            while (it.hasNext()){
                String key = it.next();
                JSONObject method = null;

                try {
                    method = mSrc.getJSONObject(key);

                    // Values are read in argument order, and a failure abandons only this entry.
                    methods.add(new PaymentMethod(
                            key,
                            method.getInt(ACTIVE_KEY),
                            method.getString(MERCHANT_CODE_KEY),
                            method.getString(LABEL_KEY),
                            method.getString(ICON_KEY)
                    ));
                } catch (JSONException e) {

                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return methods;
    }

    public String getIcon(){
        return icon;
    }
    public String getLabel(){
        return label;
    }
    public String getId(){return  id;}
}
