/*
 * Singleton that turns a locally stored JSON configuration into a local-notification screen lock
 * record. startConfigLocalNotifyScreenLock reads the config from KeyValueStore and stamps the
 * update time. Depending on the parsed action code, it routes the config to openUrlWithScreenLock
 * or openInnerMoudleWithScreenLock. Each of these parses its own model and, if the image URL and
 * target are present, replaces the existing local-notify record with a new one. onRemedyScreenLock
 * resets all of this: it deletes the record, closes a local-type unlock screen if one is showing,
 * and forces a fresh configuration after a delay.
 */
package oms.mmc.push.lock;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.velviria.core.action.messagehandle.ScreenLockIntentHelper;
import com.velviria.core.action.messagehandle.ScreenLockMessageHandler;
import com.velviria.core.action.model.BaseScreenLockInfo;
import com.velviria.core.action.model.GoMoudleWithScreenLockInfo;
import com.velviria.core.action.model.UrlWithScreenLockInfo;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import oms.mmc.log.Logger;
import oms.mmc.push.lock.constants.ScreenLockConstants;
import oms.mmc.push.lock.handler.IScreenLockHandler;
import oms.mmc.push.lock.server.iml.ScreenLockPushInfoController;
import oms.mmc.push.lock.util.ScreenLockActivityManager;
import oms.mmc.push.lock.util.ScreenLockSettingHelper;
import oms.mmc.push.lock.util.ScreenLockUtil;
import oms.mmc.store.KeyValueStore;

import org.json.JSONException;

/**
 * 本地消息推送主题配置控制器
 *
 */
@NBSInstrumented
public class LocalNotifyScreenLockController implements ScreenLockMessageHandler {

    /**
     * KeyValueStore key holding the config JSON; reads pass the empty string as the default when
     * nothing is stored.
     */
    private static final String KEY_LOCK_ONLINE_CONFIG = "local_notify_screen_lock_config";

    /**
     * 获取Controller
     *
     * @return LocalNotifyScreenLockController
     */
    public static LocalNotifyScreenLockController getInstance() {
        // Holder-class idiom: the instance is built on first access to SingleHolder, and class
        // initialisation makes that creation thread safe.
        return SingleHolder.instance;
    }

    private LocalNotifyScreenLockController() {
    }

    /**
     * 请求本地消息推送主题配置
     *
     * @param context Context
     * @param appId   appId
     */
    public void requestLocalNotifyScreenLockConfig(final Context context, final String appId) {
    }


    /**
     * 开始配置本地消息推送，非强制
     *
     * @param context Context
     */
    public void startConfigLocalNotifyScreenLock(Context context) {
        startConfigLocalNotifyScreenLock(context, false);
    }

    /**
     * 开始配置本地消息推送
     *
     * @param context 上下文
     * @param force   强制
     */
    public void startConfigLocalNotifyScreenLock(Context context, boolean force) {
        // Without force, this runs only when ScreenLockSettingHelper reports the last update as
        // older than its cache time; force skips that check.
        if (force || ScreenLockSettingHelper.localNotifyScreenLockUpdateTimeIsMoreThanCacheTime(context)) {
            String config = obtainLocalNotifyScreenLockConfig(context);

            // An empty config leaves the update time untouched, so the next non-forced call tries
            // again.
            if (TextUtils.isEmpty(config)) {
                return;
            }

            // Stamped before the record is written, so a later parse failure still counts as an
            // update until the cache time passes again.
            ScreenLockSettingHelper.setLocalNotifyScreenLockLastUpdateTime();
            // Anything not recognised as an open-URL action, including an unparsable config, goes
            // down the inner-module path.
            if (localNotifyScreenLockIsOpenUrlType(context)) {
                openUrlWithScreenLock(context, config);
            } else {
                openInnerMoudleWithScreenLock(context, config);
            }
        }
    }

    /**
     * 本地保存的本地消息推送主题配置
     *
     * @param context Context
     * @return String 如果为空至空String
     */
    public String obtainLocalNotifyScreenLockConfig(Context context) {
        return KeyValueStore.getInstance().getKey(context, KEY_LOCK_ONLINE_CONFIG, "");
    }

    /**
     * 是否从服务端获取的配置是网络链接类型的跳转
     *
     * @param context Context
     * @return true 从网络配置中解析出来的是网络链接类型的跳转
     */
    public boolean localNotifyScreenLockIsOpenUrlType(Context context) {
        // The config is read afresh here instead of being passed in, so the check always uses the
        // currently stored value.
        String config = obtainLocalNotifyScreenLockConfig(context);
        if (!TextUtils.isEmpty(config)) {
            BaseScreenLockInfo baseScreenLockInfo = null;
            try {
                baseScreenLockInfo = new BaseScreenLockInfo();
                // The config string is parsed as a JSON object, and parseAndAddScreenLockData
                // fills actionCode and the other fields into the fresh info object.
                BaseScreenLockInfo.parseAndAddScreenLockData(baseScreenLockInfo, NBSJSONObjectInstrumentation.init(config));
            } catch (JSONException e) {
                e.printStackTrace();
                // A JSON failure is reported as false rather than thrown.
                baseScreenLockInfo = null;
            }

            if (baseScreenLockInfo == null) {
                return false;
            }

            return ScreenLockConstants.ActionCode.isOpenUrl(baseScreenLockInfo.actionCode);
        }

        return false;
    }

    /**
     * 服务端后台配置打开的功能是否是跳转内部功能类型的
     *
     * @param context Context
     * @return true 是跳转内部功能的
     */
    public boolean localNotifyScreenLockIsOpenInnerModuleType(Context context) {
        // Same parse as localNotifyScreenLockIsOpenUrlType but tests the inner-module code. Both
        // return false for an empty or invalid config, so a config can fail both checks.
        String config = obtainLocalNotifyScreenLockConfig(context);
        if (!TextUtils.isEmpty(config)) {
            BaseScreenLockInfo baseScreenLockInfo = null;
            try {
                baseScreenLockInfo = new BaseScreenLockInfo();
                BaseScreenLockInfo.parseAndAddScreenLockData(baseScreenLockInfo, NBSJSONObjectInstrumentation.init(config));
            } catch (JSONException e) {
                e.printStackTrace();
                baseScreenLockInfo = null;
            }

            if (baseScreenLockInfo == null) {
                return false;
            }

            return ScreenLockConstants.ActionCode.isOpenInnerModule(baseScreenLockInfo.actionCode);
        }

        return false;
    }

    @Override
    public void openInnerMoudleWithScreenLock(Context context, String msg) {
        // A null intent from ScreenLockIntentHelper stops the method before anything is parsed or
        // stored.
        if (ScreenLockIntentHelper.getOpenInnerMoudleWithScreenLockIntent(context, msg) == null) {
            return;
        }

        try {
            // All backslashes are stripped, and the stripped text is what gets stored; for
            // example, {\"a\":1} becomes {"a":1}.
            msg = msg.replace("\\", "");
            ScreenLockPushInfoController controller = new ScreenLockPushInfoController();
            GoMoudleWithScreenLockInfo goMoudleWithScreenLockInfo = GoMoudleWithScreenLockInfo.parseModuleData(msg);
            // Both the image URL and the module name must be present; otherwise the existing local
            // record is left in place.
            if (goMoudleWithScreenLockInfo != null && goMoudleWithScreenLockInfo.imageUrl != null && goMoudleWithScreenLockInfo.moudleName != null) {
                // Deleting before inserting makes the new record replace the previous local-notify
                // one.
                controller.deleteLocalNotifyScreenLockInfo();
                controller.insertScreenLockPushInfo(goMoudleWithScreenLockInfo.isOpen,
                        ScreenLockConstants.ImportType.LocalNotify,
                        ScreenLockConstants.ActionCode.OpenInnerModule.getCode(),
                        msg,
                        goMoudleWithScreenLockInfo.imageUrl);
            }
        } catch (Exception e) {
            // Parse and storage errors are logged and not rethrown.
            Logger.e(e.getMessage(), e);
        }
    }

    @Override
    public void openUrlWithScreenLock(Context context, String msg) {
        // This path has no intent check and no try block, so exceptions from parsing propagate to
        // the caller.
        msg = msg.replace("\\", "");
        ScreenLockPushInfoController controller = new ScreenLockPushInfoController();
        UrlWithScreenLockInfo urlWithScreenLockInfo = UrlWithScreenLockInfo.parseModuleData(msg);
        if (urlWithScreenLockInfo != null && urlWithScreenLockInfo.imageUrl != null && urlWithScreenLockInfo.url != null) {
            controller.deleteLocalNotifyScreenLockInfo();

            controller.insertScreenLockPushInfo(urlWithScreenLockInfo.isOpen,
                    ScreenLockConstants.ImportType.LocalNotify,
                    ScreenLockConstants.ActionCode.OpenUrl.getCode(),
                    msg,
                    urlWithScreenLockInfo.imageUrl);
        }
    }

    @Override
    public void onRemedyScreenLock(final Context context, String msg) {
        // 删除本地消息的解锁信息，若当前正在展示本地消息类型的解锁屏界面则关闭它，稍后强制重新配置
        new ScreenLockPushInfoController().deleteLocalNotifyScreenLockInfo();
        // Requests fresh online settings, which calls requestLocalNotifyScreenLockConfig on this
        // controller.
        ScreenLockAgent.obtainOnlineSetting();
        IScreenLockHandler screenLockHandler = ScreenLockAgent.getInstance().getScreenLockHandler();
        if (screenLockHandler != null) {
            // Finds the live unlock activity by the class the handler reports.
            Activity activity = ScreenLockActivityManager.getActivity(screenLockHandler.getScreenLockActivity());
            if (activity != null && activity instanceof IScreenLockUI) {
                IScreenLockUI screenLockUI = (IScreenLockUI) activity;
                // BaseScreenLockActivity writes this import type when it loads its record; only a
                // local-type screen is closed, and a push-type screen stays up.
                String importType = screenLockUI.getBundle().getString("bundle_key_push_info_import_type");
                if (ScreenLockConstants.ImportType.isLocalType(importType)) {
                    screenLockUI.forceFinish();
                }
            }
        }

        // Reconfiguration is posted with a delay of 600 and forced, so it ignores the cache-time
        // check and rebuilds the record deleted above.
        ScreenLockUtil.postDelayed(new Runnable() {
            @Override
            public void run() {
                startConfigLocalNotifyScreenLock(context, true);
            }
        }, 600);
    }

    private static final class SingleHolder {
        private static final LocalNotifyScreenLockController instance = new LocalNotifyScreenLockController();
    }

}
