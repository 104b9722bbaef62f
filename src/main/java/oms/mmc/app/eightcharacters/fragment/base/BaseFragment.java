/*
 * Base fragment that keeps the application context and the default SharedPreferences. It is
 * registered with UserTools as a user listener from onCreate until onDestroy. It reads the pay
 * service, contact wrapper and order map from the host activity when that activity is a
 * BaseActivity. Its scroll listener can show a tip dialog for the sample person, hides the down
 * guide past a set height and passes every scroll to PageScrollHelper. The payment and user-update
 * callbacks are empty for subclasses to override.
 */
package oms.mmc.app.eightcharacters.fragment.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.velviria.talvavan.plugin.talvavan_database.wrapper.base.ContactWrapper;

import oms.mmc.app.eightcharacters.BaseApplication;
import oms.mmc.app.eightcharacters.activity.BaseActivity;
import oms.mmc.app.eightcharacters.compent.BaZiPayFragment;
import oms.mmc.app.eightcharacters.dialog.LiShiTipDialog;
import oms.mmc.app.eightcharacters.payment.ContactPurchase;
import oms.mmc.app.eightcharacters.tools.GuideUtils;
import oms.mmc.app.eightcharacters.tools.PageScrollHelper;
import oms.mmc.app.eightcharacters.tools.UserTools;
import oms.mmc.app.eightcharacters.view.DownGuideView;
import oms.mmc.version.PayVersionListener;

public class BaseFragment extends Fragment implements NestedScrollView.OnScrollChangeListener,
        PayVersionListener, UserTools.UserListener {

    public Context mContext;
    public SharedPreferences sp;
    protected DownGuideView downGuideView;

    public BaZiPayFragment mPayService;

    /**
     * Returns null when the host is not a BaseActivity or the fragment is detached, since
     * getActivity() is then null and the instanceof test fails.
     */
    protected BaZiPayFragment getPayService2() {
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseActivity) {
            return ((BaseActivity) activity).getPayService();
        }
        return null;
    }

    protected ContactWrapper getGlobalPersonMap2() {
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseActivity) {
            return ((BaseActivity) activity).getGlobalPersonMap();
        }
        return null;
    }

    /**
     * Never returns null. When the activity gives no order map, a new ContactPurchase is built for
     * the default person on each call.
     */
    protected ContactPurchase getPersonOrderMap() {
        FragmentActivity activity = getActivity();
        ContactPurchase orderMap = null;
        if (activity instanceof BaseActivity) {
            orderMap = ((BaseActivity) activity).getGlobalPersonOrderMap();
        }
        if (orderMap == null) {
            orderMap = new ContactPurchase(UserTools.getDefaultPerson(BaseApplication.getContext()));
        }
        return orderMap;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The application context outlives the activity, so keeping it in a field does not hold on
        // to the activity.
        mContext = getContext().getApplicationContext();
        sp = PreferenceManager.getDefaultSharedPreferences(mContext);
        // Paired with the unregister in onDestroy; without it the listener list would keep this
        // fragment after it is destroyed.
        UserTools.registerListener(this);
        if (downGuideView != null) {
            downGuideView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        UserTools.unRegisterListener(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (downGuideView != null) {
            downGuideView.onResume();
        }
        // Records the latest visibility hint so subclasses can check whether the page is on
        // screen.
        userVisible = isVisibleToUser;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Read once the view exists; it stays null when the host is not a BaseActivity.
        mPayService = getPayService2();
    }

    @Override
    public void onPaySuccess(String order_No) {
    }

    @Override
    public void onPayCancel() {
    }

    @Override
    public void onPayFailture() {
    }

    @Override
    public void onUpdataUser() {

    }

    protected boolean userVisible;
    /**
     * -1 means the content height has not been measured yet; it is filled on the first scroll
     * event.
     */
    private int scrollHeight = -1;
    private boolean shiliDialogShown;

    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        if (scrollHeight == -1) {
            // Measured only once, so later growth of the content does not move the threshold.
            scrollHeight = v.getChildAt(0).getMeasuredHeight();
        }
        // Fires only while scrolling down past 40% of the content height: with content 2000 px
        // tall, the threshold is 2000 / 2.5 = 800 px.
        if (scrollY - oldScrollY > 0 && scrollY > scrollHeight / 2.5) {
            if (!shiliDialogShown && UserTools.isSamplePerson(getActivity())) {//如果是示例，如果在改变的过程中
                if (UserTools.loadAllContactsSize(getContext()) == 1) {//并且是只有这一个示例存在的情况下
                    // The stored counter persists across launches, so the dialog appears at most
                    // twice in total, and shiliDialogShown limits it to once per fragment
                    // instance.
                    int showTimes = sp.getInt("shili_dialog_show_times", 0);
                    if (showTimes < 2) {
                        new LiShiTipDialog(getActivity()).show();
                        sp.edit().putInt("shili_dialog_show_times", showTimes + 1).apply();
                        shiliDialogShown = true;
                    }
                }
            }
        }

        //当滚动范围超过一定的时候，隐藏干扰引导
        if (downGuideView != null) {
            // Once hidden here, the guide is not shown again by this listener.
            if (GuideUtils.isHideHeight(scrollY)) {
                downGuideView.setVisibility(View.GONE);
            }
        }

        // Forwarded on every scroll event, whether or not a dialog was shown.
        PageScrollHelper.setTopAndBottom(this, v, scrollY);
    }
}
