/*
 * Sends launch-page and dialog statistics: each Event constant carries a message, and onEvent
 * reports that message under one fixed event id.
 */
package com.velviria.core.share.util;

import android.content.Context;

import oms.mmc.span.StatisticsHelper;

/**
 * 描述：启动页及弹窗相关的统计工具类
 **/
public class LaunchMobEventUtil {
    /**
     * 启动页或弹窗相关的事件处理
     *
     * @param event 启动页或弹窗相关的事件
     */
    public static void onEvent(Context context, Event event) {
        // The application context is passed instead of the caller's context, and the Event's
        // message becomes the event label.
        StatisticsHelper.onEvent(context.getApplicationContext(), "mmc_launch_page", event.getMsg());
    }

    /**
     * 启动页或弹窗的统计事件枚举
     */
    public enum Event {
        SHOW_LAUNCH_IMAGE("展示启动图"),
        ONCLICK_LAUNCH_IMAGE("点击启动图"),
        SHOW_DIALOG_IMAGE("展示弹窗"),
        ONCLICK_DIALOG_IMAGE("点击弹窗");

        Event(String msg) {
            mMsg = msg;
        }

        private String mMsg;

        public String getMsg() {
            return mMsg;
        }
    }
}
