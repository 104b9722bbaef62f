/*
 * Handles actions dispatched through DefaultActionHandler by opening in-app screens, web list
 * pages or an app store page. The ACTION_TYPE passed to the constructor is fixed for the handler's
 * life; for ACTION_QIDONGTU_TANCHUANG, openInnerMoudle, openInnerUrl and openMarket first send a
 * "tcdianji" analytics event. openInnerMoudle parses a JSON rule, records a click log in the
 * global log group and hands the module name to openMain. openMain then either opens the online
 * shop page or starts BaZiMainActivity with the module name.
 */
package oms.mmc.app.eightcharacters.compent;

import android.content.Context;
import android.content.Intent;

import com.velviria.core.action.messagehandle.DefaultActionHandler;
import com.umeng.analytics.MobclickAgent;

import oms.mmc.app.eightcharacters.BaseApplication;
import oms.mmc.app.eightcharacters.activity.BaZiMainActivity;
import oms.mmc.app.eightcharacters.activity.NotificationActivity;
import oms.mmc.app.eightcharacters.stats.ClickLog;
import oms.mmc.app.eightcharacters.stats.ContentLog;
import oms.mmc.app.eightcharacters.tools.CommonUtils;
import oms.mmc.util.AppShareHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class LaunchHandler extends DefaultActionHandler {
    /**
     * Decides whether the analytics event is sent; it is set only in the constructor.
     */
    private ACTION_TYPE actionType;

    public enum ACTION_TYPE {
        //开屏图
        ACTION_QIDONGTU,
        //开屏图弹窗
        ACTION_QIDONGTU_TANCHUANG,
        //推送
        ACTION_PUSH,
        //普通跳转动作
        ACTION_NORMAL;
    }

    public LaunchHandler(ACTION_TYPE actionType) {
        super();
        this.actionType = actionType;
    }

    @Override
    public void openDownLoadApp(Context context, String url) {
        super.openDownLoadApp(context, url);
    }

    @Override
    public void openInnerMoudle(Context context, String rule) {
        // An empty rule returns before the analytics event, so no click is counted for it.
        if (rule.isEmpty()) {
            return;
        }

        if (actionType == ACTION_TYPE.ACTION_QIDONGTU_TANCHUANG) {
            MobclickAgent.onEvent(BaseApplication.getContext(), "tcdianji");

        }

        try {
            // Strips every backslash so escaped JSON such as {\"modulename\":\"x\"} parses;
            // backslashes inside values are removed as well.
            rule = rule.replace("\\", "");
            JSONObject jsonObject = new JSONObject(rule);

            String mouduleName = jsonObject.optString("modulename");
            String url = jsonObject.optString("data");

            // optString yields "" for a missing key, so a rule without "modulename" ends here with
            // no log and no navigation.
            if (mouduleName.isEmpty()) {
                return;
            }
            // The click is logged before navigation, with the current time, the module name and
            // the "data" value ("" when absent).
            ContentLog log = new ClickLog();
            log.PutContent("req_push_time", CommonUtils.getCurrentTime());
            log.PutContent("push_content_title", mouduleName);
            log.PutContent("push_url", url);
            BaseApplication.getGlobalLogGroup().PutLog(log);

            openMain(context, mouduleName);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void openInnerUrl(Context context, String url) {
        if (actionType == ACTION_TYPE.ACTION_QIDONGTU_TANCHUANG) {
            MobclickAgent.onEvent(BaseApplication.getContext(), "tcdianji");

        }
        NotificationActivity.gotoOnlineListPage(context, url, false);


    }

    /**
     * Public, so it can be called directly with a module name, bypassing the JSON parsing and
     * logging in openInnerMoudle.
     */
    public void openMain(Context context, String moduleName) {

            Intent mainIntent = new Intent(context, BaZiMainActivity.class);
            // NEW_TASK lets the activity start from a non-Activity context such as the application
            // context.
            mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // "online" opens a web page built from the server base URL plus a fixed shop path
            // instead of the main activity.
            if (moduleName.equals("online")) {
                NotificationActivity.gotoOnlineListPage(context, oms.mmc.util.ServerConfig.getBaseUrl(context) + "/cesuandaquan/shopsite?channel=app_az_1007", false);
            } else {
                // The main activity receives the module name under the "openRule" extra.
                mainIntent.putExtra("openRule", moduleName);
                context.startActivity(mainIntent);
            }

    }

    @Override
    public void openMarket(Context context, String appID) {
        if (actionType == ACTION_TYPE.ACTION_QIDONGTU_TANCHUANG) {
            MobclickAgent.onEvent(BaseApplication.getContext(), "tcdianji");

        }
        // Chooses between Google Play and the other market helper in both branches below.
        boolean isGM = BaseApplication.getContext().isGM();
        // A null appID calls the helpers without an id; otherwise the id is passed on.
        if (appID == null) {
            if (isGM) {
                AppShareHelper.goGooglePlay(context);
            } else {
                AppShareHelper.goMark(context);
            }
        } else {
            if (isGM) {
                AppShareHelper.goGooglePlay(context, appID);
            } else {
                AppShareHelper.goMark(context, appID);
            }
        }
    }

    @Override
    public void openTipDialog(Context context, String text) {
        super.openTipDialog(context, text);
    }


    /**
     * Unlike openInnerUrl, this path sends no analytics event whatever the action type.
     */
    @Override
    public void openUrl(Context context, String url) {
        NotificationActivity.gotoOnlineListPage(context, url, false);

    }
}
