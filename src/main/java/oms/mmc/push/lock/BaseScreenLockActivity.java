/*
 * Base activity for the unlock screen. It drives a ScreenLockUIDelegate through the activity
 * lifecycle and passes slide-to-unlock results to subclasses and the registered screen lock
 * handler. onCreate registers the activity with ScreenLockActivityManager and has the delegate
 * prepare the window around setContentView. It then asks the subclass to find its views and hands
 * the latest ready push record to onDisplayLastReadyPushInfo. That record's import type is kept in
 * the shared Bundle for other code to read, and it also decides whether the back key is disabled.
 */
package oms.mmc.push.lock;

import android.app.Activity;
import android.os.Bundle;

import oms.mmc.push.lock.constants.ScreenLockConstants;
import oms.mmc.push.lock.helper.ScreenLockUIDelegate;
import oms.mmc.push.lock.model.ScreenLockPushInfoModel;
import oms.mmc.push.lock.server.iml.ScreenLockPushInfoController;
import oms.mmc.push.lock.util.ScreenLockActivityManager;
import oms.mmc.push.lock.util.ScreenLockBroadcastUtil;
import oms.mmc.push.lock.util.ScreenLockMobEventUtil;
import oms.mmc.push.lock.util.ScreenLockSettingHelper;

/**
 * 解锁界面基类
 *
 */
public abstract class BaseScreenLockActivity extends Activity implements IScreenLockUI {

    /**
     * Created in onCreate; onPostCreate and onScrollFinish rely on it being set.
     */
    private ScreenLockUIDelegate mUiDelegate;

    /**
     * False by default and set only when a ready record is found, so with no record the back key
     * works normally.
     */
    private boolean mIsDisableBackKey;

    /**
     * Created lazily by getBundle or readLastReadyPushInfo, whichever runs first, so both share
     * one instance.
     */
    private Bundle mBundle;

    /**
     * 初始化边缘滑动配置
     */
    protected int initEdgeSlideOrientation() {
        // Value handed to the delegate in onCreate; subclasses override it to change the slide
        // edge.
        return 1;
    }

    /**
     * 获取当前最新的等待展示的解锁信息，
     * 根据是本地还是网络消息推送类型分别获取当前的返回键开关配置.
     *
     * @see ScreenLockSettingHelper
     */
    private void readLastReadyPushInfo() {
        ScreenLockPushInfoController pushInfoController = new ScreenLockPushInfoController();
        ScreenLockPushInfoModel pushInfoModel = pushInfoController.queryRecentlyReadyPushInfo();
        if (pushInfoModel != null) {
            if (mBundle == null) {
                mBundle = new Bundle();
            }
            // LocalNotifyScreenLockController.onRemedyScreenLock reads this key to decide whether
            // to close the showing screen.
            mBundle.putString("bundle_key_push_info_import_type", pushInfoModel.getImportType());

            ScreenLockMobEventUtil.onScreenLockEvent(ScreenLockMobEventUtil.MobEvent.SCREEN_LOCK_DISPLAY_PUSH_IMAGE_SUCCESS,
                    ScreenLockMobEventUtil.MobEventType.getTargetImportType(pushInfoModel.getImportType()));

            // Push and local types each read their own back-key setting; any other import type
            // always disables the back key.
            if (ScreenLockConstants.ImportType.isPushType(pushInfoModel.getImportType())) {
                mIsDisableBackKey = ScreenLockSettingHelper.obtainIsDisableBackKeySetting(ScreenLockConstants.ImportType.Push,
                        getActivity());
            } else if (ScreenLockConstants.ImportType.isLocalType(pushInfoModel.getImportType())) {
                mIsDisableBackKey = ScreenLockSettingHelper.obtainIsDisableBackKeySetting(ScreenLockConstants.ImportType.LocalNotify,
                        getActivity());
            } else {
                mIsDisableBackKey = true;
            }

            onDisplayLastReadyPushInfo(pushInfoModel);
        } else {
            // With no ready record only an exception event is logged, and
            // onDisplayLastReadyPushInfo is never called.
            ScreenLockMobEventUtil.onScreenLockEvent(ScreenLockMobEventUtil.MobEvent.SCREEN_LOCK_DISPLAY_PUSH_IMAGE_EXCEPTION_READY_LAST_PUSH_INFO_IS_NULL,
                    ScreenLockMobEventUtil.MobEventType.getTargetImportType(""));
        }
    }

    @Override
    public void forceFinish() {
        finish();
        // Zero animation resources remove the closing transition, so the screen disappears at
        // once.
        overridePendingTransition(0, 0);
    }

    @Override
    public Bundle getBundle() {
        if (mBundle == null) {
            mBundle = new Bundle();
        }
        return mBundle;
    }

    /**
     * 布局文件的ID
     */
    protected abstract int getLayoutId();

    /**
     * 是否全屏展示(true全屏)
     *
     * @return true 展示全屏
     */
    protected abstract boolean hasFullScreenUi();

    /**
     * 处理解锁成功之后发的广播，用来通知应用哪个类型的进行了解锁。
     *
     * @param importType 消息类型
     */
    protected Bundle onSendScreenLockUnlockMsg(String importType) {
        // The default adds no extra data to the unlock broadcast.
        return null;
    }

    @Override
    public void onBackPressed() {
        // When the back key is disabled, the press is swallowed and the activity stays open.
        if (!mIsDisableBackKey) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ScreenLockActivityManager.getActivityManager().addActivity(this);

        mUiDelegate = new ScreenLockUIDelegate(this);
        // Full-screen and onCreateBefore setup run before super.onCreate and setContentView,
        // because window features must be set before content is added.
        if (hasFullScreenUi()) {
            mUiDelegate.fullScreenUi();
        }

        mUiDelegate.onCreateBefore();

        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());

        mUiDelegate.onCreateAfter();
        mUiDelegate.setEdgeSlideOrientation(initEdgeSlideOrientation());

        onFindView();

        // Runs last so that the views found in onFindView exist when onDisplayLastReadyPushInfo
        // fills them.
        readLastReadyPushInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ScreenLockActivityManager.getActivityManager().removeActivity(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        mUiDelegate.onPostCreate();
    }

    protected abstract void onDisplayLastReadyPushInfo(ScreenLockPushInfoModel pushInfoModel);

    protected abstract void onFindView();

    @Override
    public final void onScrollFinish() {
        // The delegate supplies the record behind the finished slide, or null when none is
        // available.
        ScreenLockPushInfoModel pushInfoModel = mUiDelegate.onScrollFinish();
        if (pushInfoModel != null) {
            ScreenLockMobEventUtil.onScreenLockEvent(ScreenLockMobEventUtil.MobEvent.USER_SLIDE_UNLOCK_SUCCESS,
                    ScreenLockMobEventUtil.MobEventType.getTargetImportType(pushInfoModel.getImportType()));

            // A failure in the subclass hook or the broadcast is logged as an unlock exception
            // event instead of propagating, so finishUI below still runs.
            try {
                onScrollFinishAfter(pushInfoModel);
                ScreenLockBroadcastUtil.sendScreenLockUnlockBroadcast(pushInfoModel.getImportType(),
                        onSendScreenLockUnlockMsg(pushInfoModel.getImportType()));
            } catch (Exception e) {
                e.printStackTrace();
                ScreenLockMobEventUtil.onScreenLockEvent(ScreenLockMobEventUtil.MobEvent.USER_SLIDE_UNLOCK_EXCEPTION,
                        ScreenLockMobEventUtil.MobEventType.getTargetImportType(pushInfoModel.getImportType()));
            }
        } else {
            ScreenLockMobEventUtil.onScreenLockEvent(ScreenLockMobEventUtil.MobEvent.USER_SLIDE_UNLOCK_EXCEPTION_PUSH_INFO_IS_NULL,
                    ScreenLockMobEventUtil.MobEventType.getTargetImportType(""));
        }

        mUiDelegate.finishUI();
    }

    /**
     * 用户滑动解锁完成调用。
     */
    protected void onScrollFinishAfter(ScreenLockPushInfoModel pushInfoModel) {
        // ScreenLockAgent.getInstance throws if init has not run, so this default needs the agent
        // initialised.
        ScreenLockAgent.getInstance().getScreenLockHandler().onHandleSlideScreenLockFinish(this, pushInfoModel);
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        // Navigating away, for example by pressing Home, closes the screen without animation.
        forceFinish();
    }

}
