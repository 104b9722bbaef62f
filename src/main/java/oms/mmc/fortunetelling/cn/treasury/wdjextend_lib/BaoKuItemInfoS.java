/*
 * Wraps an AppInfo as a BaoKuItem and declares Parcelable, but its writeToParcel leaves the parcel
 * empty and it declares no CREATOR of its own.
 */
package oms.mmc.fortunetelling.cn.treasury.wdjextend_lib;

import android.os.Parcel;
import android.os.Parcelable;

import oms.mmc.fortunetelling.cn.treasury.baoku.AppInfo;
import oms.mmc.fortunetelling.cn.treasury.baoku.BaoKuItem;

public class BaoKuItemInfoS extends BaoKuItem implements Parcelable {

    public BaoKuItemInfoS(AppInfo info) {
        super(info);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {

    }
}
