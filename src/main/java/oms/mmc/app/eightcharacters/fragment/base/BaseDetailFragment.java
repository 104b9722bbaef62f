/*
 * Abstract base for detail screens: it toggles one child page at a time inside pageLayout, shares
 * a screenshot that merges a given bitmap with appLayout, and asks subclasses to reload through
 * refreshData. refreshData runs once when initAppLayout binds appLayout and again whenever
 * UserTools reports a user change through onUpdataUser. Each onResume shows a warning toast while
 * the network check fails. Touches routed to onTouch open the birthday popup instead of the soft
 * keyboard.
 */
package oms.mmc.app.eightcharacters.fragment.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.Calendar;

import oms.mmc.app.eightcharacters.BaseApplication;
import oms.mmc.app.eightcharacters.R;
import oms.mmc.app.eightcharacters.tools.BitmapUtils;
import oms.mmc.app.eightcharacters.tools.CommonUtils;
import oms.mmc.app.eightcharacters.tools.ShareUtils;
import oms.mmc.app.eightcharacters.view.TextLetterEditText;
import oms.mmc.widget.BirthdayPopup;

public abstract class BaseDetailFragment extends BaseFragment implements View.OnTouchListener {
    protected int pageIndex = 0;

    // 用户信息
    public LinearLayout userInfoLayout; //用户基础信息
    private EditText timeEdit;
    private TextLetterEditText letterEdit;
    private BirthdayPopup timePicker;//生日选择器

    protected FrameLayout pageLayout;// 内容布局
    private Calendar calendar = Calendar.getInstance();
    private View appLayout;
    private boolean timeEnabled = true;
    private int lastPage = 0;

    /**
     * Does nothing here; a subclass may override it to react to paging, as with setNextPage and
     * setPreviousPage.
     */
    public void setCurPage(int curPageId, int pageSize) {

    }

    private TextView shareHint;

    /**
     * Merges bitmap with appLayout into one image, compresses it with depthCompressBitmap when
     * isLongShot is true and with compressBitmap otherwise, then shares it through ShareUtils.
     * appLayout must already be set by initAppLayout.
     */
    protected void shareBitmap(final Bitmap bitmap, final boolean isLongShot, int type, String[] urls, int share) {
        //截图之前，隐藏分享的提示信息
        if (shareHint != null) {
            shareHint.setVisibility(View.GONE);
        }
        // No subscribeOn is applied, so the merge, compression and share run on the calling
        // thread; only the consumer below is moved to the main thread.
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                Bitmap appBitmap = BitmapUtils.dealWithMuliteViewToBitmap(bitmap, appLayout);
                if (isLongShot) {
                    ShareUtils.shareOnlyPhoto(getActivity(),
                            BitmapUtils.depthCompressBitmap(appBitmap));
                } else {
                    ShareUtils.shareOnlyPhoto(getActivity(),
                            BitmapUtils.compressBitmap(appBitmap));
                }
                // Emitting true is what restores the hint; if anything before this throws, this
                // chain never shows the hint again.
                e.onNext(true);
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean isShare) throws Exception {
                // The view is changed here, on the main thread, so the hint comes back once
                // sharing has finished.
                if (shareHint != null) {
                    shareHint.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    public void setNextPage(int next) {

    }

    public void setPreviousPage(int previous) {

    }

    //初始化互动框布局
    protected void initAppLayout(View view) {
        // The view found here is the one shareBitmap merges into the shared image, so sharing
        // depends on this running first.
        appLayout = view.findViewById(R.id.appLayout);
        refreshData();
    }

    //初始化数据
    protected void initData() {

    }

    //刷新数据
    protected void refreshData() {

    }

    @Override
    public void onUpdataUser() {
        super.onUpdataUser();
        // A user change invalidates the shown data, so the subclass reload runs after the base
        // handling.
        refreshData();
    }

    //隐藏所有的界面
    protected void hideAllPages() {
        if (pageLayout == null) {//空保护机制
            return;
        }
        // Every child is hidden, so at most one page stays visible once showPage sets its target.
        int pageNum = pageLayout.getChildCount();
        for (int i = 0; i < pageNum; i++) {
            View page = pageLayout.getChildAt(i);
            if (page != null) {
                page.setVisibility(View.GONE);
            }
        }
    }

    //显示索引为index的界面
    protected void showPage(int index) {
        if (pageLayout == null) {
            return;
        }
        hideAllPages();
        // index is 1-based: showPage(1) shows child 0. For index 0, or one past the child count,
        // getChildAt returns null and all pages simply stay hidden.
        View page = pageLayout.getChildAt(index - 1);
        if (page != null) {
            page.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the long toast repeats each time the screen returns while the
        // network check fails.
        if (!CommonUtils.checkNetStatus()) {
            Toast.makeText(BaseApplication.getContext(), R.string.bazi_net_no_open, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The touch is consumed (true is returned) so the time field never gets normal keyboard
        // input. Clearing focus and hiding any open keyboard comes first, then the birthday popup
        // opens at the bottom of the decor view.
        letterEdit.clearFocus();
        //时间选择框
        timeEdit.setInputType(InputType.TYPE_NULL);
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(timeEdit.getWindowToken(), 0);
        timePicker.setAccurateHour(false);
        timePicker.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        return true;
    }
}
