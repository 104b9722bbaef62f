package com.velviria.core.action.messagehandle;

import android.content.Context;

public interface ActionHandler {

	void openUrlWithScreenLock(Context context,String content);

	void openInnerMoudleWithScreenLock(final Context context,String content);

	void onRemedyScreenLock(Context context, String content);
	
	void launchApp(Context context);
	void openUrl(Context context,String url);
	void openBaoku(Context context,String mPath);
	void openMarket(Context context,String packageName);

    /**
     * 打开外链，弹窗提示
     */
	void openTipDialog(Context context,String content);

    /**
     * 下载APP
     */
	void openDownLoadApp(Context context,String content);
    void openDownLoadApp(Context context,String content,boolean showNotification);

    /**
     * 内链接
     */
    void openInnerUrl(Context context,String content);

    /**
     * 打开内部模块
     */
	void openInnerMoudle(Context context,String content);

    /**
     * 打开自定义event模块
     */
	void openCustomerEvent(Context context,String content);
}
