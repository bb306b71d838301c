/*
 * Holds one WordPress category's id, name, parent id, post count and description. The constructor
 * sets these values and the getters read them; nothing here checks them.
 */
package data;

/** A WordPress category; parent is 0 for a top-level one. */
public class Category {

    int id;
    String name;
    int parentId;
    int count;
    String description;

    public Category(int id, String name, int parentId, int count, String description) {
        this.id = id;
        this.name = name;
        this.parentId = parentId;
        this.count = count;
        this.description = description;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getParentId() {
        return parentId;
    }

    public int getCount() {
        return count;
    }

    public String getDescription() {
        return description;
    }
}
