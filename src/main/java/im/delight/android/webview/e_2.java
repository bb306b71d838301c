/*
 * Empty final class with no fields or methods.
 */
package im.delight.android.webview;

public final class e_2 {
}
