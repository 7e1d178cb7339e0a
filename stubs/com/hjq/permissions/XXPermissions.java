/*
 * Small working replacement for XXPermissions (not served by any registry here): tells whether
 * permissions are held and opens the system page where the user grants them.
 */
package com.hjq.permissions;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

public final class XXPermissions {
    /** the request code of the permission page, as onActivityResult receives it */
    public static final int REQUEST_CODE = 1025;

    private XXPermissions() {
    }

    public static boolean isGranted(Context context, String... permissions) {
        for (String permission : permissions) {
            boolean granted;
            if (Manifest.permission.MANAGE_EXTERNAL_STORAGE.equals(permission) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                granted = Environment.isExternalStorageManager();
            } else {
                // Below Android 11 this asks the platform for MANAGE_EXTERNAL_STORAGE itself,
                // where XXPermissions checks the read and write storage permissions.
                granted = ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
            }
            if (!granted) {
                return false;
            }
        }
        return true;
    }

    /** the system page where the user grants the permissions */
    private static Intent permissionPage(Context context, String... permissions) {
        Uri packageUri = Uri.parse("package:" + context.getPackageName());
        for (String permission : permissions) {
            if (Manifest.permission.MANAGE_EXTERNAL_STORAGE.equals(permission) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                return new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, packageUri);
            }
        }
        return new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageUri);
    }

    public static void startPermissionActivity(Activity activity, String... permissions) {
        activity.startActivityForResult(permissionPage(activity, permissions), REQUEST_CODE);
    }

    public static void startPermissionActivity(Context context, String... permissions) {
        if (context instanceof Activity) {
            startPermissionActivity((Activity) context, permissions);
            return;
        }
        context.startActivity(permissionPage(context, permissions).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
