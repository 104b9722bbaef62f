/*
 * Adapts the shared JS bridge to this app's login and navigation. Login requests from page script
 * open the login flow. Goto requests are handled by the base bridge and then run an optional
 * script callback. User queries return the logged-in profile as JSON. All three read login state
 * from the LoginManager2 singleton, so each answer reflects the login at the moment of the call.
 */
package oms.mmc.app.eightcharacters.jsbridge;

import android.app.Activity;
import android.webkit.WebView;

import com.velviria.talvavan.login.http.TalvavanUserInFo;
import com.velviria.talvavan.login.msg.LoginManager2;

import oms.mmc.app.eightcharacters.activity.WebBrowserActivity;
import oms.mmc.web.WebIntentParams;
import oms.mmc.web.WebViewJsBridge;

import org.json.JSONException;
import org.json.JSONObject;

public class WebBridge extends WebViewJsBridge {

    public WebBridge(Activity activity, Class<?> ActionActivity, WebView webView, WebIntentParams intentParams) {
        super(activity, ActionActivity, webView, intentParams);
        // Stores the view here as well, because MMCGoto posts its callback through this field.
        this.webView = webView;
    }

    @Override
    public void MMCLogin(String callback) {
        LoginManager2 handler = LoginManager2.getMsgHandler();
        // When the user is already logged in nothing happens; otherwise the login screen opens
        // and, inside WebBrowserActivity, a receiver is registered to hear the result.
        if (!handler.isLogin()) {
            handler.getMsgClick().goLogin(activity);
            if (activity instanceof WebBrowserActivity) {
                ((WebBrowserActivity) activity).registerLoginReceiver();
            }
        }
    }

    @Override
    public void MMCGoto(String data) {
        MMCGoto(data, null);
    }

    @Override
    public void MMCGoto(String data, String callback) {
        // The base bridge navigates first, and the parsing below only decides whether the callback
        // runs. A missing or non-object gotoParams makes new JSONObject throw, so the callback is
        // skipped.
        super.MMCGoto(data, callback);
        try {
            JSONObject jsonObject = new JSONObject(data);
            int gotoType = jsonObject.optInt("gotoType", -1);
            String controller = jsonObject.optString("controller", null);
            String gotoParams = jsonObject.optString("gotoParams");
            JSONObject params = new JSONObject(gotoParams);
            String data1 = params.optString("data", "");

            if (callback != null && !callback.isEmpty()) {
                // post queues the call on the view's UI thread, where WebView methods such as
                // loadUrl have to run.
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        webView.loadUrl("javascript:" + callback);
                    }
                });
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取B01用户的信息
     *
     * @return json
     */
    @Override
    public JSONObject getUserJson() {
        JSONObject json = new JSONObject();
        LoginManager2 handler = LoginManager2.getMsgHandler();
        // When logged out the empty object is returned; if a getter throws midway, the fields
        // already added are kept and returned.
        if (handler.isLogin()) {
            TalvavanUserInFo userInFo = handler.getUserInFo();
            try {
                json.put("userid", userInFo.getUserId());
                json.put("username", userInFo.getNickName());// 用户昵称
                json.put("nickname", userInFo.getNickName());// 用户昵称
                json.put("birthday", userInFo.getBirthday());// 生日
                json.put("country", userInFo.getArea());// 地区
                json.put("email", userInFo.getEmail());// 用户信箱
                json.put("avatar", userInFo.getAvatar());// 用户头像地址
                json.put("marriagestatus", userInFo.getMarried());// 婚姻状态
                json.put("mobilephone", userInFo.getPhone());// 电话
                json.put("score", userInFo.getScore());// 用户免费积分
                json.put("sex", userInFo.getGender());// 用户性别
                json.put("workstatus", userInFo.getWorkStatus());// 职业
                json.put("token", handler.getToken());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return json;
    }

}
