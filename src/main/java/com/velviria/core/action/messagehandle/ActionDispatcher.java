package com.velviria.core.action.messagehandle;

import android.content.Context;
import android.graphics.Bitmap;

import com.velviria.core.action.image.ImageLoader2;
import com.velviria.core.action.model.AppInfo;
import com.velviria.core.action.util.AppUtils;

public class ActionDispatcher {
    private static ActionDispatcher instance;
    private boolean notificationEnabled = true;
    private boolean notificationSet = false;

    private ActionHandler messageHandler;

    /**
     * 判断准备下载的APP信息是否可以解析
     */
    private boolean isAppInfoValid(String content) {
        AppInfo appInfo = AppInfo.parseAppInfo(content);
        if (appInfo == null) {
            return false;
        }
        return true;
    }

    /**
     * 判断应用此时是否需要下载，
     * 不需要下载则直接打开，参见"needDown(appInfo)"
     *
     * @return boolean true 必须下载
     * false 无须下载。
     */
    private boolean downloadOrOpenApp(Context context, String content) {
        AppInfo appInfo = AppInfo.parseAppInfo(content);
        if (appInfo == null) {
            return false;
        }
        if (AppUtils.needDown(context, appInfo)) {
            // 需要下载
            return true;
        }
        // 直接打开
        AppUtils.openApp(context, appInfo);
        return false;
    }

    public static ActionDispatcher getInstance() {
        if (instance == null) {
            instance = new ActionDispatcher();
        }
        return instance;
    }

    public void dealAction(Context context, String type, String content) {
        if (messageHandler == null) {
            messageHandler = new DefaultActionHandler();
        }
        ActionHandler handler = messageHandler;
        try {
            switch (Integer.parseInt(type)) {
                case 101:
                    handler.launchApp(context);
                    break;
                case 102:
                    handler.openInnerUrl(context, content);
                    break;
                case 103:
                    handler.openUrl(context, content);
                    break;
                case 104:
                    handler.openBaoku(context, content);
                	break;
                case 105:
                    handler.openMarket(context, content);
                    break;
                case 106:
                    if (!isAppInfoValid(content)) {
                        break;
                    }
                    if (notificationEnabled && notificationSet) {
                        // 尝试直接打开APP
                        if (!downloadOrOpenApp(context, content)) {
                            //已直接打开APP
                        } else {
                            //下载应用
                            handler.openDownLoadApp(context, content, notificationEnabled);
                        }
                    } else {
                        // 下载应用
                        handler.openDownLoadApp(context, content, notificationEnabled);
                    }
                    break;
                case 107:
                    handler.openTipDialog(context, content);
                	break;
                case 108:
                    handler.openCustomerEvent(context, content);
                    break;
                case 110:
                    handler.openInnerMoudle(context, content);
                	break;
                case 111:
                    handler.openUrlWithScreenLock(context, content);
                	break;
                case 112:
                    handler.openInnerMoudleWithScreenLock(context, content);
                    break;
                case 1000://补救锁屏行为
                    handler.onRemedyScreenLock(context, content);
                    break;
            }
        } catch (NumberFormatException e) {
        }
    }

    /**
     * 从网络加载大图
     */
    public Bitmap downBigPic(Context context, String imgUrl) {
        ImageLoader2 imageLoader = new ImageLoader2(context);
        return imageLoader.loadFromNet(imgUrl);
    }


    public ActionHandler getiMessageHandlerBiz() {
        return messageHandler;
    }

    public void setNotification(boolean notificationEnabled) {
        this.notificationEnabled = notificationEnabled;
        notificationSet = true;
    }

    public void setiMessageHandlerBiz(ActionHandler messageHandler) {
        this.messageHandler = messageHandler;
    }

}
