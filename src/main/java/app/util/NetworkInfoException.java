package app.util;

/** The device's network can't be read. */
public final class NetworkInfoException extends Exception {
    /**
     * Wraps the SecurityException raised when the network state can't be read.
     */
    public NetworkInfoException(Throwable cause) {
        super(cause);
    }
}
