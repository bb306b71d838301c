/*
 * A checked exception that carries a message and, optionally, a causing throwable.
 */
package app.push;

public final class AuthException extends Exception {
    public AuthException(String detailMessage) {
        super(detailMessage);
    }

    public AuthException(String detailMessage, Throwable cause) {
        super(detailMessage, cause);
    }
}
