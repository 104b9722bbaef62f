/*
 * Static entry points over the two push SDKs. Umeng's PushAgent handles start statistics,
 * disabling, resource package, device token, foreground display, notification channel, tags, mute
 * and no-disturb settings, while Getui's PushManager handles turning push on or off, stopping its
 * service, client id and tags. No state is held; every call fetches the SDK singleton for the
 * given context. Umeng tag results arrive on an SDK callback and are reposted through
 * runOnUiThread, so TagCallback and TagListCallback always run on the main thread, after the
 * method has returned.
 */
package com.velviria.push.core.stats;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.igexin.sdk.PushManager;
import com.igexin.sdk.Tag;
import com.umeng.message.PushAgent;
import com.umeng.message.common.inter.ITagManager;
import com.umeng.message.entity.UMessage;
import com.umeng.message.tag.TagManager;

import java.util.List;

import org.json.JSONObject;

/**
 * 推送助手集合
 */
public class PushHelper {

    /**
     * 设置是否为Debug模式（已不起作用）
     * @param context 上下文
     * @param isDebug 是否为debug
     */
    @Deprecated
    public static void setIsDebug(Context context, boolean isDebug) {

    }

    /**
     * 设置渠道（已不起作用）
     * @param context 上下文
     * @param channel 渠道名称
     */
    @Deprecated
    public static void setChannel(Context context, String channel) {

    }

    /**
     * 统计应用启动数据
     * @param activity Activity
     */
    public static void statisticsAppStart(Context activity) {
        PushAgent.getInstance(activity).onAppStart();
    }

    /**
     * 停用推送服务
     * @param context 上下文
     */
    public static void disablePush(Context context) {
        // Passes no callback, so the outcome of disabling is not reported to the caller.
        PushAgent.getInstance(context).disable(null);
    }

    /**
     * 开启个推推送服务
     * @param context 上下文
     */
    public static void turnOnGetuiPush(Context context) {
        // Only Getui is affected; Umeng is controlled through disablePush.
        PushManager.getInstance().turnOnPush(context);
    }

    /**
     * 停止个推推送服务
     * @param context 上下文
     */
    public static void turnOffGetuiPush(Context context) {
        PushManager.getInstance().turnOffPush(context);
    }

    /**
     * 停止个推的推送服务
     * @param context 上下文
     */
    public static void disableGetuiService(Context context) {
        PushManager.getInstance().stopService(context);
    }

    /**
     * 设置通知资源所在的包名
     * @param context 上下文
     * @param resPackName 包名
     */
    public static void setResPackName(Context context, String resPackName) {
        // Same setting UmengRegister applies at registration when a package name is given.
        PushAgent.getInstance(context).setResourcePackageName(resPackName);
    }

    /**
     * 得到友盟设备的token
     * @param context 上下文
     */
    public static String getDeviceToken(Context context) {
        // Umeng's registration id serves as the token here; Getui's counterpart is getClientid.
        return PushAgent.getInstance(context).getRegistrationId();
    }

    /**
     * 得到个推设备Token
     * @param context 上下文
     */
    public static String getClientid(Context context) {
        return PushManager.getInstance().getClientid(context);}

    /**
     * 设置应用在前台时是否显示通知
     * @param context 上下文
     * @param isAuto 是否显示
     */
    public static void setNotificaitonOnForeground(Context context, boolean isAuto) {
        PushAgent.getInstance(context).setNotificaitonOnForeground(isAuto);
    }

    /**
     * 设置通知渠道
     * @param context 上下文
     * @param channelName 渠道名称
     */
    public static void setNotifiChannel(Context context, String channelName) {
        PushAgent.getInstance(context).setNotificationChannelName(channelName);
    }

    /**
     * 添加标签
     * @param context 上下文
     * @param tagCallback 标签操作回调
     * @param tags 标签数组，可多个
     */
    public static void addTags(final Context context, final TagCallback tagCallback, String... tags) {
        // The SDK's isSuccess flag is ignored; success is judged only from the result status
        // through isResultOk, and a null result counts as failure.
        PushAgent.getInstance(context).getTagManager().addTags(new TagManager.TCallBack() {
            @Override
            public void onMessage(boolean isSuccess, final ITagManager.Result result) {
                PushHelper.runOnUiThread(new Runnable() {
                                             @Override
                                             public void run() {
                                                 tagCallback.onResult(isResultOk(result));

                                             }
                                         }
                );
            }
        }, tags);
    }


    /**
     * 删除相关标签
     * @param context 上下文
     * @param tagCallback 标签操作回调
     * @param tags 标签数组，可多个
     */
    public static void deleteTags(final Context context, final TagCallback tagCallback, String... tags) {
        // Same reporting path as addTags: the result status decides success and the callback is
        // posted to the main thread.
        PushAgent.getInstance(context).getTagManager().deleteTags(new TagManager.TCallBack() {
            @Override
            public void onMessage(boolean isSuccess, final ITagManager.Result result) {
                PushHelper.runOnUiThread(new Runnable() {
                             @Override
                             public void run() {
                                 tagCallback.onResult(isResultOk(result));

                             }
                         }
                );
            }
        }, tags);
    }

    /**
     * 更新相关标签（已不起作用）
     * @param context 上下文
     * @param tagCallback 标签操作回调
     * @param tags 标签数组，可多个
     */
    @Deprecated
    public static void updateTags(Context context, final TagCallback tagCallback, String... tags) {
    }

    /**
     * 重置相关标签（已不起作用）
     * @param context 上下文
     * @param tagCallback 标签操作回调
     */
    @Deprecated
    public static void resetTags(Context context, final TagCallback tagCallback) {
    }

    /**
     * 列出标签
     * @param context 上下文
     * @param tagListCallback 标签列表操作回调
     */
    public static void listTags(Context context, final TagListCallback tagListCallback) {
        // The list is forwarded as the SDK delivers it; isSuccess is not checked, so on failure
        // the callback gets whatever list the SDK passed.
        PushAgent.getInstance(context).getTagManager().getTags(new TagManager.TagListCallBack() {
            @Override
            public void onMessage(boolean isSuccess, final List<String> list) {
                PushHelper.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tagListCallback.onResult(list);
                    }
                });
            }
        });
    }

    /**
     * 设置静音时间
     * @param context 上下文
     * @param timeSecond 静音持续时间，单位：秒
     */
    public static void setMuteDurationSeconds(Context context, int timeSecond) {
        PushAgent.getInstance(context).setMuteDurationSeconds(timeSecond);
    }

    /**
     * 设置无打扰模式的开始与结束的时间，格式为：开始小时,开始分钟,结束小时,结束分钟，如：23,0,7,0
     * @param context 上下文
     * @param startEndTime 时间
     */
    public static void setNoDisturbTime(Context context, String startEndTime) {
        PushAgent mPushAgent = PushAgent.getInstance(context);
        // Splits on either the ASCII comma or the full-width comma, so "23,0,7,0" and "23，0，7，0"
        // both give four parts.
        String[] values = startEndTime.split("[,，]");
        // Any other part count, such as "23,0,7", returns silently without touching the agent.
        if(values.length != 4) return;
        // Parts are parsed with Integer.parseInt, so a non-numeric or space-padded part such as "
        // 0" throws NumberFormatException out of this method.
        int[] params = parseIntArray(values);
        // For "23,0,7,0" this calls setNoDisturbMode(23, 0, 7, 0): start 23:00, end 07:00.
        mPushAgent.setNoDisturbMode(params[0], params[1], params[2], params[3]);
    }

    /**
     * 设置信息数量的显示
     * @param context 上下文
     * @param num 要显示的信息数量
     */
    public static void setDisplayNotificationNumber(Context context, int num) {
        PushAgent.getInstance(context).setDisplayNotificationNumber(num);
    }

    /**
     * 给个推设备设置标签
     * @param context 上下文
     * @param sn 请求序列号
     * @param tags 标签集合
     */
    public static void setgGetuiTag(Context context, String sn, String... tags) {
        // Each name becomes one Getui Tag in the same order; with no names an empty array is still
        // sent. sn is passed through as the request serial number.
        int size = tags.length;
        Tag[] getuiTags = new Tag[size];
        for (int i = 0; i < size; i++) {
           Tag tag = new Tag();
            tag.setName(tags[i]);
            getuiTags[i] = tag;
        }
        PushManager.getInstance().setTag(context, getuiTags, sn);
    }

    /**
     * 获取推送数据中的JsonObject对象
     * @param uMessage 友盟消息
     * @return 消息原始数据
     */
    public static JSONObject getMessJsonStr(UMessage uMessage) {
        return uMessage.getRaw();// 获取友盟接收到消息
    }

    /**
     * Converts element by element with no trimming or range check; the output length matches the
     * input.
     */
    private static int[] parseIntArray(String[] params) {
        int[] ints = new int[params.length];
        for (int i = 0; i < params.length; i++) {
            ints[i] = Integer.parseInt(params[i]);
        }
        return ints;
    }

    private static boolean isResultOk(ITagManager.Result result) {
        // A null result counts as failure; otherwise only the exact status "ok" means success.
        if(result == null) return false;
        return result.status.equals("ok");
    }

    /**
     * 在UI线程运行
     * @param runnable  线程
     */
    public static void runOnUiThread(Runnable runnable) {
        // A new Handler on the main looper is made per call, and post always queues the task, so
        // even when called on the main thread the runnable runs later, not inline.
        Handler uithreadHandler = new Handler(Looper.getMainLooper());
        uithreadHandler.post(runnable);
    }

    /**
     * 标签列表回调
     */
    public interface TagListCallback {

        /**
         * @param datas 结果集合
         */
        void onResult(List<String> datas);
    }

    /**
     * 标签操作回调
     */
    public interface TagCallback {

        /**
         * @param isOk 是否成功
         */
        void onResult(boolean isOk);
    }
}
