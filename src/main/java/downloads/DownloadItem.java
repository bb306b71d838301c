package downloads;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.UUID;

/**
 * One saved download: a row of DownloadDatabase.
 */
public class DownloadItem {

    /** Row id. */
    public int number;
    public String url, path, title, postInfo;
    public long created;
    public int downloadedSize, totalSize;
    /** 1 once the file is complete. */
    public int status;
    /** Id of this item's running task in l1.FileDownloader, -1 when none was started; not stored. */
    public int downloadId = -1;

    public DownloadItem(String url, String path, String title, long created, String postInfo,
                        int downloadedSize, int totalSize, int status) {
        this.url = url;
        this.path = path;
        this.title = title;
        this.created = created;
        this.postInfo = postInfo;
        this.downloadedSize = downloadedSize;
        this.totalSize = totalSize;
        this.status = status;
    }

    /** Bytes as megabytes. */
    public static String formatSize(int bytes) {
        // Divides by 2^20 and keeps two decimals, e.g. 1572864 bytes gives "1.50". Locale.US keeps
        // the dot as separator.
        return String.format(Locale.US, "%.2f", bytes / 1048576f);
    }

    public static boolean isVideo(String urlOrPath) {
        return getMimeType(urlOrPath).startsWith("video/");
    }

    public static String getMimeType(String urlOrPath) {
        // Lower-cased because MimeTypeMap matches extensions by exact text, so "MP4" would
        // otherwise miss.
        String extension = MimeTypeMap.getFileExtensionFromUrl(urlOrPath).toLowerCase(Locale.US);
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        return type == null ? "*/*" : type;
    }

    /** The app's own download folder, which needs no storage permission, and the URL's file name. */
    public static String getDownloadPath(Context context, String url) {
        return getFile(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), url).getPath();
    }

    /**
     * The URL's file name in dir after a fixed-length key of the whole URL, so two URLs never share
     * a file and a long address still fits in a file name.
     */
    public static File getFile(File dir, String url) {
        // A name-based UUID is the same for the same URL, so a repeated download of one URL lands
        // on the same file: 36 characters, then "-", then the last path segment.
        return new File(dir, UUID.nameUUIDFromBytes(url.getBytes(StandardCharsets.UTF_8)) + "-" + Uri.parse(url).getLastPathSegment());
    }
}
