/*
 * Receives screen-lock action messages as an ActionMessageHandler subclass and routes each one by
 * its import type. For module and URL actions, every backslash is stripped from the payload before
 * it is parsed. Push-type payloads are then stored through ScreenLockPushInfoController with their
 * action code and image URL. Local-type payloads go to the LocalNotifyScreenLockController
 * singleton. Remedy messages are forwarded only when they are local-type.
 */
package oms.mmc.push.lock;

import android.content.Context;
import android.text.TextUtils;

import com.velviria.core.action.messagehandle.ActionMessageHandler;
import com.velviria.core.action.model.GoMoudleWithScreenLockInfo;
import com.velviria.core.action.model.RemedyScreenLockInfo;
import com.velviria.core.action.model.UrlWithScreenLockInfo;

import oms.mmc.util.Logger;
import oms.mmc.push.lock.constants.ScreenLockConstants;
import oms.mmc.push.lock.server.iml.ScreenLockPushInfoController;

public class ScreenLockMessageHandler extends ActionMessageHandler {

    /**
     * Null or empty data is ignored. Parse failures, and any exception from the local controller,
     * are caught and printed, so a bad payload does not reach the caller. Payloads whose import
     * type is not local are parsed and then dropped.
     */
    @Override
    public void onRemedyScreenLock(Context pContext, String pData) {
        if (!TextUtils.isEmpty(pData)) {
            try {
                RemedyScreenLockInfo remedyScreenLockInfo = RemedyScreenLockInfo.parseRemedyScreenLockInfo(pData);
                if (remedyScreenLockInfo != null) {
                    // Unlike the other two handlers, this one forwards the raw pData with its
                    // backslashes still in place.
                    if (ScreenLockConstants.ImportType.isLocalType(remedyScreenLockInfo.importType)) {
                        LocalNotifyScreenLockController.getInstance().onRemedyScreenLock(pContext, pData);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 打开应用内模块：推送类型的配置信息入库，本地类型交由本地通知锁屏处理
     */
    @Override
    public void openInnerMoudleWithScreenLock(Context pContenxt, String pData) {
        // The base class's intent lookup acts as a gate: when it returns null, nothing is parsed,
        // stored or forwarded.
        if (ActionMessageHandler.getOpenInnerMoudleWithScreenLockIntent(pContenxt, pData) == null) {
            return;
        }
        try {
            // The stripped text is also what gets stored as action content or handed to the local
            // controller.
            pData = pData.replace("\\", "");
            ScreenLockPushInfoController controller = new oms.mmc.push.lock.server.iml.ScreenLockPushInfoController();
            GoMoudleWithScreenLockInfo goMoudleWithScreenLockInfo = GoMoudleWithScreenLockInfo.parseModuleData(pData);
            // A payload with no image URL or no module name is dropped for both import types, not
            // only for push.
            if (goMoudleWithScreenLockInfo == null || goMoudleWithScreenLockInfo.imageUrl == null || goMoudleWithScreenLockInfo.moudleName == null) {
                return;
            }
            if (ScreenLockConstants.ImportType.isPushType(goMoudleWithScreenLockInfo.importType)) {
                // The row is saved with the OpenInnerModule action code, and the import type is
                // written as the Push constant.
                controller.insertScreenLockPushInfo(goMoudleWithScreenLockInfo.isOpen, ScreenLockConstants.ImportType.Push, ScreenLockConstants.ActionCode.OpenInnerModule.getCode(), pData, goMoudleWithScreenLockInfo.imageUrl);
            } else if (ScreenLockConstants.ImportType.isLocalType(goMoudleWithScreenLockInfo.importType)) {
                LocalNotifyScreenLockController.getInstance().openInnerMoudleWithScreenLock(pContenxt, pData);
            }
        } catch (Exception e) {
            // Exceptions from parsing, storing or forwarding are logged here instead of being
            // thrown.
            Logger.e(e.getMessage(), e);
        }
    }

    /**
     * 打开URL：推送类型的配置信息入库，本地类型交由本地通知锁屏处理
     */
    @Override
    public void openUrlWithScreenLock(Context pContenxt, String pData) {
        // This follows the same routing as openInnerMoudleWithScreenLock, but it has no intent
        // gate and no try block. Any exception thrown while parsing or storing therefore reaches
        // the caller.
        pData = pData.replace("\\", "");
        ScreenLockPushInfoController controller = new oms.mmc.push.lock.server.iml.ScreenLockPushInfoController();
        UrlWithScreenLockInfo urlWithScreenLockInfo = UrlWithScreenLockInfo.parseModuleData(pData);
        // A payload missing either the image URL or the target URL is dropped.
        if (urlWithScreenLockInfo == null || urlWithScreenLockInfo.imageUrl == null || urlWithScreenLockInfo.url == null) {
            return;
        }
        if (ScreenLockConstants.ImportType.isPushType(urlWithScreenLockInfo.importType)) {
            // The row is saved with the OpenUrl action code, so the stored row says which action
            // to run.
            controller.insertScreenLockPushInfo(urlWithScreenLockInfo.isOpen, ScreenLockConstants.ImportType.Push, ScreenLockConstants.ActionCode.OpenUrl.getCode(), pData, urlWithScreenLockInfo.imageUrl);
        } else if (ScreenLockConstants.ImportType.isLocalType(urlWithScreenLockInfo.importType)) {
            LocalNotifyScreenLockController.getInstance().openUrlWithScreenLock(pContenxt, pData);
        }
    }
}
