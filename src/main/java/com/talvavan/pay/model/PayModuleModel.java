package com.talvavan.pay.model;

import java.io.Serializable;

/**
 * 应用的支付模块（/order_app/apps/{app_id}/modules 的列表项）。
 * 当前调用者只把它当作 ResultModel 的列表元素传递，不读其字段。
 */
public class PayModuleModel implements Serializable {
}
