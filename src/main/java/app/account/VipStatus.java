/*
 * Holds a user's VIP time and order list read from a JSON object, plus a nested PaymentRecord type
 * that parses payment entries and checks whether a given item has been paid. The outer class keeps
 * "orders" as a raw JSONArray. PaymentRecord works on JSON arrays of payment objects that callers
 * pass in.
 */
package app.account;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VipStatus {
    private int vipTime;


    private JSONArray orders;

    /**
     * Each key is read in its own try, so a missing "vip_time" leaves 0 and a missing "orders"
     * leaves the array null, without affecting the other key.
     */
    public VipStatus(JSONObject data) {
        try {
            this.vipTime = data.getInt("vip_time");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            this.orders = data.getJSONArray("orders");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    public JSONArray getOrders() {
        return orders;
    }

    public int getVipTime() {
        return vipTime;
    }

    /**
     * Fields default to "" and 0, so a record that is only partly parsed still has no null
     * strings.
     */
    public static class PaymentRecord {

        String userId = "";
        String gateway = "";
        String type = "";
        String metaKey = "";
        String subscriptId = "";
        String paymentToken = "";
        String paymentTime = "";
        String description = "";
        int payed = 0;
        String title = "";

        public static String USER_ID_KEY = "userid";
        public static String GATEWAY_KEY = "gateway";
        public static String TYPE_KEY = "type";
        public static String META_KEY = "meta_key";
        public static String TITLE_KEY = "title";
        public static String SUBSCRIPT_ID_KEY = "subscript_id";
        public static String PAYED_KEY = "payed";
        public static String PAYMENT_TOKEN_KEY = "payment_token";
        public static String PAYMENT_TIME_KEY = "payment_time";
        public static String DESCRIPTION_KEY = "description";

        /**
         * Keys are read in the order shown, and the first failure stops the rest. For example, a
         * missing "title" keeps userid, gateway, type and meta_key but leaves the later fields at
         * their defaults. A record is returned even when nothing could be read.
         */
        public static PaymentRecord parse(JSONObject data) {
            PaymentRecord record = new PaymentRecord();

            try {
                record.userId = data.getString(USER_ID_KEY);
                record.gateway = data.getString(GATEWAY_KEY);
                record.type = data.getString(TYPE_KEY);
                record.metaKey = data.getString(META_KEY);
                record.title = data.getString(TITLE_KEY);
                record.subscriptId = data.getString(SUBSCRIPT_ID_KEY);
                record.paymentToken = data.getString(PAYMENT_TOKEN_KEY);
                record.paymentTime = data.getString(PAYMENT_TIME_KEY);
                record.description = data.getString(DESCRIPTION_KEY);
                record.payed = data.getInt(PAYED_KEY);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return record;
        }

        /**
         * An element that is not an object ends the loop, and the records parsed before it are
         * returned.
         */
        public static List<PaymentRecord> parseList(JSONArray data) {
            List<PaymentRecord> result = new ArrayList<>();

            try {
                for (int i = 0; i < data.length(); i++) {
                    result.add(parse(data.getJSONObject(i)));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return result;
        }

        /**
         * True when any record's metaKey equals key and payed is exactly 1, and an empty list
         * gives false. payed is read last in parse, so a record missing any earlier key keeps
         * payed at 0 and never counts.
         */
        public static Boolean hasPaid(List<PaymentRecord> paids, String key) {
            for (PaymentRecord paid : paids) {
                if (paid.metaKey.equals(key) && paid.getPayed() == 1) {
                    return true;
                }
            }

            return false;
        }

        public int getPayed() {
            return payed;
        }

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }
    }
}
