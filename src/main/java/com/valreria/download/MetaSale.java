/*
 * Parses a JSON string and keeps its nested object under "meta_sale" for getMeta; a parse failure
 * or missing key prints the error and leaves an empty object.
 */
package com.valreria.download;

import org.json.JSONObject;

public class MetaSale {

    public static String metaKey="meta_sale";

    public static String vipValue="vip";
    public static String singleValue="single";

    JSONObject meta=new JSONObject();


    public MetaSale(String jsonString) {
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            meta=jsonObject.getJSONObject(metaKey);
        } catch (Exception e){
            e.printStackTrace();
        }
    }


    public JSONObject getMeta(){
            return meta;
    }


}
