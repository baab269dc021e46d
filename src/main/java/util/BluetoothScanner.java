/*
 * Sorts the requested Android runtime permissions into granted and denied lists against the given
 * activity, asks the system for the denied ones, and then reports the result. It reports through
 * one of two callback styles, depending on which entry point was called.
 */
package util;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime-permission helper for the Bluetooth screens. Permissions already granted are reported
 * at once; the missing ones are asked for with request code 1 and reported as not granted, since
 * the answer only reaches the activity's onRequestPermissionsResult.
 */
public class BluetoothScanner {

    public interface PermissionCallback {
        void onGranted();

        void onDenied(List deniedPermissions);
    }

    public interface ScanCallback {
        void onFailure();

        void onResult(List grantedPermissions);
    }

    /**
     * Shared by both entry points and refilled by every check call, so the contents only hold
     * until the next call; callbacks always receive copies, never these lists.
     */
    private final List<String> granted = new ArrayList<>();
    private final List<String> denied = new ArrayList<>();

    private void check(Activity activity, String[] permissions) {
        granted.clear();
        denied.clear();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
                granted.add(permission);
            } else {
                denied.add(permission);
            }
        }
        if (!denied.isEmpty()) {
            // Runs before either callback fires, so onDenied or onFailure arrive while the system
            // prompt is still pending. An empty permissions array skips this step and counts as
            // all granted.
            ActivityCompat.requestPermissions(activity, denied.toArray(new String[0]), 1);
        }
    }

    public void requestPermissions(Activity activity, String[] permissions, PermissionCallback callback) {
        check(activity, permissions);
        if (denied.isEmpty()) {
            callback.onGranted();
        } else {
            callback.onDenied(new ArrayList<>(denied));
        }
    }

    /**
     * Unlike requestPermissions, this hands out the granted list only when nothing was missing,
     * and gives no list on failure.
     */
    public void request(Activity activity, String[] permissions, ScanCallback callback) {
        check(activity, permissions);
        if (denied.isEmpty()) {
            callback.onResult(new ArrayList<>(granted));
        } else {
            callback.onFailure();
        }
    }
}
