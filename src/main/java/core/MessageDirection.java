package core;

/** Whether a message goes from the device to the push server or comes from it. */
public enum MessageDirection {
    /**
     * Each Message subclass reports one of these from getDirection.
     */
    UPSTREAM, DOWNSTREAM
}
