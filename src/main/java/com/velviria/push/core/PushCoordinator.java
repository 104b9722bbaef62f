/*
 * Keeps one shared coordinator that holds an ordered list of PushRegister objects, starting with a
 * UmengRegister. setRegister, addReister and enableGetui reshape the list, and then register hands
 * the same context and key to each entry in order. The coordinator also holds the message handler
 * and reads registration ids from the Umeng, vivo and Heytap push SDKs, returning an empty string
 * when an id is null or empty.
 */
package com.velviria.push.core;

import android.content.Context;
import android.text.TextUtils;

import com.heytap.msp.push.HeytapPushManager;
import com.velviria.core.action.messagehandle.ActionHandler;
import com.velviria.core.action.messagehandle.DefaultActionHandler;
import com.velviria.core.action.messagehandle.MessageDealer;
import com.velviria.push.core.register.GetuiRegister;
import com.velviria.push.core.register.PushRegister;
import com.velviria.push.core.register.UmengRegister;
import com.velviria.push.core.register.callback.RegisterAction;
import com.umeng.message.PushAgent;
import com.vivo.push.PushManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 推送总协调
 *
 */
public class PushCoordinator {

    /**
     * Shared by every caller across the process; it stays empty until setPushAnalytics stores a
     * value.
     */
    public static String ANALYTICS_POINT = "";

    /**
     * Declared volatile so that a thread reading it outside the lock sees a fully constructed
     * instance.
     */
    private static volatile PushCoordinator instance = null;
    private PushRegister iRegister;
    private ActionHandler customerMsgHandler = new DefaultActionHandler(); // 默认messagehandler
    private List<PushRegister> registers;
    private static final int[] LOCK = new int[0];

    private PushCoordinator() {
        iRegister = new UmengRegister();
        registers = new ArrayList<>();
        registers.add(iRegister);
    }

    /**
     * 获取实例
     */
    public static PushCoordinator getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                // This second null check inside the lock stops two threads that both passed the
                // first check from each building an instance.
                if (instance == null) {
                    instance = new PushCoordinator();
                }
            }
        }
        return instance;
    }

    public void addReister(PushRegister iRegister) {
        if (iRegister != null) {
            registers.add(iRegister);
        }
    }

    /**
     * 开启个推
     */
    public void enableGetui(boolean enable) {
        // Each true call appends another GetuiRegister, so two calls give two entries. A false
        // call removes every one of them through the iterator, which avoids a
        // ConcurrentModificationException.
        if (enable) {
            GetuiRegister getuiRegister = new GetuiRegister();
            registers.add(getuiRegister);
        } else {
            Iterator<PushRegister> iterator = registers.iterator();
            while (iterator.hasNext()) {
                if (iterator.next() instanceof GetuiRegister) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * 修改messageHandler
     */
    public void setCustomerMsgHandler(ActionHandler handler) {
        if (handler != null) {
            // Only a handler passed to this method reaches MessageDealer. The default handler held
            // from construction is not copied there by this class.
            this.customerMsgHandler = handler;
            // 绑定handler到message解析中
            MessageDealer.messageHandlerBiz = handler;
        }
    }

    /**
     * 获取自定义的handler
     *
     * @return customerMsgHandler
     */
    public ActionHandler getCustomerMagHandler() {
        return this.customerMsgHandler;
    }

    public void setPushAnalytics(String analyticsPoint) {
        ANALYTICS_POINT = analyticsPoint;
    }

    /**
     * 设置register
     */
    public void setRegister(PushRegister register) {
        // Clears the whole list, which drops any Getui or added registers, so call it before
        // addReister or enableGetui.
        if (register != null) {
            this.iRegister = register;
            registers.clear();
            registers.add(iRegister);
        }
    }

    /**
     * 注册
     *
     * @param context 上下文
     * @param appKey  key
     */
    public void register(Context context, String appKey) {
        for (PushRegister iRegister : registers) {
            iRegister.register(context, appKey);
        }
    }


    public String getUmengToken(Context mContext) {
        String token = PushAgent.getInstance(mContext).getRegistrationId();
        return TextUtils.isEmpty(token) ? "" : token;
    }

    public String getVivoToken(Context mContext) {
        String token = PushManager.getInstance(mContext).getRegId();
        return TextUtils.isEmpty(token) ? "" : token;
    }

    public String getOppoToken(Context mContext) {
        String token = HeytapPushManager.getRegisterID();
        return TextUtils.isEmpty(token) ? "" : token;
    }


    /**
     * 注册手机系统自带的推送
     */
    public void registerPhoneSystemPush(Context context, RegisterAction registerAction) {
        // Delegates straight to the action; it neither reads nor changes the registers list.
        registerAction.register(context);
    }

}
