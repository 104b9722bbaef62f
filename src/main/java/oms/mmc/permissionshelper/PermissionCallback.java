/*
 * Receives a permission request's result: granted, or the denied permissions.
 */
package oms.mmc.permissionshelper;

/**
 * Permission 回调
 */

public interface PermissionCallback {
    void onGranted();

    void onDenied(String[] permissions);
}
