package oms.mmc.pay.util.http;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator of PayHttpResponse.
 */
class PayHttpResponseCreator implements Parcelable.Creator<PayHttpResponse> {

    @Override
    public PayHttpResponse createFromParcel(Parcel in) {
        return new PayHttpResponse(in);
    }

    @Override
    public PayHttpResponse[] newArray(int size) {
        return new PayHttpResponse[size];
    }
}
