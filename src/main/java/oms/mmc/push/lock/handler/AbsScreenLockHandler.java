/*
 * Turns an incoming push Intent into one that starts the screen-lock activity, and acts on the
 * user's slide-to-finish gesture. onHandleScreenLockIntent copies the push Intent's extras into a
 * new explicit Intent for the activity the subclass returns from getScreenLockActivity.
 * onHandleSlideScreenLockFinish reads the stored action of a push record. It then either opens the
 * URL parsed from the action content or opens an inner module named by that content.
 */
package oms.mmc.push.lock.handler;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.velviria.core.action.model.UrlWithScreenLockInfo;
import com.velviria.push.core.a_2;

import oms.mmc.push.lock.constants.ScreenLockConstants;
import oms.mmc.push.lock.model.ScreenLockPushInfoModel;
import oms.mmc.push.lock.util.ScreenLockMobEventUtil;

/**
 * The type Abs screen lock handler.
 */
public abstract class AbsScreenLockHandler implements IScreenLockHandler
{
     /**
      * 根据相应的锁屏显示界面activity配置构造相应的Intent实例
      * @param context  上下文
      * @param screenLockActivity  推送锁屏显示的Activity
      * @return the intent
      */
     public Intent buildScreenLockIntent(Context context, Class screenLockActivity)
    {
        // Passing a null bundle gives an Intent with no extras.
        return buildScreenLockIntent(context, screenLockActivity, null);
    }
    @Override
    public Intent onHandleScreenLockIntent(Context context,Intent oldIntent) {
        //获取推送消息携带的Bundle
        Bundle oldBundle = oldIntent.getExtras();
        Intent newIntent ;
        //根据oldBundle,构造携带新的数据的Intent,并返回出去
        newIntent = buildScreenLockIntent(context,getScreenLockActivity(),oldBundle);
        return newIntent;
    }

    @Override
    public void onHandleSlideScreenLockFinish(Context context, ScreenLockPushInfoModel screenLockPushInfoModel) {
            String action = screenLockPushInfoModel.getAction();
            // An action that matches neither the URL code nor the inner-module code falls through
            // and does nothing.
            if (ScreenLockConstants.ActionCode.isOpenUrl(action)) {
                //Url跳转
                UrlWithScreenLockInfo urlWithScreenLockInfo = UrlWithScreenLockInfo.parseModuleData(screenLockPushInfoModel.getActionContent());
                // A null parse result means the action content could not be read as URL data. That
                // case is reported as an event tagged with the record's import type, and nothing
                // is opened.
                if (urlWithScreenLockInfo != null) {
                    String url = urlWithScreenLockInfo.url;
                    a_2.getInstance().getCustomerMagHandler().openInnerUrl(context, url);
                }else {
                    ScreenLockMobEventUtil.onScreenLockEvent(ScreenLockMobEventUtil.MobEvent.SCREEN_LOCK_HANDLER_PARSE_PUSH_JSON_INFO_ERROR,
                            ScreenLockMobEventUtil.MobEventType.getTargetImportType(screenLockPushInfoModel.getImportType()));
                }
            } else if (ScreenLockConstants.ActionCode.isOpenInnerModule(action)){
                //module Name跳转
                a_2.getInstance().getCustomerMagHandler().openInnerMoudle(context,screenLockPushInfoModel.getActionContent());
            }
    }

    /**
     * 根据相应的锁屏显示界面activity配置构造相应的Intent实例 并带有Push消息携带的数据
     * @param context   上下文
     * @param screenLockActivity  推送锁屏显示的Activity
     * @param oldBundle  Push消息携带的Bundle对象
     * @return the intent
     */
    public Intent buildScreenLockIntent(Context context, Class screenLockActivity, Bundle oldBundle) {
        Intent intent = new Intent(context, screenLockActivity);
        // Extras are copied only when a bundle exists, so a push Intent without extras still
        // yields a usable Intent.
        if (oldBundle!=null) {
            intent.putExtras(oldBundle);
        }
        return intent;
    }
}
