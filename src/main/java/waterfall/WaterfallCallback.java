/*
 * Waterfall fetch callback whose empty defaults let a caller override only the hooks it needs.
 */
package waterfall;

abstract class WaterfallCallback {
    void onSuccess() {
    }

    void onError(String error) {
    }
}
