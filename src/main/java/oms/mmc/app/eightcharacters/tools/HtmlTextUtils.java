/*
 * Turns a string holding literal backslash-n sequences into plain text with real line breaks and
 * HTML tags stripped.
 */
package oms.mmc.app.eightcharacters.tools;

import android.text.Html;

/***
 * 针对html格式的内容进行工具
 */
public class HtmlTextUtils {
	
	/***
	 * 格式化Html文本文件，它会将\\n转换成<br> 并去除所有的html代码.
	 */
	public static String formatStr(String source){
		String tmpString = source.replace("\\n", "<br>");
		return Html.fromHtml(tmpString).toString();
	}
}
