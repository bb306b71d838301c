/*
 * Measures how long each main-thread message runs by hooking the main Looper's message logging.
 * install builds a Tracer and sets onLog as the looper's printer, which replaces any printer set
 * before. A start line records the work text and the time; the matching end line computes the
 * duration, asks TraceConfig for a name to report, and calls the listener when the limit is
 * exceeded. The fields work and start carry state from a start line to its end line.
 */
package e;

import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

/** Reports main-thread messages that take longer than a limit to run (a slow-work tracer). */
public class Tracer {

    public interface Listener {
        /**
         * Used when a listener does not override onSlow; it logs a warning with the name and the
         * duration.
         */
        default void onSlow(String name, long millis) {
            Log.w("Tracer", name + " blocked the main thread for " + millis + " ms");
        }
    }

    private final TraceConfig config;
    private final long limitMillis;
    private final Listener listener;
    private String work;
    private long start;

    /**
     * Package-private, so outside this package install is the way to get a Tracer wired to the
     * main looper.
     */
    Tracer(TraceConfig config, long limitMillis, Listener listener) {
        this.config = config;
        this.limitMillis = limitMillis;
        this.listener = listener;
    }

    public static Tracer install(TraceConfig config, long limitMillis, Listener listener) {
        Tracer tracer = new Tracer(config, limitMillis, listener);
        Looper.getMainLooper().setMessageLogging(tracer::onLog);
        return tracer;
    }

    /** The looper logs ">>>>> Dispatching to ..." before and "<<<<< Finished to ..." after each message. */
    void onLog(String line) {
        if (line.startsWith(">>>>>")) {
            // Keeps everything after the first space, dropping the >>>>> marker, and TraceConfig
            // later matches against that text.
            work = line.substring(line.indexOf(' ') + 1);
            start = SystemClock.uptimeMillis();
        } else if (line.startsWith("<<<<<") && work != null) {
            long took = SystemClock.uptimeMillis() - start;
            String name = config.nameOf(work);
            // Reported only when strictly over the limit and not ignored: with a limit of 100, a
            // 100 ms message is silent and a 101 ms one is reported.
            if (took > limitMillis && name != null) listener.onSlow(name, took);
            // Cleared so that a stray end line is not timed against this start.
            work = null;
        }
    }
}
