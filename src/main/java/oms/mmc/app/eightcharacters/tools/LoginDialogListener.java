/*
 * Confirm handler for the login-expired tip raised by CreateContactCallback. Confirming clears the
 * local login and deletes all contacts, then opens login through BaZiMainActivity when the
 * callback's context is one, or through LoginManager2 otherwise. Cancelling does nothing.
 */
package oms.mmc.app.eightcharacters.tools;

import com.velviria.talvavan.login.msg.LoginManager2;

import oms.mmc.app.eightcharacters.activity.BaZiMainActivity;
import oms.mmc.app.eightcharacters.callback.ConfirmListener;

class LoginDialogListener implements ConfirmListener {
    final CreateContactCallback createCallback;

    LoginDialogListener(CreateContactCallback createCallback) {
        this.createCallback = createCallback;
    }

    @Override
    public void onCancelListener() {

    }

    @Override
    public void onSureListener() {
        UserTools.clearLogout(createCallback.context);
        UserTools.deleAllContacts();
        if (createCallback.context instanceof BaZiMainActivity) {
            ((BaZiMainActivity) createCallback.context).openLogin();
        } else {
            LoginManager2.getMsgHandler().getMsgClick().goLogin(createCallback.context);
        }
    }
}
