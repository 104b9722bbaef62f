/*
 * A bottom bar that wraps each added button in an equal-weight cell. When overflow is enabled and
 * the bar already holds maxBottomBarItem cells, the next add moves the last cell into a separate
 * "more" layout. A "more" button cell then takes its slot, and later buttons go straight to the
 * more layout. The more layout is shown through a lazily created popup anchored at the bar's
 * bottom-right. The overflowed flag ensures the swap to a "more" button happens only once.
 */
package oms.mmc.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import oms.mmc.R;

public class MMCBottomBarView extends LinearLayout{
    LinearLayout bottomBarLayout;
    LinearLayout moreBarLayout;
    PopupWindow morePopupWindow;

    /**
     * The limit counts the "more" button cell once overflow has happened.
     */
    int maxBottomBarItem = 4;

    /**
     * Set once the "more" cell has been inserted; no code resets it.
     */
    private boolean overflowed = false;
    boolean enableShowMoreItem = true;


    public MMCBottomBarView(Context context) {
        super(context);
        initView(context);
    }

    public MMCBottomBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context){
        inflate(context, R.layout.oms_mmc_bottom_bar_view, this);
        bottomBarLayout = findViewById(R.id.oms_mmc_bottom_banner_layout);
        // Inflated without a parent, so it is never part of this view's hierarchy and appears only
        // inside the popup.
        moreBarLayout   = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.oms_mmc_bottom_more_layout, null);
    }

    private LinearLayout getBottomItemLinearLayout(){
        // Weight 1 on every cell splits the bar's space equally among them.
        LinearLayout.LayoutParams itemParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        LinearLayout itemLayout = new LinearLayout(getContext());
        itemParams.weight = 1;
        itemParams.gravity = Gravity.CENTER;
        itemLayout.setLayoutParams(itemParams);
        itemLayout.setGravity(Gravity.CENTER);
        return itemLayout;
    }

    private View getMoreItemButtonView(){
        Button button = (Button) LayoutInflater.from(getContext()).inflate(R.layout.oms_mmc_bottom_item_more_button, null);
        LinearLayout itemLayout = getBottomItemLinearLayout();
        itemLayout.addView(button);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupWindows();
            }
        });
        return itemLayout;
    }

    public void addBottomBarItem(Button button){
        addBottomBarItem(button, -1);
    }

    public void addMoreBarItem(Button button){
        addMoreBarItem(button, -1);
    }

    public int getBottomBarHeight() {
        return bottomBarLayout.getHeight();
    }

    /**
     * Returns null for an out-of-range index. It also returns null when the cell's button lacks
     * the mm_ad_modul_bottom_item_button id.
     */
    public Button getBottomBarItem(int index) {
        // Looks in bottomBarLayout's children.
        View view = bottomBarLayout.getChildAt(index);
        if (view == null) return null;
        return (Button) view.findViewById(R.id.mm_ad_modul_bottom_item_button);
    }

    /**
     * 获取bottombar的布局容器
     */
    public ViewGroup getBottomBarLayout() {
        return bottomBarLayout;
    }

    public int getBottomBarWidth() {
        return bottomBarLayout.getWidth();
    }

    /**
     * 获取bottom 上的 more按钮
     */
    public Button getBottomMoreItemButton() {
        // After overflow the "more" cell is the last child, at index max - 1; with the default of
        // 4 that is index 3.
        View view = bottomBarLayout.getChildAt(maxBottomBarItem - 1);
        if (view == null) return null;
        return (Button) view.findViewById(R.id.mm_ad_modul_bottom_item_button);
    }

    /**
     * 获取bottom bar的item
     */
    public Button getInflaterBottomBarItem(){
        return (Button) LayoutInflater.from(getContext()).inflate(R.layout.oms_mmc_bottom_item_button, null);
    }

    /**
     * 获取bottom bar中item的最大数量
     */
    public int getMaxBottomBarItem() {
        return maxBottomBarItem;
    }

    /**
     * 获取moreBar的布局容器
     */
    public ViewGroup getMoreBarLayout(){
        return moreBarLayout;
    }

    /**
     * 获取更多按钮的popupwindow
     */
    public PopupWindow getMorePopupWindows(){
        // Built once and reused. The popup is focusable and has a transparent background.
        if(morePopupWindow == null){
            morePopupWindow = new PopupWindow(moreBarLayout, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
            morePopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        }
        return morePopupWindow;
    }

    /**
     * Replaces all content, including the inflated bar that bottomBarLayout refers to.
     */
    public void setBottomLayout(int layoutID){
        removeAllViews();
        inflate(getContext(), layoutID, this);
    }

    public void setBottomLayout(View v) {
        setBottomLayout(v, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setBottomLayout(View v, LinearLayout.LayoutParams params) {
        removeAllViews();
        // With null params, addView applies default layout params instead of the full-size ones.
        if (params == null) {
            addView(v);
        } else {
            addView(v, params);
        }
    }

    public void setEnableShowMoreItem(boolean enableShowMoreItem) {
        this.enableShowMoreItem = enableShowMoreItem;
    }

    public void setMaxBottomBarItem(int max) {
        maxBottomBarItem = max;
    }

    /**
     * 显示功能更多
     */
    public void showPopupWindows() {
        PopupWindow popupWindow = getMorePopupWindows();
        // A y offset equal to the bar's height places the popup just above the bar, 5 pixels in
        // from the right edge.
        int yoff = bottomBarLayout.getHeight();
        popupWindow.showAtLocation(bottomBarLayout, Gravity.BOTTOM|Gravity.RIGHT, 5, yoff);
    }

    /**
     * With max 4, the first four buttons fill the bar. The fifth triggers overflow: the fourth
     * cell and the fifth go to the more layout in that order, and a "more" cell takes slot four.
     * From the sixth on, buttons go only to the more layout. location is used only on the
     * non-overflow paths, and -1 appends.
     */
    public void addBottomBarItem(Button button, int location) {
        LinearLayout itemLayout = getBottomItemLinearLayout();
        itemLayout.addView(button);

        // With overflow disabled there is no limit, and buttons are always added to the bar.
        if(!enableShowMoreItem){//不支持更多按钮
            bottomBarLayout.addView(itemLayout, location);
            return;
        }

        if ((!overflowed) && (bottomBarLayout.getChildCount() == maxBottomBarItem)) {
            View view = bottomBarLayout.getChildAt(maxBottomBarItem -1);
            bottomBarLayout.removeView(view);

            View moreView = getMoreItemButtonView();
            bottomBarLayout.addView(moreView);
            moreBarLayout.addView(view);
            moreBarLayout.addView(itemLayout);
            overflowed = true;
            return;
        }

        if (bottomBarLayout.getChildCount() >= maxBottomBarItem) {
            moreBarLayout.addView(itemLayout);
            return;
        }
        bottomBarLayout.addView(itemLayout, location);
    }

    public void addMoreBarItem(Button button, int location){
        LinearLayout itemLayout = getBottomItemLinearLayout();
        itemLayout.addView(button);
        // Goes straight into the popup layout whatever the bar's count.
        moreBarLayout.addView(itemLayout, location);
    }
}
