/*
 * Routes an action code plus a JSON string to an SDK navigation. Code "102" opens a web page. Code
 * "110" is unpacked into global_type, func_type and data and matched against fixed pairs in
 * dispatchFunction. Other codes and unmatched pairs do nothing, and parse errors are dropped
 * silently.
 */
package com.melterio.sdk.ui2

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import com.melterio.sdk.MelteRioSdk
import org.json.JSONObject

object ActionRouter {

    private fun dispatchFunction(
        context: Context,
        globalType: String,
        funcType: String,
        data: String
    ) {
        // For this pair, data is parsed as a second JSON object, and its uid must be non-empty
        // before goChat is called.
        if (globalType == "ask_question" && funcType == "create_free_chat_room") {
            try {
                val obj = JSONObject(data)
                val uid: String = obj.getString("uid")
                if (!TextUtils.isEmpty(uid)) {
                    MelteRioSdk.goChat(context as Activity, uid)
                }
            } catch (e: Exception) {
            }
            return
        }
        // A failed Activity cast on this path is not caught here. The try in handleMessage around
        // the dispatch call catches it instead.
        if (globalType == "user" && funcType == "qiyu") {
            val host = MelteRioSdk.melteRioEvent
            if (host != null) {
                host.gotoKefu(context as Activity)
            }
        }
    }

    fun handleMessage(context: Context, action: String, actionContent: String) {
        if (action == "102") {
            //打开h5
            try {
                // The URL is read from the global_type key. A missing key, or a context that is
                // not an Activity, throws, and the catch below swallows it.
                val url = JSONObject(actionContent).getString("global_type")
                MelteRioSdk.goWeb(context as Activity, url)
            } catch (e: Exception) {
            }
        } else if (action == "110") {
            try {
                val obj = JSONObject(actionContent)
                val globalType: String = obj.getString("global_type")
                val funcType: String = obj.getString("func_type")
                val data: String = obj.getString("data")
                dispatchFunction(context, globalType, funcType, data)
            } catch (e: Exception) {
            }
        }
    }
}
