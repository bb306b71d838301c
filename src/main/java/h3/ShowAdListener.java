package h3;

/**
 * How the manager tells the waterfall what became of an ad it was asked to show.
 */
public interface ShowAdListener {
    /**
     * No method has a default, so an implementation must handle every event.
     */
    void onError(AdNetworkError error);

    void onClosed(GeneralAdModel adModel);

    void onOpened(GeneralAdModel adModel);

    void onShown(GeneralAdModel adModel);

    void onRewarded(GeneralAdModel adModel);

    void onNativeAdShown(GeneralAdModel adModel);
}
