/* Stand-in for the Tapsell ad SDK (ir.tapsell.sdk, not on Maven Central): only what the app calls. */
package ir.tapsell.sdk;

public class TapsellAdRequestOptions {
}
