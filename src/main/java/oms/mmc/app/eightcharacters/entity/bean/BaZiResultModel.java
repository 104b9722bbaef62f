package oms.mmc.app.eightcharacters.entity.bean;

import com.talvavan.pay.model.PayOrderModel;
import com.talvavan.pay.model.ResultModel;

/**
 * 八字订单支付结果Bean
 */
public class BaZiResultModel extends ResultModel<PayOrderModel> {
}
