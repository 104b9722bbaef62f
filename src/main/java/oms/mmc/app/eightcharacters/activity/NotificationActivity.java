/*
 * Acts as an invisible trampoline. It sets no layout and handles an intent carrying the online
 * action by logging analytics and opening a web page, and it finishes right away for any intent.
 * The static gotoOnlineListPage helpers build the web page's parameters with fixed channel and
 * payment settings and launch the in-app browser. The four-argument form can send the user to
 * login first.
 */
package oms.mmc.app.eightcharacters.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.velviria.talvavan.login.msg.LoginManager2;
import com.umeng.analytics.MobclickAgent;

import oms.mmc.app.eightcharacters.BaseApplication;
import oms.mmc.app.eightcharacters.compent.BaZiPayFragment;
import oms.mmc.app.fragment.BaseMMCFragmentActivity;
import oms.mmc.web.WebIntentParams;

public class NotificationActivity extends BaseMMCFragmentActivity {
    /**
     * Only intents with this action are handled; any other action just finishes the activity.
     */
    public static final String ACTION_ZIAXIAN = "action_zaixian";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String action = intent.getAction();
        if (ACTION_ZIAXIAN.equals(action)) {
            String url = intent.getStringExtra("url");
            // Defaults to -1 when the extra is missing. That value matches none of the cases
            // below, so only the generic push-click event is logged.
            int mmcTablBdtxpush = intent.getIntExtra("tongji",-1);
            // Values 0 to 4 pick which label is logged under the same event id.
            if(mmcTablBdtxpush==0){
                MobclickAgent.onEvent(BaseApplication.getContext(), "yctab_mryctjdj", "财运推荐点击数（≤60分）");
            }else if(mmcTablBdtxpush==1){
                MobclickAgent.onEvent(BaseApplication.getContext(), "yctab_mryctjdj", "事业推荐点击数（≤60分）");
            }else if(mmcTablBdtxpush==2){
                MobclickAgent.onEvent(BaseApplication.getContext(), "yctab_mryctjdj", "爱情推荐点击数（≤60分）");
            }else if(mmcTablBdtxpush==3){
                MobclickAgent.onEvent(BaseApplication.getContext(), "yctab_mryctjdj", "爱情推荐点击数（60-70分）");
            }else if(mmcTablBdtxpush==4){
                MobclickAgent.onEvent(BaseApplication.getContext(), "yctab_mryctjdj", "爱情推荐点击数（≥80分）");
            }
            MobclickAgent.onEvent(BaseApplication.getContext(), "bdtxpushdj");
            gotoOnlineListPage(getActivity(),url,false);
        }
        // Runs for every intent, so the activity never stays on screen.
        finish();
    }

    public static void gotoOnlineListPage(Context context, String path, boolean isGM3DS) {
        WebIntentParams mBrowserIntentParams = new WebIntentParams();

        mBrowserIntentParams.setChannel("cn_bazipaipan");
        mBrowserIntentParams.setIsgm(isGM3DS);
        mBrowserIntentParams.setOnlinePayVersion("200");
        mBrowserIntentParams.setAppSpell("bazipaipan");
        mBrowserIntentParams.setUrl(path);
        mBrowserIntentParams.setProductId(BaZiPayFragment.PRODUCT_V3_ID);
        mBrowserIntentParams.setPayVersion(3);
        mBrowserIntentParams.setWxV3(true);
        mBrowserIntentParams.setUseAndroidM(true);
        // The user id is attached only when the login handler reports a non-empty one; otherwise
        // the page opens without it.
        if (!TextUtils.isEmpty(LoginManager2.getMsgHandler().getUserId()))
            mBrowserIntentParams.setUserId(LoginManager2.getMsgHandler().getUserId());
        // UnionPay is switched off above API level 21 and left on at 21 and below. For example,
        // API 21 enables it and API 22 does not.
        if (Build.VERSION.SDK_INT > 21) {
            mBrowserIntentParams.setEnabUnionPay(false);
        } else {
            mBrowserIntentParams.setEnabUnionPay(true);
        }
        WebBrowserActivity.goBrowser(context, mBrowserIntentParams);
    }

    public static void gotoOnlineListPage(Context context, String path, boolean isGM3DS,boolean isLogin) {
        // When login is required and no user info is present, only the login screen opens and this
        // call returns without opening the page. With isLogin false the page opens regardless of
        // login state.
        if (isLogin) {
            if (LoginManager2.getMsgHandler().getUserInFo() == null) {
                LoginManager2.getMsgHandler().getMsgClick().goLogin(context);
                return;
            }
        }
        gotoOnlineListPage(context, path, isGM3DS);
    }
}
