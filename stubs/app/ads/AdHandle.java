package app.ads;

/**
 * Stand-in for the handle a B4A (Basic4Android) host program hands its plug-ins. The host is not
 * rebuilt: only what the project reads, the host's display scale.
 */
public class AdHandle {

    public static float scale = 1f;
}
