/*
 * Holds one app entry's data (id, plugin name, introduction link and text, icon URL, version code
 * and name, package name and install-package URL) and carries it across Android parcels. Plain
 * getters and setters give field access, while writeToParcel and CREATOR.createFromParcel flatten
 * and rebuild the object. Parcel values are read back by position, not by name, so both methods
 * must keep the same field order and types.
 */
package oms.mmc.fortunetelling.cn.treasury.baoku;

import android.os.Parcel;
import android.os.Parcelable;

public class AppInfo implements Parcelable {

    private String introduction1;
    public String getIntroduction1() {
        return introduction1;
    }

    public void setIntroduction1(String introduction1) {
        this.introduction1 = introduction1;
    }

    private String id;

    private String pluginName;
    private String introduceLink; // 链接
    private String iconUrl;     // 图标
    /**
     * Written with writeLong and read with readLong, so it stays a full 64-bit value across the
     * parcel.
     */
    private long versionCode;   // 版本号
    private String versionName; // 版本名
    private String packageName;  //包名
    private String packageUrl;   //安装包地址


    public String getIconUrl() {
        return iconUrl;
    }

    public String getId() {
        return id;
    }

    public String getIntroduceLink() {
        return introduceLink;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getPackageUrl() {
        return packageUrl;
    }

    public String getPluginName() {
        return pluginName;
    }

    public long getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIntroduceLink(String introduceLink) {
        this.introduceLink = introduceLink;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setPackageUrl(String packageUrl) {
        this.packageUrl = packageUrl;
    }

    public void setPluginName(String pluginName) {
        this.pluginName = pluginName;
    }

    public void setVersionCode(long versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Write order is id, pluginName, introduceLink, iconUrl, versionCode, versionName,
        // packageName, packageUrl, introduction1; createFromParcel reads in exactly this order, so
        // adding or moving a field means changing both methods together.
        parcel.writeString(id);
        parcel.writeString(pluginName);
        parcel.writeString(introduceLink);
        parcel.writeString(iconUrl);
        parcel.writeLong(versionCode);
        parcel.writeString(versionName);
        parcel.writeString(packageName);
        parcel.writeString(packageUrl);
        parcel.writeString(introduction1);

    }

    public static final Parcelable.Creator<AppInfo> CREATOR = new Parcelable.Creator<AppInfo>() {
        @Override
        public AppInfo createFromParcel(Parcel parcel) {
            // Fields are assigned directly rather than through setters, in the same sequence
            // writeToParcel wrote them.
            AppInfo info=new AppInfo();
            info.id=parcel.readString();
            info.pluginName=parcel.readString();
            info.introduceLink=parcel.readString();
            info.iconUrl=parcel.readString();
            info.versionCode=parcel.readLong();
            info.versionName=parcel.readString();
            info.packageName=parcel.readString();
            info.packageUrl=parcel.readString();
            info.introduction1 =parcel.readString();

            return info;
        }

        @Override
        public AppInfo[] newArray(int i) {
            return null;
        }
    };
}
