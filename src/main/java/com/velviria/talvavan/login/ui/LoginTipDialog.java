/*
 * Builds, without showing, an AlertDialog that asks the user to log in, so the caller must call
 * show(). The positive button dismisses the dialog and asks the registered LoginDelegate to start
 * login from the given activity. The negative button only dismisses it.
 */
package com.velviria.talvavan.login.ui;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.velviria.talvavan.login.R;
import com.velviria.talvavan.login.msg.LoginDelegate;
import com.velviria.talvavan.login.msg.LoginManager2;

public class LoginTipDialog {

    public AlertDialog
    tipDialog(final Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.talvavan_login_login_tip_title);
        builder.setMessage(R.string.talvavan_login_login_tip_content);
        builder.setPositiveButton(R.string.talvavan_login_login_tip_lnow, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                LoginDelegate loginDelegate = LoginManager2.getMsgHandler().getMsgClick();
                // No delegate may be registered, in which case the button only closes the dialog.
                if (loginDelegate != null) {
                    loginDelegate.goLogin(activity);
                }
            }
        });
        builder.setNegativeButton(R.string.oms_mmc_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        return builder.create();
    }
}
