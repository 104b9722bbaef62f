/*
 * Pairs an entity name with a record that Gson writes under the "attributes" key. Because record
 * is a String, any JSON text placed in it is sent as one quoted string, not as a nested object.
 */
package com.talvavan.pay.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UpLoadRecordModel implements Serializable {

    private static final long serialVersionUID = 6340938851810865717L;

    @SerializedName("entity_name")
    private String entityName;

    @SerializedName("attributes")
    private String record;

    public String getEntityName() {
        return entityName;
    }

    public String getRecord() {
        return record;
    }

    public void setEntityName(String entityName) {
        this.entityName = entityName;
    }

    public void setRecord(String record) {
        this.record = record;
    }
}
