/*
 * Opens the system package installer for an APK file by sharing it through a FileProvider content
 * URI. It is started from the application context rather than from an activity.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import hy.sohu.com.app.HyApp;

import java.io.File;

public abstract class ApkInstaller {
    public static void installApk(File apkFile) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Starting an activity from a non-activity context requires FLAG_ACTIVITY_NEW_TASK.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // This authority must match a FileProvider declared in the manifest, or getUriForFile
        // throws IllegalArgumentException.
        String authority = HyApp.getContext().getPackageName() + ".FileProvider";
        Uri uri = FileProvider.getUriForFile(HyApp.getInstance().getApplicationContext(), authority, apkFile);
        // Grants the installer read access to the content URI, since it cannot open the app's
        // private file path.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        HyApp.getInstance().getApplicationContext().startActivity(intent);
    }
}
