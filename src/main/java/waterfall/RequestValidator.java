/*
 * Treats any non-null waterfall request as valid; nothing else is checked.
 */
package waterfall;

class RequestValidator {
    boolean isValid(WaterfallRequest request) {
        return request != null;
    }
}
