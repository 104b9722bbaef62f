/*
 * Turns inline markers of the form $, a one-character flag, a type, #name#, then a closing $ into
 * spans: each whole marker is replaced by its name, and the SpanFactory registered for the flag
 * supplies a span for that name. Two factories are registered by their flag in handlersByFlag.
 * getFuMapsFromText scans the same format but only collects type-to-name pairs for the flag of
 * schemeHandler.
 */
package oms.mmc.span;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;

import java.util.HashMap;
import java.util.Map;

import oms.mmc.util.DeviceUtils;

/**
 * 解析要替换的文字
 *
 */
public class SpanTextParser {

	MarketSpanFactory urlHandler;
	QingFuSpanFactory schemeHandler;

	HashMap<String, SpanFactory> handlersByFlag;

	public SpanTextParser(Context context) {
		urlHandler = new MarketSpanFactory(context);
		schemeHandler = new QingFuSpanFactory(context);
		handlersByFlag = new HashMap<String, SpanFactory>();
		handlersByFlag.put(urlHandler.getShemeFlag(), urlHandler);
		handlersByFlag.put(schemeHandler.getShemeFlag(), schemeHandler);
	}

	static SpanTextParser instance ;

	/**
	 * The class lock is taken on every call, and the Context passed on the first call is the one
	 * the single instance is built with.
	 */
	public static SpanTextParser getInstance(Context context) {

		synchronized (SpanTextParser.class) {
			if (instance == null) {
				instance = new SpanTextParser(context);
			}
		}

		return instance;
	}


	/**
	 * <p>对外方法，只获取求福传参</p>
	 *
	 * @param text 字符串
	 * @return map
	 */
	public Map<String, String> getFuMapsFromText(String text) {
		// Example: if f is the scheme flag, "a$fk#v#$b" gives type "k" and name "v", so the map
		// holds k=v; a later marker with the same type replaces the earlier name.
		Map<String, String> map = new HashMap<String, String>();

		String schemeFlag = schemeHandler.getShemeFlag();
		int index = 0;
		while (true) {
			int start = text.indexOf("$", index);
			if (start == -1) {
				return map;
			}
			index = start + 1;
			if (text.length() <= index) {
				return map;
			}
			String flag = String.valueOf(text.charAt(index));

			// A $ followed by any other character is skipped, and the search resumes just after
			// that $.
			if (!flag.equals(schemeFlag)) {
				continue;
			}

			// 获取type , 下面取name的值
			int index1 = text.indexOf("#", index);
			if (index1 == -1)
				return map;

			int index2 = text.indexOf("#", index1 + 1);
			if (index2 == -1)
				break;

			int index3 = text.indexOf("$", index2 + 1);
			if (index3 == -1)
				break;

			String name = text.substring(index1 + 1, index2);
			String type = text.substring(flag.length() + start + 1, index1);

			// 移动指针

			index = index3 + 1;

			// 返回key->value的map
			map.put(type, name);
		}

		return map;
	}

	/**
	 * 对外方法，返回一个SpannableStringBuilder。
	 */
	public SpannableStringBuilder getTextSpannableString(String text) {

		if (DeviceUtils.isEmpty(text)) {
			return new SpannableStringBuilder("");
		}

		// A $ whose flag has no registered factory advances the search by one character; a marker
		// missing its second # ends parsing and returns what has been built so far.
		SpannableStringBuilder spanBuilder = new SpannableStringBuilder(text);

		SpanFactory hander;
		String flag;
		int index = 0;

		while ((index = text.indexOf("$", index)) != -1) {

			if (text.length() <= index + 1)
				return spanBuilder;
			flag = String.valueOf(text.charAt(index + 1));

			hander = handlersByFlag.get(flag);
			if (hander == null) {
				index++;
				continue;
			}

			// 获取type , 下面取name的值
			int index1 = text.indexOf("#", index + 1);
			if (index1 == -1)
				return spanBuilder;

			int index2 = text.indexOf("#", index1 + 1);
			if (index2 == -1)
				return spanBuilder;

			int index3 = text.indexOf("$", index2 + 1);
			if (index3 == -1)
				break;

			// 获取name和type

			String name = text.substring(index1 + 1, index2);
			String type = text.substring(flag.length() + index + 1, index1);

			// 将整段标记替换为name
			spanBuilder.replace(index, index3 + 1, name);

			// 为name设置对应的span
			Object urlSpan = hander.getUrlSpan(type, name);
			// A factory may return null, which leaves the name as plain text.
			if (urlSpan != null) {

				spanBuilder.setSpan(urlSpan, index, name.length() + index,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			}

			// 移动指针

			text = spanBuilder.toString();
			// The text is re-read from the builder because the replacement shortened it, and index
			// then moves past the inserted name, so a $ inside the name is not read as a new
			// marker. Example: with flag f registered, "$fk#ab#$" becomes "ab", spanned from 0 to
			// 2, and scanning resumes at 2.
			index += name.length();
		}

		return spanBuilder;

	}

}
