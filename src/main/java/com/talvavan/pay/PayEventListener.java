/*
 * Hooks a host app registers through PayHelper for VIP and feedback clicks.
 */
package com.talvavan.pay;

import android.content.Context;

public interface PayEventListener {
    void onHandleVipClick(Context context);

    void onHandleFeedBack(Context context);
}
