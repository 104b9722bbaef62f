package oms.mmc.testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;

import org.robolectric.RuntimeEnvironment;

/** The test phone's installed apps. */
public final class Phone {

    private Phone() {
    }

    /** Installs WeChat on the phone (without it the pay screen hides the WeChat channel). */
    public static void installWeChat() {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
    }
}
