/*
 * Keeps one lazily created instance holding one Toast that every call reuses, so a new message
 * replaces the text of the shown toast instead of queuing another. The context and duration come
 * from whichever call first creates the Toast; later calls only change the text.
 */
package com.velviria.talvavan.login.base;

import android.content.Context;
import android.widget.Toast;

/**
 * 描述: Toast 提示<br>
 */
public class TipUtil {

	private static TipUtil instance;
	private TipUtil(){}
	
	public static TipUtil getTipUtil(){
		if(instance == null){
			instance = new TipUtil();
		}
		return instance;
	}
	
	private Toast toast;
	
	/**
	 * Toast提示文本信息(short)
	 */
	public void showMsg(Context context, String str){
		if(toast == null){
			toast = Toast.makeText(context, str, Toast.LENGTH_SHORT);
		}
		// setText is needed because makeText only applied the first message.
		toast.setText(str);
		toast.show();
	}
	
	/**
	 * Toast提示文本信息(long)
	 */
	public void showMsgLong(Context context, String str){
		if(toast == null){
			toast = Toast.makeText(context, str, Toast.LENGTH_LONG);
		}
		toast.setText(str);
		toast.show();
	}
	
	/**
	 * Toast提示文本信息(short)
	 */
	public void showMsg(Context context, int str){
		if(toast == null){
			toast = Toast.makeText(context, str, Toast.LENGTH_SHORT);
		}
		toast.setText(str);
		toast.show();
	}
	
	/**
	 * Toast提示文本信息(long)
	 */
	public void showMsgLong(Context context, int str){
		if(toast == null){
			toast = Toast.makeText(context, str, Toast.LENGTH_LONG);
		}
		toast.setText(str);
		toast.show();
	}
}
