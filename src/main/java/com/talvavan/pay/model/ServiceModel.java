package com.talvavan.pay.model;

import java.io.Serializable;

/**
 * One service bought for an archive record, as listed under the record's "services" page
 * ({@link RecordModel#getServices()}). No current caller reads its fields.
 */
public class ServiceModel implements Serializable {
    private static final long serialVersionUID = 1L;
}
