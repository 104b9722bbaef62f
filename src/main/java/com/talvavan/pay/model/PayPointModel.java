/*
 * Holds one price point of a product as read from JSON: amounts, currency, name, limits for a
 * custom amount and a price-adjustment window. Gson fills the fields, using SerializedName where
 * the JSON key differs from the field name. The pivot part is kept as a raw JsonElement and is
 * only turned into a PivotModel when getPivot is called.
 */
package com.talvavan.pay.model;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import oms.mmc.app.eightcharacters.contact.JsonUtils;

import java.io.Serializable;

public class PayPointModel implements Serializable {
    private static final long serialVersionUID = 4343266505171715359L;
    /**
     * Boxed, so an amount that is missing from the JSON stays null rather than 0; originAmount
     * works the same way.
     */
    private Float amount;
    @SerializedName("amount_customizable")
    private String amountCustomizable;
    @SerializedName("customizable_amount_max")
    private String customizableAmountMax;
    @SerializedName("customizable_amount_min")
    private String customizableAmountMin;
    private String currency;
    private String description;
    private String id;
    private String name;
    @SerializedName("original_amount")
    private Float originAmount;
    /**
     * Kept raw so that a value of any JSON shape can be stored; getPivot decodes only objects.
     */
    private JsonElement pivot;
    @SerializedName("compatible_code")
    private String compatibleCode;
    @SerializedName("created_at")
    private String createdAt;
    /**
     * Defaults to false when the key is absent. The begin and end values are plain strings and are
     * not checked against each other here.
     */
    @SerializedName("price_adjustment")
    private boolean priceAdjustment;
    @SerializedName("price_adjustment_begin")
    private String priceAdjustmentB;
    @SerializedName("price_adjustment_end")
    private String priceAdjustmentE;
    private String updated;

    public PayPointModel() {
    }

    public Float getAmount() {
        return amount;
    }

    public String getAmountCustomizable() {
        return amountCustomizable;
    }

    public String getCustomizableAmountMax() {
        return customizableAmountMax;
    }

    public String getCustomizableAmountMin() {
        return customizableAmountMin;
    }

    public String getCurrency() {
        return currency;
    }

    public String getDescription() {
        return description;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Float getOriginAmount() {
        return originAmount;
    }

    public PivotModel getPivot() {
        // Parses on every call with the Gson from JsonUtils, so each call returns a new PivotModel
        // and changes made to it are not kept. A missing pivot, a JSON null, an array or a
        // primitive gives null; for example "pivot": [] returns null.
        if(pivot instanceof JsonObject){
            return JsonUtils.getGson().fromJson(pivot, PivotModel.class);
        }
        return null;
    }

    public String getCompatibleCode() {
        return compatibleCode;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public boolean isPriceAdjustment() {
        return priceAdjustment;
    }

    public String getPriceAdjustmentB() {
        return priceAdjustmentB;
    }

    public String getPriceAdjustmentE() {
        return priceAdjustmentE;
    }

    public String getUpdated() {
        return updated;
    }

    public void setAmount(Float amount) {
        this.amount = amount;
    }

    public void setAmountCustomizable(String amountCustomizable) {
        this.amountCustomizable = amountCustomizable;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOriginAmount(Float originAmount) {
        this.originAmount = originAmount;
    }

    /**
     * Accepts any JsonElement; getPivot decides later whether it can be read as a PivotModel.
     */
    public void setPivot(JsonElement pivot) {
        this.pivot = pivot;
    }

    public void setCompatibleCode(String compatibleCode) {
        this.compatibleCode = compatibleCode;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setPriceAdjustment(boolean priceAdjustment) {
        this.priceAdjustment = priceAdjustment;
    }

    public void setPriceAdjustmentB(String priceAdjustmentB) {
        this.priceAdjustmentB = priceAdjustmentB;
    }

    public void setPriceAdjustmentE(String priceAdjustmentE) {
        this.priceAdjustmentE = priceAdjustmentE;
    }

    public void setUpdated(String updated) {
        this.updated = updated;
    }

    public void setCustomizableAmountMax(String customizableAmountMax) {
        this.customizableAmountMax = customizableAmountMax;
    }

    public void setCustomizableAmountMin(String customizableAmountMin) {
        this.customizableAmountMin = customizableAmountMin;
    }
}
