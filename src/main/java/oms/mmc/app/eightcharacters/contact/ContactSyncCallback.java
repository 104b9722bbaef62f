/*
 * Finishes the login-time contact sync started by setLoginSyncContact. Both outcomes delete all
 * local contacts, broadcast the change and close the waiting dialog. A failure also opens the bind
 * tip, whose BindTipListener holds this object so it can retry through the same repository and
 * dialog.
 */
package oms.mmc.app.eightcharacters.contact;

import oms.mmc.app.eightcharacters.contact.service.SyncContactListener;
import oms.mmc.app.eightcharacters.dialog.BaZiTipDialog;
import oms.mmc.app.eightcharacters.dialog.WaitingDialog;
import oms.mmc.app.eightcharacters.tools.UserTools;

class ContactSyncCallback implements SyncContactListener {

    final ContactRepository repository;
    final WaitingDialog waitingDialog;

    ContactSyncCallback(ContactRepository repository, WaitingDialog dialog) {
        this.repository = repository;
        this.waitingDialog = dialog;
    }

    @Override
    public void onSyncResultListener() {

        //删除本地联系人
        UserTools.deleAllContacts();

        //发送广播
        UserTools.sendMessage();

        //关闭进度条
        waitingDialog.dismiss();
    }

    @Override
    public void onError() {
        //删除本地联系人
        UserTools.deleAllContacts();

        //发送广播
        UserTools.sendMessage();

        //关闭进度条
        waitingDialog.dismiss();

        //绑定失败
        final BaZiTipDialog baZiTipDialog = new BaZiTipDialog(waitingDialog.getContext());
        // The tip is built from the waiting dialog's context, which is still held after that
        // dialog is dismissed.
        baZiTipDialog.setDialogtype(BaZiTipDialog.DialogType.BINDTIP, "");
        baZiTipDialog.setOnDialogListener(new BindTipListener(this));
        baZiTipDialog.show();
    }
}
