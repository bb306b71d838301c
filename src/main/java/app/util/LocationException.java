package app.util;

/** The device's network can't be read. */
public final class LocationException extends Exception {
    public LocationException(Throwable cause) {
        super(cause);
    }
}
