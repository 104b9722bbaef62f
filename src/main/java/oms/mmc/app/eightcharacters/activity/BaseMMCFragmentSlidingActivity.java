/*
 * Provides a frame for fragment-based screens that holds a left navigation drawer containing a
 * SlidingMenuView. onCreate inflates the sliding-menu layout and mounts the menu into left_drawer.
 * It also registers a FragmentBaziChangeReceiver for the bazi change action, which onDestroy
 * unregisters. Subclasses place their page into main_content with setDrawContentView. Menu clicks
 * arrive through the MenuClickListener callbacks. All of them except shareQzone call toggleDrawer
 * first, and the share callbacks log a MobclickAgent event. Most then pass the app name, title,
 * message and the view chosen by getShareTargetView to ShareUtils.
 */
package oms.mmc.app.eightcharacters.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import oms.mmc.app.eightcharacters.R;
import oms.mmc.app.eightcharacters.util.ShareUtils;
import oms.mmc.app.eightcharacters.view.MenuClickListener;
import oms.mmc.app.eightcharacters.view.SlidingMenuView;
import oms.mmc.app.fragment.BaseMMCFragmentActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * 该类继承 BaseMMCFragmentActivity
 */
public class BaseMMCFragmentSlidingActivity extends BaseMMCFragmentActivity implements
        MenuClickListener {

    private SlidingMenuView slidingMenu;

    /**
     * 人员变化广播接收
     */
    private FragmentBaziChangeReceiver personChangeReceiver;
    /**
     * 主内容布局
     */
    private FrameLayout mainContent;
    /**
     * 抽屉 布局
     */
    private DrawerLayout drawerLayout;
    /**
     * 用于分享的视图
     */
    private View shareTargetView;

    /**
     * Chooses the view to share in this order: the one given to setShareTargetView, then
     * layout_context anywhere in the window, then main_content. When layout_context exists it is
     * looked up twice.
     */
    private View getShareTargetView() {
        return this.shareTargetView != null
                ? this.shareTargetView
                : (
                this.findViewById(R.id.layout_context) != null
                        ? this.findViewById(R.id.layout_context)
                        : this.findViewById(R.id.main_content)
        );
    }

    /**
     * 切换抽屉
     */
    public void toggleDrawer() {

        // Flips the left drawer, closing it when open and opening it when closed. The menu
        // callbacks call this while the drawer is open, so it closes before the next screen or
        // share flow starts.
        if (this.drawerLayout.isDrawerOpen(Gravity.LEFT)) {
            this.drawerLayout.closeDrawer(Gravity.LEFT);
        } else {
            this.drawerLayout.openDrawer(Gravity.LEFT);
        }

    }

    /**
     * Passing null brings back the layout-based fallback in getShareTargetView.
     */
    protected void setShareTargetView(View shareTargetView) {
        this.shareTargetView = shareTargetView;
    }


    /**
     * 设置左上角按钮
     */
    @Override
    protected void setupLeftButton(Button paramButton) {
        super.setupLeftButton(paramButton);
        // The left title button opens and closes the drawer through a DrawerToggleListener bound
        // to this activity.
        paramButton.setOnClickListener(new DrawerToggleListener(this));
    }

    /**
     * 设置右上角按钮
     */
    @Override
    protected void setupRightButton(Button paramButton) {
        super.setupRightButton(paramButton);

        // Forces the right button visible whatever the superclass set, and sends its clicks to
        // ShowMoreListener.
        paramButton.setVisibility(android.view.View.VISIBLE);
        paramButton.setOnClickListener(new ShowMoreListener(this));
    }

    @Override
    public void openPersonManager() {
        // Closes the drawer and then starts PersonManagerActivity by its class-name string, so
        // renaming that class means updating this string.
        toggleDrawer();

        Intent intent = new Intent();
        intent.setClassName(this, "oms.mmc.app.eightcharacters.activity.PersonManagerActivity");
        startActivity(intent);
    }

    @Override
    public void shareQzone() {
        // Only records the analytics event. Nothing is shared and the drawer is left as it is.
        MobclickAgent.onEvent(getContext(), "分享", "QQ空间");
    }

    @Override
    public void shareWeibo() {
        toggleDrawer();
        MobclickAgent.onEvent(getContext(), "分享", "新浪微博");

        // Each share path sends the same three resource strings. Only the ShareUtils target method
        // differs.
        String appName = getString(R.string.eightcharacters_app_name);
        String title = getString(R.string.eightcharacters_share_title);
        String content = getString(R.string.eightcharacters_share_message_2);
        ShareUtils.shareToWeibo(getContext(), getShareTargetView(), appName, title, content);
    }

    @Override
    public void shareWeixin() {
        toggleDrawer();
        MobclickAgent.onEvent(getContext(), "分享", "微信");

        String appName = getString(R.string.eightcharacters_app_name);
        String title = getString(R.string.eightcharacters_share_title);
        String content = getString(R.string.eightcharacters_share_message_2);
        ShareUtils.shareToWeixin(getContext(), getShareTargetView(), appName, title, content);

    }

    @Override
    public void shareTwitter() {
        toggleDrawer();
        MobclickAgent.onEvent(getContext(), "分享", "Twitter");

        String appName = getString(R.string.eightcharacters_app_name);
        String title = getString(R.string.eightcharacters_share_title);
        String content = getString(R.string.eightcharacters_share_message_2);
        ShareUtils.shareToTwitter(getContext(), getShareTargetView(), appName, title, content);
    }

    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    @Override
    public void shareFacebook() {
        toggleDrawer();
        MobclickAgent.onEvent(getContext(), "分享", "Facebook");

        String appName = getString(R.string.eightcharacters_app_name);
        String title = getString(R.string.eightcharacters_share_title);
        String content = getString(R.string.eightcharacters_share_message_2);
        ShareUtils.shareToFacebook(getContext(), getShareTargetView(), appName, title, content);
    }

    @Override
    public void shareMoments() {
        toggleDrawer();
        MobclickAgent.onEvent(getContext(), "分享", "朋友圈");

        String appName = getString(R.string.eightcharacters_app_name);
        String title = getString(R.string.eightcharacters_share_title);
        String content = getString(R.string.eightcharacters_share_message_2);
        ShareUtils.shareToMoments(getContext(), getShareTargetView(), appName, title, content);
    }

    @Override
    public void shareMoreMenu() {
        // shareMoreMenu and shareOther both lead to the same chooser.
        showShareChooser();
    }

    @Override
    public void shareOther() {
        showShareChooser();
    }

    /**
     * 分享选择 对话框 各种分享的图标 列表
     */
    public void showShareChooser() {
        toggleDrawer();
        MobclickAgent.onEvent(getContext(), "分享", "更多方式");

        String appName = getString(R.string.eightcharacters_app_name);
        String title = getString(R.string.eightcharacters_share_title);
        String content = getString(R.string.eightcharacters_share_message_2);
        // The chosen view first goes through ShareUtils.prepareShare, and that result is passed to
        // ShareHelper.share along with the three strings.
        oms.mmc.util.ShareHelper.share(getContext(), ShareUtils.prepareShare(getContext(), getShareTargetView()), appName, title, content);
    }

    /**
     * 更新人信息
     */
    public void updatePersonInfo() {
        // slidingMenu is created in onCreate, so calling this earlier throws a
        // NullPointerException.
        this.slidingMenu.refreshPersonInfo();
    }

    /**
     * 入口
     */
    @Override
    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        // The inflated view goes through the View overload below, which attaches it with
        // match-parent width and height.
        setContentView(getLayoutInflater().inflate(R.layout.eightcharacters_sliding_menu_activity_layout, null));

        //Sliding
        this.slidingMenu = new SlidingMenuView(this);
        this.slidingMenu.setOnMenuClickListener(this);

        mainContent = (FrameLayout) findViewById(R.id.main_content);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawerlayou_main_id);
        FrameLayout leftDrawer = (FrameLayout) findViewById(R.id.left_drawer);
        // The layout must provide main_content, drawerlayou_main_id and left_drawer, or the
        // lookups return null and addView fails.
        leftDrawer.addView(this.slidingMenu);

        //注册人变化广播
        personChangeReceiver = new FragmentBaziChangeReceiver(this);
        // Listens for the same action string that AddPersonActivity.savePerson broadcasts, so
        // adding a person reaches this receiver.
        registerReceiver(personChangeReceiver, new IntentFilter("oms.mmc.fortunetelling.fate.eightcharacters.action.change.bazi"));
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate. The receiver field keeps the same instance so
        // it can be unregistered.
        super.onDestroy();
        //取消广播
        unregisterReceiver(personChangeReceiver);
    }

    @Override
    public void onPostCreate(Bundle paramBundle) {
        super.onPostCreate(paramBundle);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onSaveInstanceState(Bundle paramBundle) {
        super.onSaveInstanceState(paramBundle);
    }

    @Override
    public void setContentView(int paramInt) {
        // Inflates with no parent and routes through the View overload, so every layout ends up
        // with match-parent parameters.
        setContentView(getLayoutInflater().inflate(paramInt, null));
    }

    @Override
    public void setContentView(View paramView) {
        // -1 is ViewGroup.LayoutParams.MATCH_PARENT, used for both width and height.
        setContentView(paramView, new ViewGroup.LayoutParams(-1, -1));
    }

    @Override
    public void setContentView(View paramView, ViewGroup.LayoutParams paramLayoutParams) {
        super.setContentView(paramView, paramLayoutParams);
    }


    /**
     * 设置主内容布局视图
     * @param view
     */
    public void setDrawContentView(View view) {
        // Null is ignored. Each call adds another child to main_content and does not replace
        // earlier ones.
        if (view != null) {
            mainContent.addView(view);
        }
    }
}
