package ir.tapsell.plus;

/**
 * The short name the AdColony and AppLovin code uses for {@link ThreadUtils#runOnMainThread}.
 */
public class d0_2 extends ThreadUtils {
    public static void f(Runnable runnable) {
        runOnMainThread(runnable);
    }
}
