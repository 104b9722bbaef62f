/*
 * Handles the server's reply to a create-contact request started by PersonInfoSaver. On success it
 * hides the add-person layout, then either warns that the contact already exists locally or
 * converts the response to a ContactWrapper, logs it, makes it the default person and saves it
 * through ContactManager. A failure shows a toast. An expired login shows a tip dialog whose
 * confirm handler, LoginDialogListener, uses this object's context. In each of the three paths the
 * waiting dialog passed in is dismissed.
 */
package oms.mmc.app.eightcharacters.tools;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.velviria.talvavan.plugin.talvavan_database.manager.ContactManager;
import com.velviria.talvavan.plugin.talvavan_database.wrapper.base.ContactWrapper;
import com.umeng.analytics.MobclickAgent;

import oms.mmc.app.eightcharacters.R;
import oms.mmc.app.eightcharacters.contact.service.CreateContactListener;
import oms.mmc.app.eightcharacters.dialog.BaZiTipDialog;
import oms.mmc.app.eightcharacters.dialog.WaitingDialog;
import oms.mmc.app.eightcharacters.entity.bean.ResponseContactBean;
import oms.mmc.app.eightcharacters.stats.ClickLog;
import oms.mmc.app.eightcharacters.r.b.ResponseContactConverter;

class CreateContactCallback implements CreateContactListener {
    final ConstraintLayout layout;
    final ContactManager contactManager;
    final Context context;
    /**
     * 0 when the woman radio button was checked, 1 otherwise, as set by PersonInfoSaver.
     */
    final int index;
    final WaitingDialog dialog;

    CreateContactCallback(PersonInfoSaver myLuckyActivity, ConstraintLayout onAddPersonBg, ContactManager contactManager, Context context, int index, WaitingDialog dialog) {
        layout = onAddPersonBg;
        this.contactManager = contactManager;
        this.context = context;
        this.index = index;
        this.dialog = dialog;
    }

    @Override
    public void onCreateResultSuccess(ResponseContactBean contactBean) {
        layout.setVisibility(View.GONE);
        String s = " ResponseContactBean: " + contactBean.toString();
        //保存联系人
        String userDigest = contactBean.getContact_digest();
        // The contact digest is the lookup key; a non-null result means the contact is already
        // stored, so it is not saved again and the default person is left unchanged.
        ContactWrapper contactWrapper = contactManager.load(userDigest);
        if (contactWrapper != null) {
            Toast.makeText(context, R.string.eightcharacters_tishi_input_message3, Toast.LENGTH_SHORT).show();
        } else {
            ResponseContactConverter converter = new ResponseContactConverter();
            contactWrapper = converter.beanConvertWrapper(contactBean);

            String mSexType = index == 0 ?
                    context.getString(R.string.bazi_person_analyze_sex_woman) :
                    context.getString(R.string.bazi_person_analyze_sex_man);
            MobclickAgent.onEvent(context, "V308_Analysis_adminuser_calculation_Click");
            ClickLog.putAddPersonLog(contactWrapper);

            // Set before the save, so the new contact becomes the one getDefaultPersonId returns.
            AppPreferences.setDefaultPersonId(contactWrapper.getContactId());

            contactManager.save(contactWrapper);
            Toast.makeText(context, R.string.eightcharacters_add_person_success, Toast.LENGTH_LONG).show();
            // Reached only for a newly added contact, after it has been saved.
            UserTools.sendMessage();
        }
        dialog.dismiss();
    }


    @Override
    public void onError() {
        Toast.makeText(context, R.string.bazi_create_contact_fail, Toast.LENGTH_SHORT).show();
        dialog.dismiss();

    }

    @Override
    public void onFreshLogin() {
        dialog.dismiss();
        // The listener receives this callback so that its confirm action can use the same context
        // to log out and open the login screen.
        LoginDialogListener loginDialogListener = new LoginDialogListener(this);
        BaZiTipDialog d = new BaZiTipDialog(context);
        d.setDialogtype(BaZiTipDialog.DialogType.LOGINPAST);
        d.setOnDialogListener(loginDialogListener);
        d.show();

    }
}
