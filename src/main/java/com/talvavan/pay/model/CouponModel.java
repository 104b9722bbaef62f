/*
 * Holds one coupon as the backend sends it, bound from JSON by Gson. Fields marked with
 * @SerializedName bind to snake_case keys, and the others bind under their own field names. The
 * three nested static classes hold the sub-objects: module_scopes becomes a list of
 * ModuleScopesModel, scope becomes one ScopeModel, and use_extend becomes an Extend. Every class
 * here implements Serializable, so a coupon can be written out together with its nested objects.
 * PayCallbackModel reads type, discount, save and maxSave to work out the final price, and it
 * unboxes those Float values there.
 */
package com.talvavan.pay.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Description : 优惠券
 * Project com.talvavan.pay.model
 */
public class CouponModel implements Serializable {

    /**
     * Fixed serialization id. Changing it makes coupons serialized under the old id unreadable by
     * this class.
     */
    private static final long serialVersionUID = -5748167209558342071L;
    /**
     * amount : 100.00
     * app_id : bazi-android
     * created_at : 2019-08-06 23:23:07
     * discount : 0.90
     * effected_at : 2019-08-07 00:00:00
     * effective_save :
     * expired_at : 2019-08-07 10:00:00
     * id : 1
     * locked_amount : 0.01
     * locked_at : null
     * max_save : 5.00
     * name : 九折优惠券
     * save : 0.00
     * status : unused
     * type : discount
     * updated_at : 2019-08-06 23:23:07
     * used_at : null
     * use_extend :
     * {"type":"message","data":"","action":"分享后可使用","original_price":7,"after_price":6}
     * module_scopes : [{"id":1,"coupon_id":1,"module_code":"bazi","sub_module_code":"","extend1":"","extend2":"","app_id":"bazi-android"}]
     */
    private String amount;
    /**
     * This key is not in the sample payload above. With no annotation, Gson binds it to a key
     * named code, and it stays null when the key is absent.
     */
    private String code;
    /**
     * The field name differs from the JSON key app_id. Renaming the field keeps the binding, but
     * changing the annotation value breaks it.
     */
    @SerializedName("app_id")
    private String couponAppid;
    @SerializedName("created_at")
    private String createdAt;
    /**
     * PayCallbackModel reads this as a percentage and divides it by 100. With price 10, discount
     * 90 and maxSave 5, the result is max(0.9 × 10, 10 − 5) = 9. A discount of 0 is special-cased
     * there, so only the maxSave cap applies.
     */
    private Float discount;
    // 生效时间
    @SerializedName("effected_at")
    private String effectedAt;
    // 当前生效立减
    @SerializedName("effective_save")
    private Float effectiveSave;
    // 到期时间
    @SerializedName("expired_at")
    private String expiredAt;
    // 弹窗提示时使用, 数据源为后台返回
    @SerializedName("use_extend")
    private Extend extend;
    /**
     * Declared as a String although the sample value is numeric, so any comparison on it is
     * textual.
     */
    private String id;
    // 最小可用价格
    @SerializedName("locked_amount")
    private Float lockedAmount;
    // 锁定时间
    @SerializedName("locked_at")
    private String lockedAt;
    /**
     * Caps what one coupon can take off: PayCallbackModel subtracts at most this much from the
     * price for each coupon type it handles. It is boxed, so a missing value stays null, and
     * unboxing it there throws NullPointerException.
     */
    @SerializedName("max_save")
    private Float maxSave;
    private String name;
    /**
     * Fixed amount off for the save and random types. PayCallbackModel uses the smaller of this
     * and maxSave: price 10, save 8, maxSave 5 gives max(2, 5) = 5.
     */
    private Float save;
    /**
     * Status text from the backend, such as unused in the sample. Nothing in this class checks its
     * value.
     */
    private String status;
    /**
     * Selects the pricing rule in PayCallbackModel.getFinalPayPrice. Only random, discount and
     * save are matched, case-sensitively; any other value or null leaves the price unchanged.
     */
    private String type;
    @SerializedName("updated_at")
    private String updatedAt;
    @SerializedName("used_at")
    private String usedAt;
    // 优惠券的使用范围
    @SerializedName("module_scopes")
    private List<ModuleScopesModel> moduleScopes;
    // 优惠券发放范围
    private ScopeModel scope;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCouponAppid() {
        return couponAppid;
    }

    public void setCouponAppid(String couponAppid) {
        this.couponAppid = couponAppid;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public Float getDiscount() {
        return discount;
    }

    public void setDiscount(Float discount) {
        this.discount = discount;
    }

    public String getEffectedAt() {
        return effectedAt;
    }

    public void setEffectedAt(String effectedAt) {
        this.effectedAt = effectedAt;
    }

    public Float getEffectiveSave() {
        return effectiveSave;
    }

    public void setEffectiveSave(Float effectiveSave) {
        this.effectiveSave = effectiveSave;
    }

    public String getExpiredAt() {
        return expiredAt;
    }

    public void setExpiredAt(String expiredAt) {
        this.expiredAt = expiredAt;
    }

    public Extend getExtend() {
        return extend;
    }

    public void setExtend(Extend extend) {
        this.extend = extend;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Float getLockedAmount() {
        return lockedAmount;
    }

    public void setLockedAmount(Float lockedAmount) {
        this.lockedAmount = lockedAmount;
    }

    public String getLockedAt() {
        return lockedAt;
    }

    public void setLockedAt(String lockedAt) {
        this.lockedAt = lockedAt;
    }

    public Float getMaxSave() {
        return maxSave;
    }

    public void setMaxSave(Float maxSave) {
        this.maxSave = maxSave;
    }

    public List<ModuleScopesModel> getModuleScopes() {
        return moduleScopes;
    }

    public void setModuleScopes(List<ModuleScopesModel> moduleScopes) {
        this.moduleScopes = moduleScopes;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Float getSave() {
        return save;
    }

    public void setSave(Float save) {
        this.save = save;
    }

    public ScopeModel getScope() {
        return scope;
    }

    public void setScope(ScopeModel scope) {
        this.scope = scope;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public String getUsedAt() {
        return usedAt;
    }

    public void setUsedAt(String usedAt) {
        this.usedAt = usedAt;
    }

    // 优惠券适用模块
    public static class ModuleScopesModel implements Serializable {
        private static final long serialVersionUID = -1697287127719586522L;
        /**
         * id : 1
         * coupon_id : 1
         * module_code : bazi
         * sub_module_code :
         * extend1 :
         * extend2 :
         * app_id : bazi-android
         */

        @SerializedName("app_id")
        private String appId;
        /**
         * Points this scope entry back at the owning coupon's id; both are kept as Strings.
         */
        @SerializedName("coupon_id")
        private String couponId;
        /**
         * Extra values passed through as they arrive; this class gives them no meaning.
         */
        private String extend1;
        private String extend2;
        private String id;
        /**
         * Module code and optional sub-module code together name where the coupon applies. The
         * sample leaves sub_module_code empty.
         */
        @SerializedName("module_code")
        private String moduleCode;
        @SerializedName("sub_module_code")
        private String subModuleCode;

        public String getAppId() {
            return appId;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public String getCouponId() {
            return couponId;
        }

        public void setCouponId(String couponId) {
            this.couponId = couponId;
        }

        public String getExtend1() {
            return extend1;
        }

        public void setExtend1(String extend1) {
            this.extend1 = extend1;
        }

        public String getExtend2() {
            return extend2;
        }

        public void setExtend2(String extend2) {
            this.extend2 = extend2;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getModuleCode() {
            return moduleCode;
        }

        public void setModuleCode(String moduleCode) {
            this.moduleCode = moduleCode;
        }

        public String getSubModuleCode() {
            return subModuleCode;
        }

        public void setSubModuleCode(String subModuleCode) {
            this.subModuleCode = subModuleCode;
        }
    }

    // 优惠券使用范围
    public static class ScopeModel implements Serializable {
        private static final long serialVersionUID = -379451391435689238L;
        /**
         * id : 1
         * coupon_id : 1
         * amount : 0.01
         * channel : wx
         * goods_type :
         */
        private Float amount;
        /**
         * Channel the coupon was issued for, such as wx in the sample. Unlike CouponModel.amount,
         * the amount in this class is a boxed Float rather than a String.
         */
        private String channel;
        @SerializedName("coupon_id")
        private String couponId;
        /**
         * device_sn, phone_number and user_id are not in the sample. Each one stays null when the
         * backend leaves it out.
         */
        @SerializedName("device_sn")
        private String deviceSn;
        @SerializedName("goods_type")
        private String goodsType;
        private String id;
        @SerializedName("phone_number")
        private String phoneNumber;
        @SerializedName("user_id")
        private String userId;

        public Float getAmount() {
            return amount;
        }

        public void setAmount(Float amount) {
            this.amount = amount;
        }

        public String getChannel() {
            return channel;
        }

        public void setChannel(String channel) {
            this.channel = channel;
        }

        public String getCouponId() {
            return couponId;
        }

        public void setCouponId(String couponId) {
            this.couponId = couponId;
        }

        public String getDeviceSn() {
            return deviceSn;
        }

        public void setDeviceSn(String deviceSn) {
            this.deviceSn = deviceSn;
        }

        public String getGoodsType() {
            return goodsType;
        }

        public void setGoodsType(String goodsType) {
            this.goodsType = goodsType;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getPhoneNumber() {
            return phoneNumber;
        }

        public void setPhoneNumber(String phoneNumber) {
            this.phoneNumber = phoneNumber;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }

    // 弹窗
    public static class Extend implements Serializable {

        private static final long serialVersionUID = 6392742690363645333L;
        /**
         * type : message
         * data :
         * action : 分享后可使用
         * original_price : 7
         * after_price : 6
         */
        private String action;
        /**
         * Both prices are Strings here although the sample carries numbers, so any arithmetic on
         * them needs parsing first.
         */
        @SerializedName("after_price")
        private String afterPrice;
        private String data;
        @SerializedName("original_price")
        private String originalPrice;
        /**
         * Kind of prompt, message in the sample. The class does not interpret it.
         */
        private String type;

        public String getAction() {
            return action;
        }

        public void setAction(String action) {
            this.action = action;
        }

        public String getAfterPrice() {
            return afterPrice;
        }

        /**
         * Returns this so it can be chained with setOriginalPrice. The other setters in this class
         * return void.
         */
        public Extend setAfterPrice(String afterPrice) {
            this.afterPrice = afterPrice;
            return this;
        }

        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }

        public String getOriginalPrice() {
            return originalPrice;
        }

        /**
         * Chainable like setAfterPrice, for building an Extend in one expression.
         */
        public Extend setOriginalPrice(String originalPrice) {
            this.originalPrice = originalPrice;
            return this;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
