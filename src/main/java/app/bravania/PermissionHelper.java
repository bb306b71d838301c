package app.bravania;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Storage write permission, which saving a downloaded picture needs up to Android 9; later
 * versions no longer grant or need it.
 */
public class PermissionHelper {

    public boolean hasPermission(Activity activity) {
        // From Android 10 (Q) this is always true without asking; before that, the runtime grant
        // decides.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                || ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The answer comes back to the activity's onRequestPermissionsResult with this requestCode.
     */
    public void requestPermission(Activity activity, int requestCode) {
        ActivityCompat.requestPermissions(activity,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode);
    }
}
