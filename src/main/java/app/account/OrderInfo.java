/*
 * Wraps an order's JSON, keeping its "meta" and "customer" objects and the customer id, and lets
 * callers read, add and remove meta entries. Missing parts fall back to empty objects, so meta is
 * never null after either constructor.
 */
package app.account;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderInfo {
    JSONObject meta;



    JSONObject customer;
    private int customerId;

    public  OrderInfo(JSONObject data){
        try {
            meta = data.getJSONObject("meta");
        } catch (JSONException e) {
            e.printStackTrace();

            meta = new JSONObject();
        }

        // If "customer" exists but has no integer "id", the parsed object is replaced by an empty
        // one and customerId stays 0.
        try
        {
            customer=data.getJSONObject("customer");
            this.customerId= customer.getInt("id");
        }catch (JSONException e){
            customer = new JSONObject();
            e.printStackTrace();
        }
    }

    /**
     * Returns "" when the key is absent or holds JSON null, since isNull is true for both.
     */
    public String getMetaString(String key){
        try {
            if (! meta.isNull(key))
                return meta.getString(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return "";
    }

    public int getCustomerId() {
        return customerId;
    }

    public JSONObject getMeta() {
        return meta;
    }

    public void putMeta(String key, Object value){
        try {
            meta.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void removeMeta(String key){
        meta.remove(key);
    }
    /**
     * Builds an empty order, and customerId keeps its default of 0.
     */
    public OrderInfo(){
        meta=new JSONObject();
        customer=new JSONObject();
    }
}
