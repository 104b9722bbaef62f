/*
 * Builds an OrderWrapper that records one service item for a contact, with its title taken from
 * OrderItemNames and its extend info set only for the dated year and month items. The order id is
 * always set to an empty string.
 */
package oms.mmc.app.eightcharacters.r.b;

import android.text.TextUtils;

import com.velviria.talvavan.plugin.talvavan_database.wrapper.base.MmcBaseWrapper;
import com.velviria.talvavan.plugin.talvavan_database.wrapper.base.OrderWrapper;

import oms.mmc.app.eightcharacters.entity.bean.BaseBean;
import oms.mmc.app.eightcharacters.entity.bean.ExtendInfoBean;
import oms.mmc.app.eightcharacters.entity.bean.ResponseServicesBean;

public class OrderBeanConverter {
    @Deprecated
    public MmcBaseWrapper beanConvertWrapper(BaseBean base) {
        return beanConvertWrapper((ResponseServicesBean) base);
    }

    public MmcBaseWrapper newBeanInstance() {
        return newOrderWrapper();
    }

    /**
     * orderItem is a service key such as "bazi_year"; userId becomes the wrapper's contact id.
     */
    public OrderWrapper beanConvertWrapper(String orderItem, OrderItemNames orderItemNames,
                                           ExtendInfoBean extendInfo, String userId) {
        OrderWrapper orderWrapper = newOrderWrapper();
        orderWrapper.setContactId(userId);//用户id
        orderWrapper.setAppId("bzpp");//appId
        orderWrapper.setOrderId("");//订单id
        orderWrapper.setService(orderItem);//服务id
        // The title lookup runs before the null check below, so it receives extendInfo even when
        // that is null; OrderItemNames handles that case.
        orderWrapper.setTitle(orderItemNames.getOrderItemName(orderItem, extendInfo));//服务名称
        // Only "bazi_year" stores extendInfo.getYear() and only "bazi_month" stores
        // extendInfo.getMonth(). Any other key, an empty key or a null extendInfo stores "", so
        // the field is always set.
        if (!TextUtils.isEmpty(orderItem) && extendInfo != null) {
            if ("bazi_year".equals(orderItem)) {
                orderWrapper.setExtendInfo(extendInfo.getYear());
            } else if ("bazi_month".equals(orderItem)) {
                orderWrapper.setExtendInfo(extendInfo.getMonth());
            } else {
                orderWrapper.setExtendInfo("");
            }
        } else {
            orderWrapper.setExtendInfo("");
        }
        return orderWrapper;
    }

    public OrderWrapper newOrderWrapper() {
        return new OrderWrapper();
    }

    @Deprecated
    public OrderWrapper beanConvertWrapper(ResponseServicesBean bean) {
        return null;
    }
}
