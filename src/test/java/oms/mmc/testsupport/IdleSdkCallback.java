package oms.mmc.testsupport;

import android.app.Activity;
import android.content.Context;

import com.melterio.sdk.SdkCallback;

/** A host for the teacher-chat SDK in tests that don't follow it out to login, pay or service. */
public class IdleSdkCallback implements SdkCallback {

    @Override public void gotoKefu(Activity activity) { }
    @Override public void gotoLogin(Activity activity) { }
    @Override public void gotoPay(Activity activity, String payData) { }
    @Override public void onEventClick(Context context, String eventName, String eventValue) { }
}
