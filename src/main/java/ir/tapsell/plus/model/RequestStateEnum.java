package ir.tapsell.plus.model;

/**
 * The life of one ad request of a local zone id.
 */
public enum RequestStateEnum {
    UNKNOWN, SEND_REQUEST, IN_REQUEST, IS_READY, DELIVERED, FINISHED
}
