/*
 * Carries the product, service and order ids plus a ServiceContent for one payment, and moves them
 * between JSON text and Android Parcels. toString emits JSON through toJson, and parseData reads
 * the same four keys back, so the two form a round trip. The Parcel path writes the fields in a
 * fixed order, and the protected constructor reads them back in that same order. parseData gives
 * null rather than a partial object when the text cannot be parsed.
 */
package oms.mmc.pay.gmpay;

import android.os.Parcel;
import android.os.Parcelable;

import oms.mmc.pay.MMCPayController;

import org.json.JSONException;
import org.json.JSONObject;

public class GooglePayExtra implements Parcelable {

    public static final String KEY_PRODUCT_ID = "productId";
    public static final String KEY_SERVICE_ID = "serviceId";
    public static final String KEY_ORDER_ID = "orderId";
    public static final String KEY_SERVICE_CONTENT_ID = "serviceContent";

    private String productId;
    private String serviceId;
    private String orderId;
    private MMCPayController.ServiceContent serviceContent;

    /**
     * Used by parseData, which fills the fields through the setters afterwards.
     */
    public GooglePayExtra() {

    }

    /*
     * GooglePayExtra JSON相关
     */
    private String toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            // With Android's org.json, putting a null value removes the key, so a null field is
            // left out of the JSON and parseData would later return null for it.
            jsonObject.put(KEY_PRODUCT_ID, productId);
            jsonObject.put(KEY_SERVICE_ID, serviceId);
            jsonObject.put(KEY_ORDER_ID, orderId);
            // Expects serviceContent to be non-null; only its string form is stored, and parseData
            // rebuilds it with parseServiceContent.
            jsonObject.put(KEY_SERVICE_CONTENT_ID, serviceContent.getContentString());
        } catch (JSONException e) {
        }
        return jsonObject.toString();
    }

    /**
     * 把GooglePayExtra JSON 格式的数据转化为GooglePayExtra对象
     *
     * @param json
     * @return
     */
    public static GooglePayExtra parseData(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            GooglePayExtra googlePayExtra = new GooglePayExtra();
            // getString throws JSONException for a missing key, so a single absent field makes the
            // whole parse return null.
            googlePayExtra.setProductId(jsonObject.getString(KEY_PRODUCT_ID));
            googlePayExtra.setServiceId(jsonObject.getString(KEY_SERVICE_ID));
            googlePayExtra.setOrderId(jsonObject.getString(KEY_ORDER_ID));
            googlePayExtra.setServiceContent(MMCPayController.ServiceContent.parseServiceContent(jsonObject.getString(KEY_SERVICE_CONTENT_ID)));
            return googlePayExtra;
        } catch (JSONException e) {
        }
        // Reached for malformed JSON or any missing key, so callers must check for null.
        return null;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getProductId() {
        return productId;
    }

    public MMCPayController.ServiceContent getServiceContent() {
        return serviceContent;
    }

    public String getServiceId() {
        return serviceId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setServiceContent(MMCPayController.ServiceContent serviceContent) {
        this.serviceContent = serviceContent;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    @Override
    public String toString() {
        return toJson();
    }

    /**
     * Android rebuilds instances from a Parcel through this CREATOR, which delegates to the
     * protected Parcel constructor.
     */
    public static final Creator<GooglePayExtra> CREATOR = new Creator<GooglePayExtra>() {
        public GooglePayExtra createFromParcel(Parcel source) {
            return new GooglePayExtra(source);
        }

        public GooglePayExtra[] newArray(int size) {
            return new GooglePayExtra[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order must match the read order in the Parcel constructor; changing one
        // without the other shifts every field.
        dest.writeString(productId);
        dest.writeString(serviceId);
        dest.writeString(orderId);
        dest.writeParcelable(serviceContent, flags);
    }

    public GooglePayExtra(String productId, String serviceId, String orderId, MMCPayController.ServiceContent serviceContent) {
        this.productId = productId;
        this.serviceId = serviceId;
        this.orderId = orderId;
        this.serviceContent = serviceContent;
    }

    protected GooglePayExtra(Parcel in) {
        this.productId = in.readString();
        this.serviceId = in.readString();
        this.orderId = in.readString();
        // The ServiceContent class loader lets readParcelable find that class's CREATOR.
        this.serviceContent = in.readParcelable(MMCPayController.ServiceContent.class.getClassLoader());
    }
}
