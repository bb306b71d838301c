package mainpage;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** One slide of the home page's header slider; a tap opens value as Banner2 type does. */
public class GalleryItem {

    String title;
    String imageUrl;
    int type;
    String value;

    public GalleryItem(String title, String imageUrl, int type, String value) {
        this.title = title;
        this.imageUrl = imageUrl;
        this.type = type;
        this.value = value;
    }

    /** The "gallery" array of the stored ?setting answer; empty when it has none. */
    public static List<GalleryItem> parseList(String json) {
        List<GalleryItem> list = new ArrayList<>();
        // Any parse error, including a missing "gallery" array, ends parsing. Items read before it
        // are kept.
        try {
            JSONArray array = new JSONObject(json).getJSONArray("gallery");
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                // Missing fields become "" or 0 rather than failing the item.
                list.add(new GalleryItem(o.optString("title"), o.optString("pic"), o.optInt("type"),
                        o.optString("value")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getType() {
        return type;
    }

    public String getValue() {
        return value;
    }
}
