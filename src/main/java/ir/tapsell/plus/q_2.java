package ir.tapsell.plus;

/**
 * The short names the AdColony, AppLovin and Unity code uses for {@link Logger}.
 */
public class q_2 extends Logger {
    public static void j(boolean always, String tag, String message) {
        log(always, tag, message);
    }

    public static void d(String tag, String message) {
        error(tag, message);
    }
}
