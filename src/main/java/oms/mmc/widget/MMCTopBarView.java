/*
 * A title bar that inflates a default layout. It looks up its left, right and title views by id on
 * every getter call, so after setLayout the getters see the new content and return null for
 * missing ids. An optional popup of extra items is built on first use by adding an item, fetching
 * the popup or showing it. When enabled, the right button's click shows that popup below it.
 */
package oms.mmc.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import oms.mmc.R;

public class MMCTopBarView extends LinearLayout {

    private PopupWindow popupWindow;
    private ViewGroup popupContainer;
    /**
     * Affects only whether the right button gets the click listener that opens the popup.
     */
    private boolean enablePopupWindows = false;

    public MMCTopBarView(Context context) {
        super(context);
        initView(context);
    }

    public MMCTopBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context,R.layout.oms_mmc_top_view, this);
    }

    private void ensurePopupWindow() {
        // Both objects are created together. Once built they are reused, so earlier items stay in
        // the same container.
        if (popupContainer == null || popupWindow == null) {
            popupContainer = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.oms_mmc_top_popup_layout, null);
            popupWindow = new PopupWindow(popupContainer, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        }
    }

    /**
     * 添加右上角的popwindow按钮
     * @param view
     */
    public void addTopPopupWindowItem(View view){
        ensurePopupWindow();
        popupContainer.addView(view);
    }

    public Button getLeftButton() {
        // Looked up on each call; returns null if the current layout has no view with this id.
        return (Button)findViewById(R.id.oms_mmc_top_left_btn);
    }

    public LinearLayout getLeftLayout() {
        return (LinearLayout)findViewById(R.id.oms_mmc_top_left_layout);
    }

    /**
     * 获取弹出按钮的PopupWindow 如果需要设置动画
     */
    public PopupWindow getPopupWindow(){
        ensurePopupWindow();
        return popupWindow;
    }

    public Button getRightButton(){
        return (Button)findViewById(R.id.oms_mmc_top_right_btn);
    }

    public LinearLayout getRightLayout() {
        return (LinearLayout)findViewById(R.id.oms_mmc_top_right_layout);
    }

    public TextView getTopTextView(){
        return (TextView)findViewById(R.id.oms_mmc_top_title_text);
    }

    /**
     * 获取标题栏区域
     */
    public LinearLayout getTopTitleLayout() {
        return (LinearLayout)findViewById(R.id.oms_mmc_top_title_layout);
    }

    public boolean isEnablePopupWindows() {
        return enablePopupWindows;
    }

    /**
     * 移除右上角指定布局Index的View
     * @param location
     */
    public void removeTopPopupWindowItem(int location){
        // Does nothing until the popup has been created.
        if(popupContainer != null && popupWindow != null){
            popupContainer.removeViewAt(location);
        }
    }

    /**
     * 移除右上角指定View
     * @param view
     */
    public void removeTopPopupWindowItem(View view){
        if(popupContainer != null && popupWindow != null){
            popupContainer.removeView(view);
        }
    }

    public void setEnablePopupWindows(boolean enablePopupWindows) {
        this.enablePopupWindows = enablePopupWindows;
        // Enabling installs a listener on the right button; disabling clears it, which also drops
        // any other click listener set on that button.
        View v = findViewById(R.id.oms_mmc_top_right_btn);
        if(this.enablePopupWindows){
            v.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showTopPopupWindow();
                }
            });
        } else {
            v.setOnClickListener(null);
        }
    }

    /**
     * 设置顶部布局
     * @param resId
     */
    public void setLayout(int resId) {
        removeAllViews();
        inflate(getContext(), resId, this);
    }

    /**
     * 设置顶部布局
     * @param view
     */
    public void setLayout(View view) {
        removeAllViews();
        addView(view);
    }

    /**
     * 显示右上角的PopupWindow
     */
    public void showTopPopupWindow() {
        ensurePopupWindow();
        // Creates the popup if needed, so it can be shown empty. It opens anchored below the right
        // button.
        popupWindow.showAsDropDown(findViewById(R.id.oms_mmc_top_right_btn));
    }
}
