/*
 * Drives the screen from purchase state. doAction checks whether the person is a sample, or which
 * paid parts are bought, then toggles the lock, pay and share views and moves one section within
 * the root layout. goToPay starts a purchase through the shared pay service and registers this
 * presenter as its listener, so a successful payment runs doAction again. The remaining methods
 * pass repository data to the view; two of them deliver it on the main thread.
 */
package oms.mmc.app.eightcharacters.fragment.gerenfenxi.caiyun.presenter;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.velviria.talvavan.plugin.talvavan_database.wrapper.base.ContactWrapper;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import oms.mmc.app.eightcharacters.BaseApplication;
import oms.mmc.app.eightcharacters.GlobalPersonManager;
import oms.mmc.app.eightcharacters.R;
import oms.mmc.app.eightcharacters.fragment.base.ScrollGuideHelper;
import oms.mmc.app.eightcharacters.fragment.gerenfenxi.caiyun.CaiYunView;
import oms.mmc.app.eightcharacters.fragment.gerenfenxi.caiyun.data.CaiYunDataSource;
import oms.mmc.app.eightcharacters.fragment.gerenfenxi.caiyun.data.CaiYunRepository;
import oms.mmc.app.eightcharacters.payment.ContactPurchase;
import oms.mmc.app.eightcharacters.tools.UserTools;
import oms.mmc.app.eightcharacters.tools.BaziCalendarUtils;
import oms.mmc.version.PayVersionListener;

public class CaiYunPresenter extends ScrollGuideHelper implements PayVersionListener {

    private CaiYunView view;
    private CaiYunDataSource repository;
    public CaiYunPresenter(Activity activity, CaiYunView view) {
        super(activity);
        this.view = view;
        repository = new CaiYunRepository(activity);
    }

    /**
     * Last mode applied by switchTab: modes 0 and 1 keep the movable section at child index 1,
     * while mode 2 puts it at index 0.
     */
    private int currentMode = 0;

    private void showUnlockedState() {
        view.showBottomLockView(false);
        view.showTopLockView(false);
        view.showBottomPayButton(false);
    }

    private void showYuCeLockedState() {
        view.showTopLockView(false);
        view.showBottomLockView(true);
        view.showBottomPayButton(false);
    }

    private void showLiCaiLockedState() {
        view.showTopLockView(true);
        view.showBottomLockView(false);
        view.showBottomPayButton(false);
    }

    private void showLockedState() {
        view.showBottomLockView(true);
        view.showTopLockView(true);
        view.showBottomPayButton(true);
        view.showShareButton(false);
    }


    private void switchTab(int mode) {
        LinearLayout rootView = view.getThisView();

        // Finds where the movable section sits now from the previous mode. For example, after
        // switchTab(2), currentMode is 2, so a later switchTab(0) takes child 0 and reinserts it
        // at index 1.
        int currentIndex = (currentMode == 0 || currentMode == 1) ? 1 : 0;

        View yuCeCaiDianView = rootView.getChildAt(currentIndex);

        rootView.removeView(yuCeCaiDianView);

        // A mode outside 0–2 leaves the section removed, though currentMode is still updated.
        if (mode == 1 || mode == 0) {
            rootView.addView(yuCeCaiDianView, 1);
        }else if (mode == 2) {
            rootView.addView(yuCeCaiDianView, 0);
        }
        currentMode = mode;
    }

    public void doAction() {
        // 判断锁
        if (UserTools.isSamplePerson(context)) {
            // 示性人物也不上锁哟
            showUnlockedState();

            view.showShareButton(false);

            switchTab(0);
        } else {
            // Falls back to a purchase record for the default person when no global order map is
            // set.
            ContactPurchase personOrderMap = GlobalPersonManager.getGlobalPersonOrderMap();
            if (null == personOrderMap) {
                personOrderMap = new ContactPurchase(UserTools.getDefaultPerson(BaseApplication.getContext()));
            }


            // Checks run from the full purchase down to each single part, so a full purchase wins
            // over the partial flags. The fully locked branch never calls switchTab, so the
            // section keeps its last order.
            if (personOrderMap.isBuyCaiYunFenXiAll()) {
                showUnlockedState();

                view.showShareButton(true);

                switchTab(0);
            } else if (personOrderMap.isBuyCaiYunFenXiYuCe()) {
                showYuCeLockedState();

                view.showShareButton(false);

                switchTab(1);
            } else if (personOrderMap.isBuyCaiYunFenXiLiCai()) {
                showLiCaiLockedState();

                view.showShareButton(false);

                switchTab(2);
            } else {
                showLockedState();
            }
        }
    }

    public void goToPay(int payType) {
        String title = BaziCalendarUtils.getString(R.string.bazi_person_analyze_caiyun_fufei_title);
        ContactWrapper map = GlobalPersonManager.getGlobalPersonMap();
        // Fetches the pay service lazily; the listener is set on every call so payment results
        // reach this presenter.
        if (this.mPayService == null) {
            this.mPayService = GlobalPersonManager.getPayService();
        }
        this.mPayService.setVersionPayListener(this);

        // payType 0, 1 and 2 start the YunShi, LiCai and All purchases; any other value starts
        // none.
        if (payType == 0) {
            mPayService.goToPayCaiYunFenXiYunShi(map);
        } else if (payType == 1) {
            title = BaziCalendarUtils.getString(R.string.bazi_person_analyze_caiyun_fufei_title1);
            mPayService.goToPayCaiYunFenXiLiCai(map);
        } else if (payType == 2) {
            title = BaziCalendarUtils.getString(R.string.bazi_person_analyze_caiyun_fufei_yijian);
            mPayService.goToPayCaiYunFenXiAll(map);
        }
    }


    @Override
    public void onPaySuccess(String type) {
        // Re-evaluates lock and layout state after a successful payment; the type string is
        // ignored.
        doAction();
    }

    @Override
    public void onPayCancel() {

    }

    @Override
    public void onPayFailture() {

    }

    // 加载下面已经购买的人数
    public void loadBottomSubmitTextNumber() {
        // Observable.just evaluates its argument at once, so the preference read happens on the
        // calling thread. Only the delivery to setBottomSubmitText moves to the main thread.
        Observable.just(repository.loadBottomSubmitNumber())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        view.setBottomSubmitText(s);
                    }
                });
    }

    public void loadCaiYunQuShi(View mCaiYun) {

        // Passes the chart view found in the given layout to the repository, which fills its draw
        // manager on the caller's thread.
        repository.loadCaiYunQuShi(view.getSimpleAnimView(mCaiYun));

    }

    public void loadTopSubmitTextNumber() {
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                // Here the read happens inside subscribe, so it runs on the io thread before the
                // value is delivered on the main thread.
                emitter.onNext(repository.loadTopSubmitNumber());
                emitter.onComplete();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        view.setTopSubmitText(s);
                    }
                });

    }
}
