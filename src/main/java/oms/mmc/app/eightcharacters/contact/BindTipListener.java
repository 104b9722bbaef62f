/*
 * Handles the two buttons of the bind-failure tip that ContactSyncCallback opens: confirm retries
 * the account sync, and cancel falls back to fetching the server contact list.
 */
package oms.mmc.app.eightcharacters.contact;

import oms.mmc.app.eightcharacters.callback.ConfirmListener;

class BindTipListener implements ConfirmListener {

    final ContactSyncCallback contactSyncCallback;

    BindTipListener(ContactSyncCallback contactSyncCallback) {
        this.contactSyncCallback = contactSyncCallback;
    }

    @Override
    public void onSureListener() {

        //重新请求绑定
        contactSyncCallback.repository.setLoginSyncContact(contactSyncCallback.waitingDialog);

    }

    @Override
    public void onCancelListener() {
        //直接保存到数据库，并发送广播，不需要其他
        ContactRepository.getInstance().obtainFirstContacts(true,null);
    }
}
