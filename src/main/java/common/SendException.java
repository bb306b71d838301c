package common;

/** The push code can't send: no sender id, or a bad one. */
public final class SendException extends Exception {
    /**
     * The message tells the catcher which send failure occurred.
     */
    public SendException(String detailMessage) {
        super(detailMessage);
    }
}
