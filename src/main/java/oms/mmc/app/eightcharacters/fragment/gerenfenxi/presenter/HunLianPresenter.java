/*
 * Drives the marriage-and-love analysis screen from the current person's purchase record. doAction
 * either shows all four sections or lets each follow its own purchase flag, and it reorders the
 * section views so bought ones come first. goToPay starts a payment for one section or for all
 * four and registers this object as the pay listener, so onPaySuccess re-runs the same layout
 * logic after a purchase. The load methods fetch strings from the model and hand them to the view
 * on the Android main thread. context, activity and mPayService are inherited from
 * ScrollGuideHelper.
 */
package oms.mmc.app.eightcharacters.fragment.gerenfenxi.presenter;

import android.app.Activity;
import android.text.SpannableString;
import android.view.View;
import android.widget.LinearLayout;

import com.velviria.talvavan.plugin.talvavan_database.wrapper.base.ContactWrapper;

import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

import oms.mmc.app.eightcharacters.BaseApplication;
import oms.mmc.app.eightcharacters.R;
import oms.mmc.app.eightcharacters.compent.BaZiPayFragment;
import oms.mmc.app.eightcharacters.fragment.base.ScrollGuideHelper;
import oms.mmc.app.eightcharacters.fragment.gerenfenxi.model.HunLianModel;
import oms.mmc.app.eightcharacters.fragment.gerenfenxi.model.HunLianModelImpl;
import oms.mmc.app.eightcharacters.fragment.gerenfenxi.hunlian.HunLianView;
import oms.mmc.app.eightcharacters.payment.ContactPurchase;
import oms.mmc.app.eightcharacters.tools.UserTools;
import oms.mmc.version.PayVersionListener;

public class HunLianPresenter extends ScrollGuideHelper implements PayVersionListener {
    private HunLianView view;
    private HunLianModel model;
    /**
     * Holds the order record last re-read in onPaySuccess; only that method writes it.
     */
    private ContactPurchase personOrderMap;
    
    public HunLianPresenter(Activity activity, HunLianView view) {
        super(activity);
        this.view = view;
        model = new HunLianModelImpl(activity);
    }
    
    /**
     * 处理购买情况
     *
     * @param map 当前人物的购买记录
     */
    private void resetPersonOrderMap(ContactPurchase map) {
        // The button is shown first and then hidden again by moveHunLianViewToFront if any section
        // is bought, so it stays visible only when none of the four is.
        view.showYiJianPayButton(true);
        boolean qinjian3 = map.isBuyHunLianQingGanFenXi();
        boolean qinjian4 = map.isBuyHunLianGanQingFaZhan();
        boolean qinjian5 = map.isBuyHunLianLianAiShiJi();
        boolean qinjian6 = map.isBuyHunLianHunYinShiJi();
        // The index order 0 to 3 is fixed as QingGanFenXi, GanQingFaZhan, LianAiShiJi,
        // HunYinShiJi, and both addBuyHunLianViewInOrder and goToPay positions follow it.
        boolean[] buyArr = {qinjian3, qinjian4, qinjian5, qinjian6};
        view.showQingGanFenXiContent(qinjian3);
        view.showGanQingFaZhanContent(qinjian4);
        view.showLianAiShiJiContent(qinjian5);
        view.showHunYinShiJiContent(qinjian6);
        addBuyHunLianViewInOrder(buyArr);
        // Share appears here only when all four are bought one by one; a bought-all record never
        // reaches this method from doAction.
        view.showShareButton(qinjian3 && qinjian4 && qinjian5 && qinjian6);
        moveHunLianViewToFront(buyArr);
    }
    
    /**
     * 只要有一项婚恋分析已购买，就隐藏一键购买按钮
     *
     * @param buyArr 标记4个婚恋分析状态的boolean数组
     */
    private void moveHunLianViewToFront(boolean[] buyArr) {
        // Example: {false, true, false, false} gives buyCount 1, so the button is hidden. All
        // false leaves it as resetPersonOrderMap showed it.
        int buyCount = 0;
        for (int i = 0; i < buyArr.length; i++) {
            if (buyArr[i]) {
                buyCount++;
            }
        }
        if (buyCount > 0) {//有购买数据，则隐藏一键购买按钮
            view.showYiJianPayButton(false);
        }
    }
    
    /**
     * 将已经购买的婚恋分析内容排在前面，未购买的排在后面，各自按照：情感分析->感情发展->恋爱时机->婚姻时机 的顺序
     *
     * @param buyArr 标记4个婚恋分析状态的boolean数组
     */
    private void addBuyHunLianViewInOrder(boolean[] buyArr) {
        LinearLayout hunLianLyContent = view.getContentView();
        // Clearing first is required because the same four views are re-added on every refresh,
        // and adding a view that still has a parent throws IllegalStateException.
        hunLianLyContent.removeAllViews();
        // The first pass adds bought sections and the second adds the rest, each keeping index
        // order. Example: {false, true, false, true} yields GanQingFaZhan, HunYinShiJi,
        // QingGanFenXi, LianAiShiJi.
        for (int i = 0; i < buyArr.length; i++) {
            if (buyArr[i]) {// 该块内容已购买
                View v = null;
                if (i == 0) {
                    v = view.getQingGanFenXiView();
                } else if (i == 1) {
                    v = view.getGanQingFaZhanView();
                } else if (i == 2) {
                    v = view.getLianAiShiJiView();
                } else {
                    v = view.getHunYinShiJiView();
                }
                hunLianLyContent.addView(v);
            }
        }
        for (int i = 0; i < buyArr.length; i++) {
            if (!buyArr[i]) {// 该块内容未购买
                View v = null;
                if (i == 0) {
                    v = view.getQingGanFenXiView();
                } else if (i == 1) {
                    v = view.getGanQingFaZhanView();
                } else if (i == 2) {
                    v = view.getLianAiShiJiView();
                } else {
                    v = view.getHunYinShiJiView();
                }
                hunLianLyContent.addView(v);
            }
        }
    }
    
    /**
     * 显示所有婚恋分析内容并隐藏一键购买按钮
     *
     * @param isSimple 是否是示例人物，是则不显示分享按钮，否则显示
     */
    private void showAllHunLianState(boolean isSimple) {
        view.showQingGanFenXiContent(true);
        view.showGanQingFaZhanContent(true);
        view.showLianAiShiJiContent(true);
        view.showHunYinShiJiContent(true);
        view.showYiJianPayButton(false);
        view.showShareButton(!isSimple);
    }
    
    /**
     * 根据当前人物的购买情况刷新界面
     */
    public void doAction() {
        // This gives three outcomes. The sample person sees everything without share. A record
        // marked bought-all sees everything with share. Otherwise each section follows its own
        // flag and views are reordered.
        boolean isSimple = UserTools.isSamplePerson(context);
        //示例人物直接显示全部内容
        if (isSimple) {
            showAllHunLianState(true);
            return;
        }
        ContactPurchase map = activity.getGlobalPersonOrderMap();
        // With no stored record, one is built for the default person, so the per-section logic
        // still runs on whatever that record reports.
        if (map == null) {
            map = new ContactPurchase(UserTools.getDefaultPerson(BaseApplication.getContext()));
        }
        //如果点击购买过全部
        if (map.isBuyHunLianAll()) {
            showAllHunLianState(false);
            return;
        }
        resetPersonOrderMap(map);
    }
    
    /**
     * 支付处理
     *
     * @param position 位置
     */
    public void goToPay(int position) {
        String name = context.getString(R.string.bazi_person_analyze_hunlian_fenxi_qinggan);
        ContactWrapper item = activity.getGlobalPersonMap();
        // The pay service is fetched from the activity once and then reused. The listener is set
        // again on every call so this presenter receives the result.
        if (mPayService == null) {
            mPayService = activity.getPayService();
        }
        mPayService.setVersionPayListener(this);
        // Positions 0 to 3 buy the single sections in buyArr order; any other value, such as 4 or
        // -1, buys all four.
        if (position == 0) {
            mPayService.goToPayHunLianQingGanFenXi(item);
        } else if (position == 1) {
            name = context.getString(R.string.bazi_person_analyze_hunlian_fenxi_ganqingdep);
            mPayService.goToPayHunLianGanQingFaZhan(item);
        } else if (position == 2) {
            name = context.getString(R.string.bazi_person_analyze_hunlian_fenxi_lianai);
            mPayService.goToPayHunLianLianAiShiJi(item);
        } else if (position == 3) {
            name = context.getString(R.string.bazi_person_analyze_hunlian_fenxi_hunyin);
            mPayService.goToPayHunLianHunYinShiJi(item);
        } else {
            name = context.getString(R.string.bazi_person_analyze_hunlian_fenxi_yijian);
            mPayService.goToPayHunLianAll(item);
        }
    }
    
    @Override
    public void onPayCancel() {
    }
    
    @Override
    public void onPayFailture() {
    }
    
    @Override
    public void onPaySuccess(String orderNo) {
        // Row 1 of the table holds the marriage product ids: column 0 is the all-four purchase,
        // and columns 1 to 4 are the single sections in buyArr order. orderNo must be non-null,
        // since equals is called on it.
        String[][] personAnalyzeFuFeiDian = BaZiPayFragment.personAnalyzeFuFeiDian;
        if (orderNo.equals(personAnalyzeFuFeiDian[1][0])) {//购买了婚恋分析全部（四个子项）
            showAllHunLianState(false);
        } else {
            // The record is re-read from the activity and the whole layout rebuilt. Then the
            // section matching orderNo is shown explicitly, so it appears even if the re-read
            // record does not yet mark it bought; ordering and the pay button still follow the
            // record.
            personOrderMap = activity.getGlobalPersonOrderMap();
            if (personOrderMap == null) {
                personOrderMap = new ContactPurchase(UserTools.getDefaultPerson(BaseApplication.getContext()));
            }
            resetPersonOrderMap(personOrderMap);
            if (orderNo.equals(personAnalyzeFuFeiDian[1][1])) {// 购买了情感分析
                view.showQingGanFenXiContent(true);
            } else if (orderNo.equals(personAnalyzeFuFeiDian[1][2])) {// 购买了感情发展
                view.showGanQingFaZhanContent(true);
            } else if (orderNo.equals(personAnalyzeFuFeiDian[1][3])) {// 购买了恋爱时机
                view.showLianAiShiJiContent(true);
            } else if (orderNo.equals(personAnalyzeFuFeiDian[1][4])) {// 购买了婚姻时机
                view.showHunYinShiJiContent(true);
            }
        }
    }
    
    /**
     * 加载【婚姻时机】提示中带点击跳转部分的内容
     */
    public void loadHunYinTipContent() {
        // Observable.just runs the model call right here on the calling thread; subscribeOn(io)
        // only affects emission, and observeOn delivers the span to the view on the main thread.
        Observable.just(model.loadHunYinTipContent())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<SpannableString>() {
                    @Override
                    public void accept(SpannableString content) throws Exception {
                        view.setHunYinTipContent(content);
                    }
                });
    }
    
    /**
     * 加载【情感分析】按钮上的购买人数文本
     */
    public void loadFirstSubmitText() {
        // Same pattern as above: the preference read happens on the caller's thread, and the
        // setter runs on the main thread.
        Observable.just(model.loadFirstSubmitText())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String price) throws Exception {
                        view.setHunLianFirstSubmitText(price);
                    }
                });
    }
    
    /**
     * 加载【婚姻时机】按钮上的购买人数文本
     */
    public void loadFourthSubmitText() {
        // The fourth model slot feeds the fourth view setter; slots map one to one regardless of
        // the order of these methods in the class.
        Observable.just(model.loadFourthSubmitText())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String price) throws Exception {
                        view.setHunLianFourthSubmitText(price);
                    }
                });
    }
    
    /**
     * 加载【感情发展】按钮上的购买人数文本
     */
    public void loadSecondSubmitText() {
        Observable.just(model.loadSecondSubmitText())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String price) throws Exception {
                        view.setHunLianSecondSubmitText(price);
                    }
                });
    }
    
    /**
     * 加载【恋爱时机】按钮上的购买人数文本
     */
    public void loadThirdSubmitText() {
        Observable.just(model.loadThirdSubmitText())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String price) throws Exception {
                        // The view callback always runs on the main thread, so the setter may
                        // touch widgets directly.
                        view.setHunLianThirdSubmitText(price);
                    }
                });
    }
}
