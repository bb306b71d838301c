package ir.tapsell.plus.model;

/**
 * Who hosts the mediation: a plain Android app or a Unity game.
 */
public enum SdkPlatform {
    /**
     * A Unity host changes how native responses are reported. Android is the default.
     */
    Android, Unity
}
