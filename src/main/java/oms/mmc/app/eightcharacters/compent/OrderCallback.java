/*
 * Receives the outcome of registering a paid contact with ContactRepository. On success it saves
 * one local order per purchased service and finishes through the fragment's showPaySuccess. On
 * error it escalates using the fragment's payErrorCount: first an automatic retry after one
 * second, then a retry dialog, then a dialog offering customer service.
 */
package oms.mmc.app.eightcharacters.compent;

import android.text.TextUtils;
import android.view.View;

import java.util.List;

import oms.mmc.app.eightcharacters.R;
import oms.mmc.app.eightcharacters.dialog.BaZiTipDialog;
import oms.mmc.app.eightcharacters.entity.bean.ResponseContactBean;
import oms.mmc.app.eightcharacters.entity.paybean.ParsePayContentBean;
import oms.mmc.app.eightcharacters.tools.AppPreferences;
import oms.mmc.app.eightcharacters.contact.service.CreateResultListener;
import oms.mmc.app.eightcharacters.r.b.OrderBeanConverter;
import oms.mmc.app.eightcharacters.r.b.OrderItemNames;
import com.velviria.talvavan.plugin.talvavan_database.manager.OrderManager;

class OrderCallback implements CreateResultListener {
    final BaZiPayFragment fragment;
    final ParsePayContentBean.SubjectBean subject;
    final String productKey;
    /**
     * The request contact given to submitOrder, kept so that each retry resends the same one.
     */
    final String contactId;

    OrderCallback(BaZiPayFragment fragment, ParsePayContentBean.SubjectBean subject, String productKey, String contactId) {
        this.fragment = fragment;
        this.subject = subject;
        this.productKey = productKey;
        this.contactId = contactId;
    }

    /**
     * A missing or empty digest falls back to the default person id, so the orders are still saved
     * under some contact. Only the first content entry is read, matching the single entry the
     * builders produce.
     */
    @Override
    public void onCreateResultSuccess(ResponseContactBean contactBean) {
        String contactDigest;
        if (contactBean == null || TextUtils.isEmpty(contactBean.getContact_digest())) {
            contactDigest = AppPreferences.getDefaultPersonId();
        } else {
            contactDigest = contactBean.getContact_digest();
        }
        // Each service becomes one saved order; month and year services keep their extend_info
        // through the converter.
        List<ParsePayContentBean.SubjectBean.ContentBean.ServicesBean> services = subject.getContent().get(0).getServices();
        OrderManager orderManager = OrderManager.getInstance(fragment.getContext().getApplicationContext());
        OrderItemNames itemNames = new OrderItemNames();
        OrderBeanConverter orderBeanConverter = new OrderBeanConverter();
        for (int i = 0; i < services.size(); i++) {
            ParsePayContentBean.SubjectBean.ContentBean.ServicesBean servicesBean = services.get(i);
            orderManager.save(
                    orderBeanConverter.beanConvertWrapper(servicesBean.getService(), itemNames, servicesBean.getExtend_info(), contactDigest));
        }


        fragment.showPaySuccess(productKey);
        if (fragment.loadingDialog != null) {
            fragment.loadingDialog.dismiss();
        }
    }

    /**
     * Example: the first error (count 1) posts RetryOrderTask after 1000 ms. The second (count 2)
     * shows a dialog with the confirm button hidden, and its cancel resubmits. The third or later
     * shows the product name with contact-service and cancel buttons, and either button resets the
     * count to 0.
     */
    @Override
    public void onError() {
        fragment.payErrorCount++;
        if (fragment.payErrorCount == 1) {
            fragment.handler.postDelayed(new RetryOrderTask(this), 1000);
        } else {
            if (fragment.loadingDialog != null) {
                fragment.loadingDialog.dismiss();
            }
            final BaZiTipDialog payErrorDialog = new BaZiTipDialog(fragment.getActivity());
            if (fragment.payErrorCount == 2) {
                payErrorDialog.setDialogtype(BaZiTipDialog.DialogType.PAYTIP, "");
                payErrorDialog.getSureTv().setVisibility(View.GONE);
            } else {
                payErrorDialog.setDialogtype(BaZiTipDialog.DialogType.PAYTIP, fragment.productName);
                payErrorDialog.getSureTv().setVisibility(View.VISIBLE);
                payErrorDialog.setSureTv(R.string.bazi_relate_service);
                payErrorDialog.setCancel(R.string.bazi_person_user_info_delete_tip5);

            }
            payErrorDialog.setOnDialogListener(new OrderErrorListener(this));
            payErrorDialog.show();
        }
    }

}
