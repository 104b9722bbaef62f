/*
 * Parcelable description of an HTTP request: a URL, connect and read timeouts, form parameters and
 * headers. The parcel layout is the URL, the connect timeout, the read timeout, the parameter
 * count followed by key and value pairs, and then the header count followed by pairs. The Parcel
 * constructor reads in the same order, so the two must change together.
 */
package oms.mmc.pay.util.http;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

/**
 * Http 请求
 */
public class PayHttpRequest implements Parcelable {

    /**
     * 请求URL
     */
    public String url;

    /**
     * Http 连接超时
     */
    public int connectTimeout;

    /**
     * Http read 超时
     */
    public int readTimeout;

    /**
     * Params
     */
    public Map<String, String> params;

    /**
     * Headers
     */
    public Map<String, String> headers;

    /**
     * Android locates this field by name when it rebuilds instances from a Parcel.
     */
    public static final Creator<PayHttpRequest> CREATOR = new PayHttpRequestCreator();

    protected PayHttpRequest(Parcel in) {
        url = in.readString();
        connectTimeout = in.readInt();
        readTimeout = in.readInt();
        int length = in.readInt();
        // The map is sized from the written count; pairs that repeat a key collapse into one
        // entry.
        params = new HashMap<>(length);
        for (int i = 0; i < length; i++) {
            String key = in.readString();
            String value = in.readString();
            params.put(key, value);
        }
        int headerLength = in.readInt();
        headers = new HashMap<>(headerLength);
        for (int i = 0; i < headerLength; i++) {
            String key = in.readString();
            String value = in.readString();
            headers.put(key, value);
        }
    }

    public PayHttpRequest(String url) {
        this.url = url;
        // Both timeouts default to 20000 and can be changed through the public fields.
        this.connectTimeout = 20000;
        this.readTimeout = 20000;
        this.params = new HashMap<>();
        this.headers = new HashMap<>();
    }

    /**
     * Encodes only the parameters through ParamEncoder; headers are not included.
     */
    public String getEncodedParams() {
        return ParamEncoder.encode(params);
    }

    /**
     * Replaces any existing value stored under the same key.
     */
    public void addParam(String key, String value) {
        params.put(key, value);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeInt(connectTimeout);
        dest.writeInt(readTimeout);
        // The count is written before the pairs so the reader knows how many to read back.
        dest.writeInt(params.size());
        for (Map.Entry<String, String> entry : params.entrySet()) {
            dest.writeString(entry.getKey());
            dest.writeString(entry.getValue());
        }
        dest.writeInt(headers.size());
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            dest.writeString(entry.getKey());
            dest.writeString(entry.getValue());
        }
    }
}
