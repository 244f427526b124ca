package com.ixravio.healthelife_android.util;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.util.ObjectsCompat;

/**
 * A base class for generically handling permissions.
 */
public abstract class PermissionsRequestUtil {
    private final String[] permissions;
    private final int requestCode;

    /**
     * Create the permissions request util.
     *
     * @param permissions The permissions to request.
     * @param requestCode The request code.
     */
    protected PermissionsRequestUtil(String [] permissions, int requestCode) {
        this.permissions = permissions;
        this.requestCode = requestCode;
    }

    /**
     * This will be invoked when all requested permissions are granted.
     */
    protected abstract void onGranted();

    /**
     * This will be invoked when not all requested permissions are granted.
     */
    protected void onNotGranted(){}

    /**
     * This will be invoked after a user agrees or declines granting permissions.
     *
     * @param requestCode The request code.
     * @param requestPermissions The list of permissions requested
     * @param grantResults The list of granted permissions.
     */
    public void onResult(int requestCode, String[] requestPermissions, int[] grantResults){
        // Granted only when the code matches and all three arrays have the same length.
        boolean granted = this.requestCode == requestCode
                && (this.permissions.length == requestPermissions.length)
                && (requestPermissions.length == grantResults.length);

        // Permissions must come back in the same order as requested. The loop stops at the first
        // mismatch or denial.
        for (int i = 0; granted && i < requestPermissions.length; i++) {
            granted = ObjectsCompat.equals(requestPermissions[i], this.permissions[i])
                    && (grantResults[i] == PackageManager.PERMISSION_GRANTED);
        }

        if(granted){
            this.onGranted();
        } else {
            // Also reached on an empty result, as when the dialog is cancelled, if any permission
            // was requested.
            this.onNotGranted();
        }
    }

    /**
     * Display a dialog requesting permissions to the user.
     *
     * @param context Activity context.
     */
    public void request(Activity context){
        // The result arrives in the Activity, which must pass it on to onResult.
        ActivityCompat.requestPermissions(context, this.permissions, this.requestCode);
    }
}
