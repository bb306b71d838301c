package ir.tapsell.plus;

/**
 * The short names the AdColony and AppLovin code uses for {@link ReflectionUtils}.
 */
public class e0_2 extends ReflectionUtils {
    public static boolean f(String className) {
        return classExists(className);
    }

    public static boolean g(String text) {
        return isEmpty(text);
    }
}
