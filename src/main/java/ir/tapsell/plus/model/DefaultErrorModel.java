package ir.tapsell.plus.model;

/**
 * The body the waterfall server sends with an error status.
 */
public class DefaultErrorModel {
    /**
     * Nothing here assigns it, so it stays null unless it is filled from the body.
     */
    private String name;

    public String getName() {
        return name;
    }
}
