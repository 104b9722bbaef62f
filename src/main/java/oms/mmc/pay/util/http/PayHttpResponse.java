/*
 * Parcelable HTTP result holding the body text, a message, headers that map each name to a list of
 * values, and the status code. statusCode starts at -1, so a response that was never filled in is
 * not successful. The parcel order is content, message, the header count followed by name and list
 * pairs, and statusCode last.
 */
package oms.mmc.pay.util.http;

import android.os.Parcel;
import android.os.Parcelable;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Http 响应
 */
public class PayHttpResponse implements Parcelable {

    /**
     * 响应内容
     */
    public String content;

    /**
     * headers，可为空
     */
    public Map<String, List<String>> headers;

    /**
     * Http status code
     */
    public int statusCode = -1;

    public String message;

    public static final Creator<PayHttpResponse> CREATOR = new PayHttpResponseCreator();

    /**
     * Starts with empty content and an empty header map.
     */
    public PayHttpResponse() {
        this("");
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them.
     */
    protected PayHttpResponse(Parcel in) {
        content = in.readString();
        message = in.readString();
        int length = in.readInt();
        headers = new HashMap<>(length);
        for (int i = 0; i < length; i++) {
            String key = in.readString();
            ArrayList<String> value = in.createStringArrayList();
            headers.put(key, value);
        }
        statusCode = in.readInt();
    }

    /**
     * message stays null and statusCode stays -1 until they are assigned.
     */
    public PayHttpResponse(String content) {
        this.content = content;
        this.headers = new HashMap<>();
    }

    /**
     * True only for status 200; other 2xx codes count as not successful.
     */
    public boolean isSuccess() {
        return statusCode == HttpURLConnection.HTTP_OK;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(content);
        dest.writeString(message);
        // Needs headers to be non-null, since size() is called on it directly.
        dest.writeInt(headers.size());
        for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
            dest.writeString(entry.getKey());
            dest.writeStringList(entry.getValue());
        }
        dest.writeInt(statusCode);
    }
}
