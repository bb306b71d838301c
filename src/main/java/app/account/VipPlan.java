package app.account;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One VIP subscription plan of the app config: {"subscripts": {"<id>": {"days": n, "price": n}}}.
 */
public class VipPlan {
    public String id;
    public int days;
    public int price;

    /**
     * These keys are not final, so changing one alters parsing for every later call.
     */
    public static String PLANS_KEY = "subscripts";
    public static String DAYS_KEY = "days";
    public static String PRICE_KEY = "price";

    public VipPlan(String id, int days, int price) {
        this.id = id;
        this.days = days;
        this.price = price;
    }

    /**
     * A config without plans, or one that is not JSON, gives an empty list; a plan with a missing
     * field is skipped.
     */
    public static List<VipPlan> parseList(String data) {
        List<VipPlan> plans = new ArrayList<>();

        try {
            JSONObject src = new JSONObject(data).getJSONObject(PLANS_KEY);

            // The list follows the order keys() yields.
            Iterator<String> it = src.keys();
            while (it.hasNext()) {
                String key = it.next();
                // A bad plan is skipped alone and the rest still parse. getInt also accepts
                // numeric strings, e.g. "30".
                try {
                    JSONObject plan = src.getJSONObject(key);
                    plans.add(new VipPlan(key, plan.getInt(DAYS_KEY), plan.getInt(PRICE_KEY)));
                } catch (JSONException e) {

                }
            }
        } catch (JSONException e) {
            // Text without an object "subscripts", or text that is not JSON, gives an empty list.
            e.printStackTrace();
        }

        return plans;
    }

    public String getId() {
        return id;
    }

    public int getDays() {
        return days;
    }

    public int getPrice() {
        return price;
    }
}
