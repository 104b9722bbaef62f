/*
 * Opens web pages inside the app by extending the base browser activity. Every goBrowser overload
 * ends in the WebIntentParams version. That version starts this activity with the parameters as an
 * extra and falls back to the system browser if the start fails. The activity loads a
 * BaziWebFragment and can swap the top bar layout or turn on ads from intent extras. It can also
 * listen for login broadcasts that trigger a contact and order resync, and it unregisters that
 * receiver in onDestroy.
 */
package oms.mmc.app.eightcharacters.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;

import com.velviria.talvavan.login.msg.LoginManager2;

import oms.mmc.app.eightcharacters.R;
import oms.mmc.app.eightcharacters.contact.ContactRepository;
import oms.mmc.app.eightcharacters.fragment.BaziWebFragment;
import oms.mmc.util.AppShareHelper;
import oms.mmc.util.Logger;
import oms.mmc.web.WebIntentParams;
import oms.mmc.widget.MMCTopBarView;

@TargetApi(7)
public class WebBrowserActivity extends oms.mmc.app.WebBrowserActivity{

    public static final String KEY_TO_OPEN_YUNSHI_PAY = "key_to_OPEN_yunshi_pay";
    public static final String KEY_TO_OPEN_JIANKANG_PAY = "key_to_open_jiankang_pay";
    private BroadcastReceiver loginReceiver;
    /**
     * 跳转到WebBrowserActivity
     *
     * @param context 目标上下文
     * @param url     要打开的地址
     */
    @Deprecated
    public static void goBrowser(final Context context, String url) {
        // Passes an empty appSpell and a null title.
        goBrowser(context, url, "");
    }

    /**
     * 跳转到WebBrowserActivity
     *
     * @param context 目标上下文
     * @param intent  未使用
     */
    @Deprecated
    public static void goBrowser(Context context, String url, Intent intent) {
        // The intent argument is dropped, and appSpell becomes null rather than empty.
        goBrowser(context, url, null, null);
    }

    public static void goBrowser(Context context, String url, String appSpell) {
        goBrowser(context, url, appSpell, null);
    }

    public static void goBrowser(Context context, String url, String appSpell, String title) {

        WebIntentParams params = new WebIntentParams();
        params.setUrl(url);
        params.setTitle(title);
        params.setAppSpell(appSpell);
        goBrowser(context, params);
    }


    public static void goBrowser(Context context, WebIntentParams params) {
        // An empty or null URL makes the whole call do nothing, with no fallback.
        if(!TextUtils.isEmpty(params.getUrl())){
            Intent intent = new Intent(context, WebBrowserActivity.class);
            // Starting an activity from a context that is not an Activity, such as the application
            // context, requires FLAG_ACTIVITY_NEW_TASK.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.putExtra("com_velviria_web_intent_params", params);
            try {
                context.startActivity(intent);
            } catch (Exception e) {
                // 如果失败使用AppShareHelper.goSystemBrowser
                Logger.w("是否忘记在manifest里声明 <activity name=\"WebBrowserActivity\" />", e);
                // Any exception from startActivity, not only a missing manifest entry, sends the
                // URL to the system browser instead.
                AppShareHelper.goSystemBrowser(context, params.getUrl());
            }
        }
    }

    @Override
    protected void loadFragment(WebIntentParams params) {
        // Stores the fragment in the inherited fragment field before it is placed in the frame
        // container.
        fragment = BaziWebFragment.newInstance(params);
        replaceFragmentNo(R.id.com_velviria_frame_container, (BaziWebFragment) fragment);
    }

    @Override
    protected void configureTopBar(MMCTopBarView tbv) {
        // -1 marks the extra as absent, so the default top bar layout is kept.
        int layoutId = getIntent().getIntExtra("topbarview_layout", -1);
        if(layoutId != -1){
            tbv.setLayout(layoutId);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //添加广告支持
        requestAds(getIntent().getBooleanExtra("isshowad", false));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null unless registerLoginReceiver has run, so nothing is unregistered when nothing was
        // registered.
        if(loginReceiver != null){
            unregisterReceiver(loginReceiver);
        }
    }

    public void registerLoginReceiver() {
        loginReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent == null) {
                    return;
                }

                String pkt = intent.getStringExtra("talvavan_login_pkg");

                // Only broadcasts that name this app's own package go further; all others are
                // ignored.
                if (TextUtils.isEmpty(pkt)) {
                    return;
                } else if (!pkt.equals(context.getPackageName())) {
                    return;
                }

                // A missing type reads as 0, which triggers no resync; only types 1 and 3 do.
                int type = intent.getIntExtra("talvavan_login_type", 0);
                LoginManager2.getMsgHandler();
                // 登录成功后重新同步联系人与订单
                if (type == 1 || type == 3) {
                    ContactRepository.getInstance().setSyncContact(null);
                    ContactRepository.getInstance().syncV3Order();
                }
            }
        };

        IntentFilter broadcastFilter = new IntentFilter("mmc.talvavan.login.action");
        registerReceiver(loginReceiver, broadcastFilter);
    }
}
