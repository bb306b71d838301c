package v1;

/** A name tag the tracer matches in the name of a slow piece of main-thread work. */
public final class TraceNames {

    private final String tag;

    private TraceNames(String tag) {
        this.tag = tag;
    }

    public static TraceNames tag(String tag) {
        return new TraceNames(tag);
    }

    public boolean matches(String name) {
        // A plain, case-sensitive substring match: tag "Inflate" matches "onInflateView".
        return name.contains(tag);
    }
}
