/*
 * Acts as the launch screen. It saves a default contact when none is stored, then checks stored
 * privacy consent. With consent it opens BaZiMainActivity right away. Without it, a privacy dialog
 * is shown: agreeing saves consent and requests two permissions, and the main screen opens whether
 * they are granted or denied. Refusing shows a tip dialog that either reopens the privacy dialog
 * or closes the activity, so the two dialogs alternate until the user agrees or exits. Permission
 * results reach the helper through onRequestPermissionsResult.
 */
package oms.mmc.app.eightcharacters;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.velviria.talvavan.plugin.talvavan_database.manager.ContactManager;
import com.velviria.talvavan.plugin.talvavan_database.wrapper.base.ContactWrapper;

import oms.mmc.app.eightcharacters.activity.BaZiMainActivity;
import oms.mmc.app.eightcharacters.dialog.PermissionPrivacyDialog;
import oms.mmc.app.eightcharacters.dialog.PrivacyRejectTipDialog;
import oms.mmc.app.eightcharacters.tools.AppPreferences;
import oms.mmc.app.eightcharacters.tools.PrivacyPreferences;
import oms.mmc.app.eightcharacters.tools.UserTools;
import oms.mmc.permissionshelper.PermissionCallback;
import oms.mmc.permissionshelper.PermissionHelper;

/**
 * 程序启动起始界面
 */
public class LauncherActivity extends AppCompatActivity {
    private PermissionHelper permissionsHelper;

    {
        // The helper is built in an instance initializer, so it exists before onCreate and before
        // any permission result arrives.
        permissionsHelper = new PermissionHelper();
    }

    /**
     * 进入主界面
     */
    private void goToMainDirectly() {
        goToMain();
    }

    private void checkPrivacy() {
        boolean agreePrivacy = PrivacyPreferences.getInstance().getIsAgreePrivacy();
        if (agreePrivacy) {
            goToMainDirectly();
        } else {
            showPrivacyDialog();
        }
    }


    private void requestPermissions() {
        // The risk SDK is told consent was given before the permission prompt appears.
        RiskSdkBootstrap.afterAgreePrivacy(getApplication(), false);
        // Denied and granted both lead to the main screen, so permissions never block entry.
        permissionsHelper.withActivity(this).setPermissionsListener(new PermissionCallback() {
            @Override
            public void onDenied(String[] permissions) {
                goToMainDirectly();
            }

            @Override
            public void onGranted() {
                goToMainDirectly();
            }
        }).getPermissions(this, 100, Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }


    private void saveDefaultContact() {
        // A contact is built and saved only when the default id is null or empty. If an id exists,
        // nothing happens.
        String defaultId = AppPreferences.getDefaultPersonId();
        if (TextUtils.isEmpty(defaultId)) {
            ContactWrapper user = UserTools.getExWrapper();
            ContactManager.getInstance(getBaseContext()).save(user);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The returned flag is discarded here. checkPrivacy reads it again.
        PrivacyPreferences.getInstance().getIsAgreePrivacy();

        // This runs before the privacy check, so it happens whether or not consent was given.
        saveDefaultContact();

        checkPrivacy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding the result lets the helper reach the listener set in requestPermissions.
        // Without it, neither onDenied nor onGranted is called from here.
        permissionsHelper.dealResult(requestCode, permissions, grantResults);
    }

    //显示隐私同意Dialog
    private void showPrivacyDialog() {
        PermissionPrivacyDialog permissionPrivacyDialog = new PermissionPrivacyDialog(this, result -> {
            if (result) {
                //同意授权
                PrivacyPreferences.getInstance().saveIsAgreePrivacy(true);
                requestPermissions();
            } else {
                showPrivacyRejectDialog();
            }
            // The callback must return a value, so null is returned after handling the choice.
            return null;
        });
        permissionPrivacyDialog.showNow();
    }

    //显示隐私拒绝提示Dialog
    private void showPrivacyRejectDialog() {
        PrivacyRejectTipDialog privacyRejectTipDialog = new PrivacyRejectTipDialog(this, result -> {
            if (result) {
                // Retrying reopens the privacy dialog. Declining closes the launcher without
                // entering the app.
                showPrivacyDialog();
            } else {
                finish();
            }
            return null;
        });
        privacyRejectTipDialog.showNow();
    }

    public void goToMain() {
        Intent intent = new Intent(this, BaZiMainActivity.class);
        startActivity(intent);
        // The launcher finishes so that Back from the main screen does not return to it.
        finish();
    }
}
