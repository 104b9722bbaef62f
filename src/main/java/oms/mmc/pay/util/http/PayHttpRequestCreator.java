package oms.mmc.pay.util.http;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator of PayHttpRequest.
 */
class PayHttpRequestCreator implements Parcelable.Creator<PayHttpRequest> {

    @Override
    public PayHttpRequest createFromParcel(Parcel in) {
        return new PayHttpRequest(in);
    }

    @Override
    public PayHttpRequest[] newArray(int size) {
        return new PayHttpRequest[size];
    }
}
