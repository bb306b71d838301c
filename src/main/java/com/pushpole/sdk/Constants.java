package com.pushpole.sdk;

/**
 * Where the push code takes its keys, extra names and type names from: each call site passes
 * the literal it is given, and gets that literal back.
 */
public final class Constants {

    public static String get(String value) {
        return value;
    }

    /**
     * Both methods return their argument unchanged.
     */
    public static String a(String value) {
        return value;
    }
}
