package oms.mmc.viewpaper.viewpager;

import android.view.View;

/**
 * Called when a pager page view is created for the given adapter index.
 */
public interface ItemViewListener {
	/** 功能描述: 创建视图回调 <br/>
	 * <PRE> 主要API: onCreateItemView </PRE>
	 * @param view
	 * @param index */
	public void onCreateItemView(View view , int index );
}
