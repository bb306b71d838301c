package app.bravania;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Puts a saved file into the media gallery, or shares it with another app through the app's
 * FileProvider.
 */
public class ImageSaver {

    private final Activity activity;

    public ImageSaver(Activity activity) {
        this.activity = activity;
    }

    public void addToGallery(String path) {
        MediaScannerConnection.scanFile(activity, new String[]{path}, null, null);
    }

    public void shareImage(String path) {
        share(path, "image/*");
    }

    public void shareFile(String path) {
        String ext = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(new File(path)).toString());
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        share(path, type == null ? "*/*" : type);
    }

    private void share(String path, String type) {
        // The authority is the package name plus ".fileprovider" and must match the provider
        // declared for the app; a file outside the paths that provider exposes makes getUriForFile
        // throw IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider",
                new File(path));
        // The read grant is what lets the chosen app open the content URI.
        Intent intent = new Intent(Intent.ACTION_SEND)
                .setType(type)
                .putExtra(Intent.EXTRA_STREAM, uri)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, null));
    }
}
