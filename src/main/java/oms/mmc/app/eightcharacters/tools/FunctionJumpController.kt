/*
 * Routes navigation requests to the right screen. An ad bean is dispatched by its contentType: it
 * can open an in-app web page, launch an activity class named in its content, or carry a JSON
 * payload whose modulename and data go on to the string-based openModule. That router turns a type
 * key into a tab switch on BaZiMainActivity, or an activity launch with an int "type" extra from
 * the key-to-index helpers, or a login-gated service call. The controller holds no mutable state,
 * and one shared instance serves every caller.
 */
package oms.mmc.app.eightcharacters.tools

import android.app.Activity
import android.content.Context
import android.content.Intent

import androidx.fragment.app.FragmentActivity

import com.talvavan.pay.ToastHelper
import com.velviria.talvavan.login.msg.LoginManager2
import com.velviria.service.ServiceManager

import kotlin.LazyThreadSafetyMode

import oms.mmc.app.eightcharacters.R
import oms.mmc.app.eightcharacters.activity.BaZiMainActivity
import oms.mmc.app.eightcharacters.activity.MiangeActivity
import oms.mmc.app.eightcharacters.activity.PaipanActvity
import oms.mmc.app.eightcharacters.activity.UpdatePersonActivity
import oms.mmc.app.eightcharacters.activity.WebBrowserActivity
import oms.mmc.app.eightcharacters.api.AppConstants
import oms.mmc.app.eightcharacters.entity.bean.CeSuanAdBean
import oms.mmc.util.AppUtils
import oms.mmc.web.WebIntentParams

import org.json.JSONObject

class FunctionJumpController private constructor() {

    companion object {
        /**
         * Synchronized lazy init means only one controller is ever built, even if several threads
         * touch instance first.
         */
        @JvmStatic
        val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            FunctionJumpController()
        }
    }
    /**
     * Returns true when already logged in. Otherwise it starts the login flow and returns false,
     * so the caller skips its route.
     */
    private fun checkLogin(context: Context): Boolean {
        val msgHandler = LoginManager2.getMsgHandler()
        return if (!msgHandler.isLogin) {
            msgHandler.msgClick.goLogin(context)
            false
        }else{
            true
        }
    }

    /**
     * Maps an analysis key to a tab index, e.g. "shiye" gives 3. Null or any unknown key gives 0.
     */
    private fun analysisTabIndex(value:String?):Int{
        var idx=0
        when(value){
            "caiyun"->idx = 1
            "hunlian"->idx = 2
            "shiye"->idx = 3
            "jiankang"->idx = 4
            else->idx = 0
        }
        return idx
    }

    /**
     * Maps a fortune key to a tab index, e.g. "tenYear" gives 3. Null or unknown keys give 0.
     */
    private fun fortuneTabIndex(value:String?):Int{
        var idx=0
        when(value){
            "month"->idx = 1
            "year"->idx = 2
            "tenYear"-> idx = 3
            else->idx = 0
        }
        return idx
    }

    /**
     * Both "xiantian_mingpan" and any unknown or null key give 0, so the default paipan view and
     * the explicit one share an index.
     */
    private fun paipanType(value:String?):Int{
        var idx=0
        when(value){
            "zhuanye_mingpan" -> idx =1
            "bazi_minggong" -> idx =2
            "shishen_xiangjie" -> idx = 3
            "xiantian_mingpan" -> idx = 0
            else->idx = 0
        }
        return idx
    }

    /**
     * The web params come from the url plus the app name. A null title is passed through as is.
     */
    fun goOnlinePage(context: Context, url: String, title: String? = null ) {
        val upWebIntentParams = AppConstants.getUpWebIntentParams(url, AppUtils.getAppName(context))
        upWebIntentParams.title = title
        WebBrowserActivity.goBrowser(context, upWebIntentParams)
    }

    /**
     * Dispatches on contentType. Any unrecognised type only shows a "not supported" toast.
     */
    fun openModule(activity: Activity, ceSuanAdBean: CeSuanAdBean) {
        if (ceSuanAdBean.contentType == "internal-url") {
            goOnlinePage(activity, ceSuanAdBean.content, ceSuanAdBean.title)
        } else if (ceSuanAdBean.contentType == "model") {
            try {
                // Content is expected to be JSON such as
                // {"modulename":"fortune_tab","data":"year"}. Without modulename nothing opens.
                // Parse errors are only printed.
                val obj = JSONObject(ceSuanAdBean.content)
                if (obj.has("modulename")) {
                    // optString yields an empty string when "data" is absent, and the string
                    // router treats that like an unknown item id.
                    openModule(activity, obj.getString("modulename"), obj.optString("data"))
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else if (ceSuanAdBean.contentType.equals("app")) {
            try {
                // Class.forName throws when no class has that name, so startActivity is skipped
                // and the user sees nothing.
                Class.forName(ceSuanAdBean.content)
                val intent = Intent()
                intent.setClassName(activity, ceSuanAdBean.content)
                activity.startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            ToastHelper.show(activity, activity.getString(R.string.ziwei_function_not_support))
        }
    }

    fun openModule(context: Context, type:String?, itemid: String?) {
        // A null or empty type does nothing, and type keys not listed below also fall through
        // silently.
        if(type.isNullOrEmpty())return
        if (type == "fortune_tab") {//大运流年
            // The three tab routes act only when the context is the main activity. From any other
            // screen they are ignored.
            if (context is BaZiMainActivity) {
                context.goFortuneTab(fortuneTabIndex(itemid))
            }
        } else if (type == "analysis_tab") {
            if (context is BaZiMainActivity) {
                context.goAnalysisTab(analysisTabIndex(itemid))
            }
        } else if (type == "cesuan_tab") {//测算页面
            if (context is BaZiMainActivity) {
                context.goCeSuanTab()
            }
        } else if (type == "paipan_info") {
            var intent = Intent(context, PaipanActvity::class.java)
            // For example, "bazi_minggong" puts extra type 2.
            intent.putExtra("type", paipanType(itemid) )
            // SINGLE_TOP reuses the target activity when it is already on top instead of stacking
            // a copy.
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            context.startActivity(intent)
        } else if (type == "mingge_info") {
            var intent = Intent(context, MiangeActivity::class.java)
            // Reuses the analysis mapping, so "caiyun" sends type 1 here too.
            intent.putExtra("type", analysisTabIndex(itemid) )
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            context.startActivity(intent)
        } else if (type == "add_person") {
            val intent = Intent(context, UpdatePersonActivity::class.java)
            context.startActivity(intent)
        } else if ("melterio_teacher" == type) {
            // Every melterio route requires login first; when logged out only the login flow opens.
            if (checkLogin(context!!)) {
                val service = ServiceManager.getInstance().getMelteRioService()
                if (service != null && context is Activity) {
                    service.goTeacherList(context)
                }
            }
        } else if ("melterio_teacher_home" == type) {
            if (checkLogin(context!!)) {
                val service = ServiceManager.getInstance().getMelteRioService()
                // The teacher home route needs a non-empty itemid, which is passed straight to the
                // service.
                if (service != null && context is Activity && !itemid.isNullOrEmpty()) {
                    service.goTeacherHome(context, itemid)
                }
            }
        } else if ("melterio_order" == type) {
            if (checkLogin(context!!)) {
                val service = ServiceManager.getInstance().getMelteRioService()
                if (service != null && context is Activity) {
                    service.goOrderList(context)
                }
            }
        } else if ("melterio_message" == type) {
            if (checkLogin(context!!)) {
                val service = ServiceManager.getInstance().getMelteRioService()
                if (service != null && context is Activity) {
                    service.goMessageList(context)
                }
            }
        } else if("melterio_chat" == type){
            // Login is checked before itemid, so a logged-out user is sent to login even when
            // itemid is empty.
            if (checkLogin(context!!) && !itemid.isNullOrEmpty()) {
                // Chat needs a FragmentActivity, stricter than the plain Activity the other
                // melterio routes accept.
                if(context is FragmentActivity){
                    val service = ServiceManager.getInstance().getMelteRioService()
                    service?.goChat(context, itemid)
                }
            }
        }
    }

}
