/*
 * Holds one comment's id, post id, author, date, content and parent id, all read through getters;
 * replayText is the only public, writable field.
 */
package f1;

/** A comment on a post; parent is the answered comment's id, 0 for a top-level one. */
public class Comment {

    int id;
    int postId;
    String author;
    String date;
    String content;
    int parent;
    /**
     * Not set by the constructor, so it is null until a caller assigns it, and
     * PostDatabase.saveComments does not store it.
     */
    public String replayText;

    public Comment(int id, int postId, String author, String date, String content, int parent) {
        this.id = id;
        this.postId = postId;
        this.author = author;
        this.date = date;
        this.content = content;
        this.parent = parent;
    }

    public int getId() {
        return id;
    }

    public int getPostId() {
        return postId;
    }

    public String getAuthor() {
        return author;
    }

    public String getDate() {
        return date;
    }

    public String getContent() {
        return content;
    }

    public int getParent() {
        return parent;
    }
}
