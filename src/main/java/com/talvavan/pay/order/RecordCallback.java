package com.talvavan.pay.order;

import com.google.gson.reflect.TypeToken;
import com.talvavan.pay.model.RecordModel;
import com.talvavan.pay.model.ResultModel;

import oms.mmc.app.eightcharacters.contact.JsonCallback;

/**
 * 记录列表（/order_app/records）的回调：按 ResultModel&lt;RecordModel&gt; 解析。
 * 类型在构造时给出，匿名子类不必再带类型参数。
 */
public abstract class RecordCallback extends JsonCallback<ResultModel<RecordModel>> {

    public RecordCallback() {
        super(new TypeToken<ResultModel<RecordModel>>() {
        }.getType());
    }
}
