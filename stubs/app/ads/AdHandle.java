package app.ads;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the handle a B4A (Basic4Android) host program hands its plug-ins. The host is not
 * rebuilt: only what the project uses, the host's display scale and the events a plug-in raises,
 * kept in {@link #events} (each event's name, then its parameters).
 */
public class AdHandle {

    public static float scale = 1f;
    public final List<Object> events = new ArrayList<>();

    public void raiseEvent(String event, Object... params) {
        events.add(event);
        events.addAll(Arrays.asList(params));
    }
}
