/*
 * Delayed retry posted by OrderCallback after the first failed order registration; it resubmits
 * the same order with the same contact and records the first-error analytics event.
 */
package oms.mmc.app.eightcharacters.compent;

import com.umeng.analytics.MobclickAgent;

import oms.mmc.app.eightcharacters.api.AppConstants;

class RetryOrderTask implements Runnable {
    final OrderCallback owner;

    RetryOrderTask(OrderCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.fragment.submitOrder(owner.productKey, owner.subject, owner.contactId);
        try {
            MobclickAgent.onEvent(owner.fragment.getActivity(), AppConstants.StatEvents.PARAMS_CLICK_FIRST_PAY_ERROR);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
