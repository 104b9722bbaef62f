/*
 * Handles the buttons of the order-error dialog, using the fragment's payErrorCount to tell a
 * second failure from a third or later one.
 */
package oms.mmc.app.eightcharacters.compent;

import com.umeng.analytics.MobclickAgent;

import oms.mmc.app.eightcharacters.api.AppConstants;
import oms.mmc.app.eightcharacters.callback.ConfirmListener;
import oms.mmc.app.eightcharacters.tools.QiyuServiceHelper;
import com.velviria.talvavan.login.msg.LoginManager2;

class OrderErrorListener implements ConfirmListener {
    final OrderCallback owner;

    OrderErrorListener(OrderCallback owner) {
        this.owner = owner;
    }

    /**
     * Opens customer service with the logged-in user's info. The confirm button is visible only
     * from the third failure on, where the count is reset to 0, so the next error starts over with
     * an automatic retry.
     */
    @Override
    public void onSureListener() {
        QiyuServiceHelper.goQiYu(owner.fragment.getActivity(), LoginManager2.getMsgHandler().getUserInFo());
        if (owner.fragment.payErrorCount >= 3) {
            owner.fragment.payErrorCount = 0;
        }
        try {
            MobclickAgent.onEvent(owner.fragment.getActivity(), AppConstants.StatEvents.PARAMS_CLICK_THIRD_PAY_ERROR, "联系客服");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * At count 2, cancel resubmits the order; at 3 or more, it resets the count. Analytics errors
     * are caught so they cannot stop the retry.
     */
    @Override
    public void onCancelListener() {
        if (owner.fragment.payErrorCount == 2) {
            owner.fragment.submitOrder(owner.productKey, owner.subject, owner.contactId);
            try {
                MobclickAgent.onEvent(owner.fragment.getActivity(), AppConstants.StatEvents.PARAMS_CLICK_SECOND_PAY_ERROR);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (owner.fragment.payErrorCount >= 3) {
            owner.fragment.payErrorCount = 0;
            try {
                MobclickAgent.onEvent(owner.fragment.getActivity(), AppConstants.StatEvents.PARAMS_CLICK_THIRD_PAY_ERROR, "联系客服取消");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
