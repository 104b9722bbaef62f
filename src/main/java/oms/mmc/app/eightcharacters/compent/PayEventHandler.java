/*
 * Implements PayEventListener: a feedback request opens the QiyuServiceHelper service with the
 * user info from LoginManager2's message handler, and a VIP click does nothing.
 */
package oms.mmc.app.eightcharacters.compent;

import android.content.Context;

import com.talvavan.pay.PayEventListener;
import com.velviria.talvavan.login.msg.LoginManager2;

import oms.mmc.app.eightcharacters.tools.QiyuServiceHelper;

public class PayEventHandler implements PayEventListener {

    @Override
    public void onHandleFeedBack(Context context) {
        QiyuServiceHelper.goQiYu(context, LoginManager2.getMsgHandler().getUserInFo());
    }

    @Override
    public void onHandleVipClick(Context context) {

    }
}
