package site;

/** A part's endpoints of the site stand-in; listed in META-INF/services/site.SiteEndpoints. */
public interface SiteEndpoints {
    void register(SiteServer site);

    /** Called when the site stops. */
    default void stop(SiteServer site) {
    }
}
