package oms.mmc.permissionshelper;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permission requests. The host (an Activity or an androidx Fragment) must hand its
 * onRequestPermissionsResult to {@link #dealResult}; the callback then hears onGranted when every
 * requested permission was granted, or onDenied with the ones that were not.
 */
public class PermissionHelper {

    private Activity activity;
    private PermissionCallback callback;
    private int requestCode = -1;

    public PermissionHelper withActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    public PermissionHelper setPermissionsListener(PermissionCallback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * Asks for the permissions not yet granted. When all are already granted the callback hears
     * onGranted at once and no request is made.
     */
    public void getPermissions(Object host, int requestCode, String... permissions) {
        String[] missing = missing(host, permissions);
        if (missing.length == 0) {
            if (callback != null) {
                callback.onGranted();
            }
            return;
        }
        this.requestCode = requestCode;
        request(host, requestCode, missing);
    }

    /**
     * Like {@link #getPermissions}, but first shows the tips (one line each) in a dialog; the
     * request follows its confirm button, its cancel button counts as denial.
     */
    public void getPermissionsWithTips(final Object host, final int requestCode, String[] tips,
                                       String... permissions) {
        final String[] missing = missing(host, permissions);
        if (missing.length == 0) {
            if (callback != null) {
                callback.onGranted();
            }
            return;
        }
        Activity hostActivity = activityOf(host);
        if (tips == null || tips.length == 0 || hostActivity == null || hostActivity.isFinishing()) {
            this.requestCode = requestCode;
            request(host, requestCode, missing);
            return;
        }
        new AlertDialog.Builder(hostActivity)
                .setMessage(TextUtils.join("\n", tips))
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PermissionHelper.this.requestCode = requestCode;
                        request(host, requestCode, missing);
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (callback != null) {
                            callback.onDenied(missing);
                        }
                    }
                })
                .show();
    }

    /**
     * Handles the result of a request made by this helper; results for other request codes are
     * ignored.
     */
    public void dealResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != this.requestCode || permissions == null) {
            return;
        }
        this.requestCode = -1;
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            // An empty result (request interrupted) counts as denied.
            if (grantResults == null || i >= grantResults.length
                    || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        if (callback == null) {
            return;
        }
        if (denied.isEmpty()) {
            callback.onGranted();
        } else {
            callback.onDenied(denied.toArray(new String[0]));
        }
    }

    private Activity activityOf(Object host) {
        if (host instanceof Activity) {
            return (Activity) host;
        }
        if (host instanceof Fragment) {
            Activity a = ((Fragment) host).getActivity();
            if (a != null) {
                return a;
            }
        }
        return activity;
    }

    private String[] missing(Object host, String[] permissions) {
        Activity a = activityOf(host);
        List<String> list = new ArrayList<>();
        if (permissions != null) {
            for (String p : permissions) {
                if (a == null || ContextCompat.checkSelfPermission(a, p) != PackageManager.PERMISSION_GRANTED) {
                    list.add(p);
                }
            }
        }
        return list.toArray(new String[0]);
    }

    private void request(Object host, int requestCode, String[] permissions) {
        if (host instanceof Fragment) {
            ((Fragment) host).requestPermissions(permissions, requestCode);
            return;
        }
        Activity a = activityOf(host);
        if (a != null) {
            ActivityCompat.requestPermissions(a, permissions, requestCode);
        } else if (callback != null) {
            callback.onDenied(permissions);
        }
    }
}
