package mainpage;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One block of the site-designed home page, or one banner inside a block. viewType is the block
 * kind ("1" banner, "4" four banners, "5" horizontal list, "6" grid); type is what a tap opens
 * (1 post, 2 category, 3 web page) and value its target, or the block's own JSON.
 */
public class Banner2 {

    String title;
    String viewType;
    int type;
    String value;
    String image;
    /**
     * order is the block's index in the array, not a field of the JSON.
     */
    int order;

    public Banner2(String title, String viewType, int type, String value, String image, int order) {
        this.title = title;
        this.viewType = viewType;
        this.type = type;
        this.value = value;
        this.image = image;
        this.order = order;
    }

    /** The "main_page" array of the stored ?setting answer. */
    public static List<Banner2> parseList(String json) throws JSONException {
        List<Banner2> list = new ArrayList<>();
        JSONArray array = new JSONObject(json).getJSONArray("main_page");
        for (int i = 0; i < array.length(); i++) {
            JSONObject o = array.getJSONObject(i);
            // Missing fields become "" or 0, and type 0 matches none of the tap kinds.
            list.add(new Banner2(o.optString("title"), o.optString("view_type"), o.optInt("type"),
                    o.optString("value"), o.optString("pic"), i));
        }
        return list;
    }

    public String getTitle() {
        return title;
    }

    public String getViewType() {
        return viewType;
    }

    public int getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    public String getImage() {
        return image;
    }
}
