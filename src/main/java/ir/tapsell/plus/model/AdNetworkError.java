/*
 * Holds a failure message and the domain it came from, both fixed at construction and read back
 * only through the two getters.
 */
package ir.tapsell.plus.model;

/**
 * Why an ad network failed to start.
 */
public class AdNetworkError {
    private final String errorMessage;
    private final String errorDomain;

    public AdNetworkError(String errorMessage, String errorDomain) {
        this.errorMessage = errorMessage;
        this.errorDomain = errorDomain;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getErrorDomain() {
        return errorDomain;
    }
}
