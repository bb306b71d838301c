package device;

/** The device's operating system. */
public enum Platform {
    /**
     * The enum's only constant, so every device reports it.
     */
    ANDROID
}
