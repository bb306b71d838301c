/*
 * Holds a text message with a category. The only constructor always assigns CUSTOM and there are
 * no setters, so every instance reports CUSTOM.
 */
package app.push;

public class CategorizedMessage {
    private String text;
    private PushCategory category;

    public CategorizedMessage(String content) {
        this.text = content;
        this.category = PushCategory.CUSTOM;
    }

    public PushCategory getCategory() {
        return category;
    }

    public String getText() {
        return text;
    }
}
