/*
 * Reacts to a broadcast addressed to this app by package name. It sets the screen-lock open flag,
 * then sets a channel name built from the prefix of the push's import type.
 */
package oms.mmc.push.lock.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.talvavan.pay.model.PayParams;

import oms.mmc.pay.r.a_2;
import oms.mmc.push.lock.util.ScreenLockMobEventUtil;
import oms.mmc.push.lock.util.ScreenLockSettingHelper;
import oms.mmc.push.lock.util.ScreenLockUtil;

public class ScreenLockUnlockReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }

        final String importType = intent.getStringExtra("bundle_key_push_info_import_type");

        Context applicationContext = ScreenLockUtil.getApplicationContext();
        String currentAppPackageName = ScreenLockUtil.getPackageName(applicationContext);
        String targetAppPackageName = intent.getStringExtra("bundle_key_push_package_name");
        // The comparison ignores case, and an empty current package name or a null target package
        // ends processing here.
        if (TextUtils.isEmpty(currentAppPackageName) || !currentAppPackageName.equalsIgnoreCase(targetAppPackageName)) {
            return;
        }
        ScreenLockSettingHelper.setAppIsScreenLockOpenFlag();

        a_2.setChannelName(ScreenLockMobEventUtil.MobEventType.getTargetImportType(importType).getTypePrefix()+"推送锁屏组件");
        channel();
    }

    private void channel() {
        // The Class.forName probe means PayParams is only touched when PayActivity is present.
        // When it is absent, the exception is printed and that channel name is not set.
        try {
            Class.forName("com.talvavan.pay.PayActivity");
            PayParams.setChannelName("推送锁屏组件");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }
}
