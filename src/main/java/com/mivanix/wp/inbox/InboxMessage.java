package com.mivanix.wp.inbox;

/**
 * One stored inbox message: a title, an HTML body, when it came and whether it has been read.
 */
public class InboxMessage {

    /**
     * Set by the caller; FcmService uses the id addMessage returns as the notification id.
     */
    public final int id;
    public final String title;
    public final String content;
    /**
     * Shown as stored, with no formatting.
     */
    public final String date;
    /**
     * Picks the row background in Adp_MsgInbox.
     */
    public final boolean read;

    public InboxMessage(int id, String title, String content, String date, boolean read) {
        this.id = id;
        this.title = title;
        this.content = content;
        this.date = date;
        this.read = read;
    }
}
