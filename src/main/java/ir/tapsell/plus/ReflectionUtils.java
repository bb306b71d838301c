package ir.tapsell.plus;

/**
 * Tells whether an ad network's SDK is in the app, by one of its class names.
 */
public class ReflectionUtils {
    public static boolean classExists(String className) {
        try {
            // This loads and initializes the class. Only ClassNotFoundException counts as absent,
            // and other errors propagate.
            Class.forName(className);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    public static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }
}
