// Stand-in for the XXPermissions library (com.hjq.permissions), which no registry serves: answers
// permission requests from the real grant state and opens the system settings screen where the user
// grants them. It shows no request dialog. From API 30, MANAGE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE
// and WRITE_EXTERNAL_STORAGE are answered by the all-files access (Environment.isExternalStorageManager);
// below API 30, MANAGE_EXTERNAL_STORAGE is answered by WRITE_EXTERNAL_STORAGE. Every other
// permission goes through checkSelfPermission.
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class XXPermissions {

    /** The request code of startPermissionActivity; the activity's onActivityResult checks it. */
    public static final int REQUEST_CODE = 1025;

    private final Activity activity;
    private final List<String> permissions = new ArrayList<>();

    private XXPermissions(Activity activity) {
        this.activity = activity;
    }

    public static XXPermissions with(Activity activity) {
        return new XXPermissions(activity);
    }

    public XXPermissions permission(String... permissions) {
        this.permissions.addAll(Arrays.asList(permissions));
        return this;
    }

    /**
     * All granted: onGranted(all, true). Some granted: onGranted(granted, false), then
     * onDenied(denied, false). None granted: onDenied(denied, false).
     */
    public void request(OnPermissionCallback callback) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            (isGranted(activity, permission) ? granted : denied).add(permission);
        }
        if (!granted.isEmpty()) {
            callback.onGranted(granted, denied.isEmpty());
        }
        if (!denied.isEmpty()) {
            callback.onDenied(denied, false);
        }
    }

    /** True when every given permission is granted now. */
    public static boolean isGranted(Context context, String... permissions) {
        boolean allFilesAccess = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
        for (String permission : permissions) {
            boolean granted;
            if (allFilesAccess && (Manifest.permission.MANAGE_EXTERNAL_STORAGE.equals(permission)
                    || Manifest.permission.READ_EXTERNAL_STORAGE.equals(permission)
                    || Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission))) {
                // The storage permissions can no longer be granted at run time; the all-files
                // access covers them. (The File form: Robolectric's no-argument form crashes.)
                // The primary external storage, the volume the no-argument form checks.
                granted = Environment.isExternalStorageManager(Environment.getExternalStorageDirectory());
            } else {
                String checked = Manifest.permission.MANAGE_EXTERNAL_STORAGE.equals(permission)
                        ? Manifest.permission.WRITE_EXTERNAL_STORAGE : permission;
                granted = ContextCompat.checkSelfPermission(context, checked) == PackageManager.PERMISSION_GRANTED;
            }
            if (!granted) {
                return false;
            }
        }
        return true;
    }

    /**
     * Opens the system screen where the permissions are granted: "all files access" of this app
     * for MANAGE_EXTERNAL_STORAGE from API 30, otherwise the app's details page. The result comes
     * back to the activity's onActivityResult with REQUEST_CODE.
     */
    public static void startPermissionActivity(Activity activity, String... permissions) {
        Uri uri = Uri.parse("package:" + activity.getPackageName());
        Intent intent = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                && Arrays.asList(permissions).contains(Manifest.permission.MANAGE_EXTERNAL_STORAGE)
                ? new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, uri)
                : new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
