/*
 * Shares the app's installed APK by copying the package file named in ApplicationInfo.sourceDir
 * into the external cache directory under the app's label plus ".apk", then passing that path to
 * ImageSaver.shareFile. The context given to the constructor must be an Activity, because shareApk
 * casts it.
 */
package app.bravania;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ApkSharer {
    Context context;

    public ApkSharer(Context context) {
        this.context = context;
    }

    /**
     * Returns null when the cache directory cannot be made or an IOException occurs. An existing
     * copy with the same name is overwritten, since FileOutputStream truncates it.
     */
    private File createApkCopy() {
        ApplicationInfo app = context.getApplicationContext().getApplicationInfo();
        String filePath = app.sourceDir;

        File originalAPK = new File(filePath);

        try {
            File tempDirectory = new File(context.getExternalCacheDir() + "");
            if (!tempDirectory.isDirectory())
                if (!tempDirectory.mkdirs()) {
                    return null;
                }

            File temp = new File(tempDirectory.getPath()
                    + "/" + context.getString(app.labelRes) + ".apk");

            if (temp.exists() || temp.createNewFile()) {
                try (InputStream in = new FileInputStream(originalAPK);
                     OutputStream out = new FileOutputStream(temp)) {
                    // Copies in 1024-byte chunks until read returns -1 at end of file.
                    // try-with-resources closes both streams even when a write fails.
                    byte[] buf = new byte[1024];
                    int len;
                    while ((len = in.read(buf)) > 0) {
                        out.write(buf, 0, len);
                    }
                }

                return temp;
            }

            // the target file could not be created; it is returned without copying
            return temp;
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Does nothing when no copy could be made.
     */
    public void shareApk(){
        File temp=createApkCopy();
        if (temp!=null){
            ImageSaver imageSaver;
            imageSaver =
                    new ImageSaver((Activity) context);
            imageSaver.shareFile(temp.getAbsolutePath());

        }
    }
}
