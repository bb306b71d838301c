package e;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import v1.TraceNames;

/** What the tracer leaves out (names holding an ignored word) and how it names the rest. */
public class TraceConfig {

    private final List<String> ignored = new ArrayList<>();
    private final Map<TraceNames, String> names = new LinkedHashMap<>();

    public static TraceConfig builder() {
        return new TraceConfig();
    }

    public TraceConfig ignore(String word) {
        ignored.add(word);
        return this;
    }

    public TraceConfig rename(TraceNames tag, String name) {
        names.put(tag, name);
        return this;
    }

    /** The name to report work under, or null when it is ignored. */
    public String nameOf(String work) {
        // Ignored words are checked first and win over any rename. Matching is a case-sensitive
        // substring test.
        for (String word : ignored) {
            if (work.contains(word)) return null;
        }
        // LinkedHashMap keeps insertion order, so the first added tag that matches wins. Renaming
        // a tag again keeps its place.
        for (Map.Entry<TraceNames, String> e : names.entrySet()) {
            if (e.getKey().matches(work)) return e.getValue();
        }
        // Neither ignored nor renamed, so it is reported as it is.
        return work;
    }
}
