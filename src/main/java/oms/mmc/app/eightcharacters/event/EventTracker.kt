/*
 * Sends every tracked event to two places: a click record built through the aliased analytics
 * tracker, and a StatisticsHelper event. The short onEvent overloads pass defaults down to two
 * full forms, one taking a description string and one taking a string map. Each full form drops
 * blank keys, splits the key into a name and an optional title, appends extKey to the name, then
 * calls the analytics logger followed by the statistics logger. No state is kept between calls.
 */
package oms.mmc.app.eightcharacters.event

import android.text.TextUtils
import app.track.EventTracker as EventAnalytics
import oms.mmc.fast.base.util.ContextProvider
import oms.mmc.span.StatisticsHelper
import oms.mmc.util.Logger

/**
 * 多渠道事件跟踪
 *
 */
object EventTracker {

    /**
     * 事件跟踪
     *
     * @param eventKey 事件ID
     */
    @JvmStatic
    fun onEvent(eventKey: String) {
        // The cast picks the String? overload, since a bare null would match both the String? and
        // the HashMap? versions.
        onEvent(eventKey, null as String?)
    }

    /**
     * 事件跟踪
     *
     * @param eventKey    事件ID
     * @param description 事件描述
     */
    @JvmStatic
    fun onEvent(eventKey: String, description: String?) {
        onEvent(eventKey, description, "")
    }

    /**
     * 事件跟踪
     *
     * @param eventKey    事件ID
     * @param description 事件描述
     * @param extKey      扩展key
     */
    @JvmStatic
    fun onEvent(eventKey: String, description: String?, extKey: String) {
        // An empty key ends the call before either sink is touched; null cannot reach here because
        // the parameter is non-null.
        if (TextUtils.isEmpty(eventKey)) return
        // For example, "pay|Pay now" with extKey "_v2" gives the name "pay_v2" and the title "Pay
        // now".
        val pair = splitEventKey(eventKey, extKey)
        val eventName = pair.first
        val title = pair.second

        logAnalytics(eventName, title, description)
        logEvent(eventName, description)

        if (Logger.Debug) {
            val message = "eventName:$eventName, title:$title, params:$description"
        }
    }

    /**
     * 事件跟踪
     *
     * @param eventKey 事件ID
     * @param params   事件参数
     */
    @JvmStatic
    fun onEvent(eventKey: String, params: HashMap<String, String>?) {
        onEvent(eventKey, params, "")
    }

    /**
     * 事件跟踪
     *
     * @param eventKey 事件ID
     * @param params   事件参数
     * @param extKey   后缀ext
     */
    @JvmStatic
    fun onEvent(eventKey: String, params: HashMap<String, String>?, extKey: String) {
        if (TextUtils.isEmpty(eventKey)) return
        val pair = splitEventKey(eventKey, extKey)
        val eventName = pair.first
        val title = pair.second

        logAnalyticsWithMap(eventName, title, params)
        logEventWithMap(eventName, params)

        if (Logger.Debug) {
            val message = "eventName:$eventName, title:$title, params:$params"
        }
    }

    /**
     * 拆分事件key：格式为 "name|title" 时拆出标题，extKey 拼接在 name 之后
     */
    private fun splitEventKey(eventKey: String, extKey: String): Pair<String, String?> {
        var eventName = eventKey
        var title: String? = null

        if (eventKey.contains("|")) {
            val split = eventKey.split("|")
            // Only an exact two-part split yields a title. "a|b|c" keeps the whole key as the name
            // with no title, and "a|" yields an empty title that the loggers skip.
            if (split.size == 2) {
                eventName = split[0]
                title = split[1]
            }
        }
        // extKey is attached to the name only, never to the title.
        return Pair("$eventName$extKey", title)
    }

    /**
     * 统计点击事件（字符串参数）
     */
    private fun logAnalytics(eventName: String?, title: String?, params: String?) {
        val builder = EventAnalytics.getInstance().addEventClick()
            .putModuleName(eventName)

        // Null and empty titles are both left off the record.
        if (!title.isNullOrEmpty()) {
            builder.putTitle(title)
        }

        if (!params.isNullOrEmpty()) {
            // The whole description is sent as one custom property under the key "params".
            builder.putCustomProperty("params", params)
        }

        builder.build().logConvertJson()
    }

    /**
     * 统计点击事件（HashMap 参数）
     */
    private fun logAnalyticsWithMap(eventName: String?, title: String?, params: HashMap<String, String>?) {
        val builder = EventAnalytics.getInstance().addEventClick()
            .putModuleName(eventName)

        if (!title.isNullOrEmpty()) {
            builder.putTitle(title)
        }

        if (!params.isNullOrEmpty()) {
            // The map's entries are handed over as custom properties, unlike the single "params"
            // entry used for strings.
            builder.putCustomProperty(params)
        }

        builder.build().logConvertJson()
    }

    /**
     * 事件统计（字符串参数）
     */
    private fun logEvent(eventName: String, params: String?) {
        val context = ContextProvider.instance.context

        // With no description, the plain name-only form is used rather than passing an empty
        // value.
        if (params.isNullOrEmpty()) {
            StatisticsHelper.onEvent(context, eventName)
        } else {
            StatisticsHelper.onEvent(context, eventName, params)
        }
    }

    /**
     * 事件统计（HashMap 参数）
     */
    private fun logEventWithMap(eventName: String, params: HashMap<String, String>?) {
        val context = ContextProvider.instance.context

        // This uses the same fallback as logEvent, but for a null or empty map.
        if (params.isNullOrEmpty()) {
            StatisticsHelper.onEvent(context, eventName)
        } else {
            StatisticsHelper.onEvent(context, eventName, params)
        }
    }

}
