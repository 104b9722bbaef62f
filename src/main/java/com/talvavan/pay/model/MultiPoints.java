package com.talvavan.pay.model;

import java.io.Serializable;
import java.util.List;

/**
 * 一次查询多个支付点（商品）时的支付点 id 列表。
 */
public class MultiPoints implements Serializable {

    private List<String> points;

    public List<String> getPoints() {
        return points;
    }
}
