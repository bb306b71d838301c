package l1;

import android.content.Context;

import m1.HttpConfig;

/**
 * Set-up of the download runtime (FileDownloader): the application gives it its connection settings once
 * at start.
 */
public class DownloadManager {

    /**
     * A lazily created, process-wide instance; getInstance ignores the Context it is given.
     */
    private static DownloadManager instance;
    private HttpConfig.Provider provider;

    public static synchronized DownloadManager getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    public DownloadManager setConfig(HttpConfig.Provider provider) {
        this.provider = provider;
        return this;
    }

    /**
     * Call after setConfig. With no provider, the runtime keeps its default 15-second timeouts and
     * direct connections.
     */
    public void init() {
        if (provider != null) {
            FileDownloader.getImpl().provider = provider;
        }
    }
}
