/*
 * Holds alternating keys and values and renders them as " {k1=v1, k2=v2}", ready to append to a
 * log message.
 */
package com.pushpole.sdk.internal.log;

/** Data logged with a message: key, value, key, value... */
public final class LogData {

    private final String[] keyValuePairs;

    public LogData(String... keyValuePairs) {
        this.keyValuePairs = keyValuePairs;
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder();
        // The i + 1 < length test drops an odd last key that has no value; with no pairs the
        // result is "", so nothing is appended. Example: ("Error", "x") gives " {Error=x}".
        for (int i = 0; i + 1 < keyValuePairs.length; i += 2) {
            text.append(i == 0 ? " {" : ", ").append(keyValuePairs[i]).append('=').append(keyValuePairs[i + 1]);
        }
        return text.length() == 0 ? "" : text.append('}').toString();
    }
}
