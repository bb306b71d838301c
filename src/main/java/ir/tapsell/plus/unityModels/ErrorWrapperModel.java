package ir.tapsell.plus.unityModels;

/**
 * A request error as a Unity game reads it.
 */
public class ErrorWrapperModel {
    /**
     * Both fields are fixed at construction and no getter exposes them.
     */
    private final String zoneId;
    private final String errorMessage;

    public ErrorWrapperModel(String zoneId, String errorMessage) {
        this.zoneId = zoneId;
        this.errorMessage = errorMessage;
    }
}
