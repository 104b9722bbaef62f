package com.velviria.talvavan.plugin.talvavan_database.converter;

import com.velviria.talvavan.plugin.talvavan_database.entity.OrderEntity;
import com.velviria.talvavan.plugin.talvavan_database.wrapper.base.OrderWrapper;

/**
 * Copies an order between its table row and the wrapper the app works with.
 */
public class OrderConverter {

    /**
     * A date column that reads back as null leaves the wrapper's date (the moment it was built) in
     * place.
     */
    public OrderWrapper EntityConvertWrapper(OrderEntity entity) {
        if (entity == null) {
            return null;
        }
        OrderWrapper wrapper = new OrderWrapper();
        wrapper.setContactId(entity.getContactId());
        wrapper.setAppId(entity.getAppId());
        wrapper.setExtra(entity.getExtra());
        wrapper.setOrderId(entity.getOrderId());
        wrapper.setTitle(entity.getTitle());
        wrapper.setContent(entity.getContent());
        wrapper.setService(entity.getService());
        wrapper.setExtendInfo(entity.getExtendInfo());
        if (entity.getCreateDate() != null) {
            wrapper.setCreateDate(entity.getCreateDate());
        }
        if (entity.getPurchaseDate() != null) {
            wrapper.setPurchaseDate(entity.getPurchaseDate());
        }
        return wrapper;
    }

    /**
     * The entity has no row id, so saving it inserts a row or replaces the one for the same
     * contact, service and extend info.
     */
    public OrderEntity WrapperConvertEntity(OrderWrapper wrapper) {
        if (wrapper == null) {
            return null;
        }
        OrderEntity entity = new OrderEntity();
        entity.setContactId(wrapper.getContactId());
        entity.setOrderId(wrapper.getOrderId());
        entity.setTitle(wrapper.getTitle());
        entity.setContent(wrapper.getContent());
        entity.setService(wrapper.getService());
        entity.setExtendInfo(wrapper.getExtendInfo());
        entity.setCreateDate(wrapper.getCreateDate());
        entity.setPurchaseDate(wrapper.getPurchaseDate());
        entity.setAppId(wrapper.getAppId());
        entity.setExtra(wrapper.getExtra());
        return entity;
    }
}
