/*
 * Holds the parts of a push notification: the titles and texts, the summary, the image and icon
 * URLs, a raw json string, and a list of buttons. fromMap builds it from a Pack, and each button
 * is converted through PushButton.fromMap. toMap writes the same keys back and stores the buttons
 * as a ListPack of button maps. toString is the JSON of that map.
 */
package app.push;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.List;

import util.ListPack;
import util.Pack;

public class PushContent {
    private String title;
    private String content;
    private String bigTitle;
    private String bigContent;
    private String summary;
    private String imageUrl;
    private String iconUrl;
    private String json;
    private List<PushButton> buttons;

    public PushContent(String title, String content, String bigTitle, String bigContent, String summary, String imageUrl, String iconUrl, String json, List<PushButton> buttons) {
        this.title = title;
        this.content = content;
        this.bigTitle = bigTitle;
        this.bigContent = bigContent;
        this.summary = summary;
        this.imageUrl = imageUrl;
        this.iconUrl = iconUrl;
        this.json = json;
        this.buttons = buttons;
    }

    public String getBigContent() {
        return bigContent;
    }

    public String getBigTitle() {
        return bigTitle;
    }

    public List<PushButton> getButtons() {
        return buttons;
    }

    public String getContent() {
        return content;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getSummary() {
        return summary;
    }

    public String getTitle() {
        return title;
    }

    public static PushContent fromMap(Pack map) {
        // The buttons list is optional. When it is absent the result is an empty list, and entries
        // that are not a Pack are skipped, so only map-shaped buttons survive.
        AbstractCollection buttonsAsMapList = map.getList("buttons");
        List<PushButton> buttonsList = new ArrayList<>();
        if (buttonsAsMapList != null) {
            for (Object item : buttonsAsMapList) {
                if (item instanceof Pack) {
                    buttonsList.add(PushButton.fromMap((Pack) item));
                }
            }
        }

        // Every missing string key becomes null in the new content; only the button list has a
        // non-null default.
        return new PushContent(
                map.getString("title", null),
                map.getString("content", null),
                map.getString("bigTitle", null),
                map.getString("bigContent", null),
                map.getString("summary", null),
                map.getString("imageUrl", null),
                map.getString("iconUrl", null),
                map.getString("json", null),
                buttonsList);
    }

    public Pack toMap() {
        Pack map = new Pack();
        map.put("title", this.getTitle());
        map.put("content", this.getContent());
        map.put("bigTitle", this.getBigTitle());
        map.put("bigContent", this.getBigContent());
        map.put("summary", this.getSummary());
        map.put("imageUrl", this.getImageUrl());
        map.put("iconUrl", this.getIconUrl());
        // json has no getter, so it is read from the field directly.
        map.put("json", this.json);

        ListPack buttonMapList = new ListPack();
        // fromMap always supplies a list, but content built through the constructor with a null
        // button list throws NullPointerException in this loop.
        List<PushButton> buttons = this.getButtons();
        for (PushButton button : buttons) {
            buttonMapList.add(button.toMap());
        }
        // Buttons are written as a ListPack of button maps, the same list-of-Pack shape that
        // fromMap reads back through getList.
        map.put("buttons", buttonMapList);
        return map;
    }

    @Override
    public String toString() {
        // Builds a fresh map on each call, so the JSON reflects the current field values.
        return this.toMap().toJson().toString();
    }
}
