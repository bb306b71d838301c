/*
 * Builds an id of the given length, drawing each character from 62 letters and digits with
 * SecureRandom. A length of zero gives an empty string.
 */
package util;

import java.security.SecureRandom;

/** Random ids for messages. */
public final class IdGenerator {

    private static final String CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    private static final SecureRandom random = new SecureRandom();

    public static String generate(int length) {
        StringBuilder id = new StringBuilder(length);
        for (int i = 0; i < length; i++) id.append(CHARS.charAt(random.nextInt(CHARS.length())));
        return id.toString();
    }
}
