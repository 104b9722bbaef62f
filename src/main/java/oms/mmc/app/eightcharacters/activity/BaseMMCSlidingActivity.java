/*
 * Serves as the base for activity screens with a left DrawerLayout whose drawer holds a
 * SlidingMenuView. onCreate inflates the shared sliding-menu layout, finds main_content and the
 * drawer, mounts the menu into left_drawer, and registers a BaziChangeReceiver for the bazi change
 * action, which onDestroy unregisters. Subclasses call setDrawContentView after super.onCreate to
 * place their page, and they may override updatePersonInfo to reload. The menu callbacks log a
 * MobclickAgent event, and most pass the app name, title, message and a chosen view to ShareUtils.
 * Unlike BaseMMCFragmentSlidingActivity, no callback here toggles the drawer.
 */
package oms.mmc.app.eightcharacters.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import oms.mmc.app.BaseMMCActivity;
import oms.mmc.app.eightcharacters.R;
import oms.mmc.app.eightcharacters.util.ShareUtils;
import oms.mmc.app.eightcharacters.view.MenuClickListener;
import oms.mmc.app.eightcharacters.view.SlidingMenuView;
import com.umeng.analytics.MobclickAgent;

/**
 * 侧滑菜单基类
 */
public abstract class BaseMMCSlidingActivity extends BaseMMCActivity implements MenuClickListener {

    /**
     * 抽屉 布局
     */
    DrawerLayout drawerLayout;
    /**
     * 侧滑菜单的 视图 view
     */
    private SlidingMenuView slidingMenu;

    /**
     * Kept in a field so onDestroy unregisters the exact instance that onCreate registered.
     */
    private BaziChangeReceiver personChangeReceiver;
    /**
     * 主内容布局
     */
    private FrameLayout mainContent;
    /**
     * 用于分享的视图
     */
    private View contentView;


    /**
     * Picks contentView first. Otherwise it searches for layout_context only inside mainContent,
     * and if that is missing it falls back to main_content. A layout_context outside mainContent
     * is never picked.
     */
    private View getShareTargetView() {
        return this.contentView != null
                ? this.contentView
                : (
                this.mainContent.findViewById(R.id.layout_context) != null
                        ? this.mainContent.findViewById(R.id.layout_context)
                        : this.findViewById(R.id.main_content)
        );
    }

    /**
     * 设置左上角按钮
     * @param paramButton
     */
    @Override
    protected void setupLeftButton(Button paramButton) {
        // The left title button gets the more-icon background, is forced visible, and sends its
        // clicks to ShareMoreListener bound to this activity.
        super.setupRightButton(paramButton);
        paramButton.setBackgroundResource(R.drawable.eightcharacters_btn_more);
        paramButton.setVisibility(android.view.View.VISIBLE);
        paramButton.setOnClickListener(new ShareMoreListener(this));
    }

    @Override
    public void openPersonManager() {
        // Starts PersonManagerActivity through its class-name string, and the drawer state is not
        // changed.
        Intent intent = new Intent();
        intent.setClassName(this, "oms.mmc.app.eightcharacters.activity.PersonManagerActivity");
        startActivity(intent);
    }

    @Override
    public void shareQzone() {
        // Only records the analytics event, and nothing is shared.
        MobclickAgent.onEvent(getActivity(), "分享", "QQ空间");
    }

    @Override
    public void shareWeibo() {
        MobclickAgent.onEvent(getActivity(), "分享", "新浪微博");

        // All share paths build the same three strings from resources and differ only in the
        // ShareUtils method they call.
        String appName = getString(R.string.eightcharacters_app_name);
        String title = getString(R.string.eightcharacters_share_title);
        String content = getString(R.string.eightcharacters_share_message_2);
        ShareUtils.shareToWeibo(getActivity(), getShareTargetView(), appName, title, content);
    }

    @Override
    public void shareWeixin() {
        MobclickAgent.onEvent(getActivity(), "分享", "微信");

        String appName = getString(R.string.eightcharacters_app_name);
        String title = getString(R.string.eightcharacters_share_title);
        String content = getString(R.string.eightcharacters_share_message_2);
        ShareUtils.shareToWeixin(getActivity(), getShareTargetView(), appName, title, content);

    }

    @Override
    public void shareTwitter() {
        MobclickAgent.onEvent(getActivity(), "分享", "Twitter");

        String appName = getString(R.string.eightcharacters_app_name);
        String title = getString(R.string.eightcharacters_share_title);
        String content = getString(R.string.eightcharacters_share_message_2);
        ShareUtils.shareToTwitter(getActivity(), getShareTargetView(), appName, title, content);
    }

    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    @Override
    public void shareFacebook() {
        MobclickAgent.onEvent(getActivity(), "分享", "Facebook");

        String appName = getString(R.string.eightcharacters_app_name);
        String title = getString(R.string.eightcharacters_share_title);
        String content = getString(R.string.eightcharacters_share_message_2);
        ShareUtils.shareToFacebook(getActivity(), getShareTargetView(), appName, title, content);
    }

    @Override
    public void shareMoments() {
        MobclickAgent.onEvent(getActivity(), "分享", "朋友圈");

        String appName = getString(R.string.eightcharacters_app_name);
        String title = getString(R.string.eightcharacters_share_title);
        String content = getString(R.string.eightcharacters_share_message_2);
        ShareUtils.shareToMoments(getActivity(), getShareTargetView(), appName, title, content);
    }

    @Override
    public void shareMoreMenu() {
        // shareMoreMenu and shareOther both go to the same chooser.
        showShareChooser();
    }

    @Override
    public void shareOther() {
        showShareChooser();
    }

    /**
     * 分享 渠道
     */
    public void showShareChooser() {
        MobclickAgent.onEvent(getActivity(), "分享", "更多方式");

        String appName = getString(R.string.eightcharacters_app_name);
        String title = getString(R.string.eightcharacters_share_title);
        String content = getString(R.string.eightcharacters_share_message_2);
        // The chosen view goes through ShareUtils.prepareShare first, and the result plus the
        // three strings go to ShareHelper.share.
        oms.mmc.util.ShareHelper.share(getActivity(), ShareUtils.prepareShare(getActivity(), getShareTargetView()), appName, title, content);
    }

    /**
     * 更新人信息
     */
    public void updatePersonInfo() {
        // slidingMenu exists only after onCreate. Subclasses that override this call super first,
        // so the menu refreshes before the page reloads.
        this.slidingMenu.refreshPersonInfo();
    }

    /**
     * 模板页面 入口   BaseMMCSlidingActivity
     * @param paramBundle
     */
    @Override
    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        //加载模板页面布局
        setContentView(getLayoutInflater().inflate(R.layout.eightcharacters_sliding_menu_activity_layout, null));

        // These lookups need the layout inflated just above. mainContent must be set here because
        // subclasses call setDrawContentView right after super.onCreate.
        mainContent = (FrameLayout) findViewById(R.id.main_content);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawerlayou_main_id);
        FrameLayout leftDrawer = (FrameLayout) findViewById(R.id.left_drawer);
        //Sliding
        this.slidingMenu = new SlidingMenuView(this);
        leftDrawer.addView(this.slidingMenu);
        this.slidingMenu.setOnMenuClickListener(this);

        //广播
        this.personChangeReceiver = new BaziChangeReceiver(this);
        // This is the same action string that AddPersonActivity.savePerson broadcasts.
        registerReceiver(this.personChangeReceiver, new IntentFilter("oms.mmc.fortunetelling.fate.eightcharacters.action.change.bazi"));
    }

    @Override
    protected void onDestroy() {
        // The unregister below matches the registerReceiver call in onCreate.
        super.onDestroy();
        //取消广播
        unregisterReceiver(this.personChangeReceiver);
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
        // Inflates with no parent and forwards to the View overload, which applies match-parent
        // parameters.
        setContentView(getLayoutInflater().inflate(paramInt, null));
    }

    @Override
    public void setContentView(View paramView) {
        // -1 is ViewGroup.LayoutParams.MATCH_PARENT for both dimensions.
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
        // Null is ignored, and repeated calls stack more children inside main_content.
        if (view != null) {
            this.mainContent.addView(view);
        }
    }
}
