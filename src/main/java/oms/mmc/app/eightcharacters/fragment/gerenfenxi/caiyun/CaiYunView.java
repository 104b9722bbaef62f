package oms.mmc.app.eightcharacters.fragment.gerenfenxi.caiyun;

import android.view.View;
import android.widget.LinearLayout;

import oms.mmc.widget.graphics.SimpleAnimView;

/**
 * Callbacks from CaiYunPresenter to the wealth-analysis page. The implementation may receive them
 * before its views exist, so each setter must tolerate missing views. Array-taking setters index
 * fixed positions, so callers must pass arrays of the expected length.
 */
public interface CaiYunView {
    /**
     * 获取财运趋势图的底部布局
     */
    View getCaiYunBottomView();

    /**
     * 获取财运趋势图的顶部布局
     */
    View getCaiYunTopView();

    /**
     * 获取财运趋势图
     * @param rootView 根布局
     */
    SimpleAnimView getSimpleAnimView(View rootView);

    /**
     * 获取当前视图
     */
    LinearLayout getThisView();

    /**
     * 设置底部提交人数
     * @param submitText 提交人数
     */
    void setBottomSubmitText(String submitText);

    /**
     * 设置财运方位
     * @param text 方位
     */
    void setCaiYunFangWeiData(String text);

    /**
     * 设置理财心态和投资方向
     * @param data 理财心态和投资方向
     */
    void setLicaixintaiTouziData(String[] data);

    /**
     * 设置流年财运和注意事项
     * @param data 流年财运和注意事项
     */
    void setLiunianCaiyunZhuyiData(String[] data);


    /**
     * 设置顶部提交人数
     * @param submitText 提交人数
     */
    void setTopSubmitText(String submitText);

    /**
     * 设置先天财运
     * @param data 先天财运
     */
    void setXianTianCaiYunData(String[] data);

    /**
     * 手动调用显示下半部分锁view
     * @param show 是否显示锁view
     */
    void showBottomLockView(boolean show);

    /**
     * 显示一键解锁
     * @param show 是否显示
     */
    void showBottomPayButton(boolean show);

    /**
     * 显示分享按钮
     * @param show 是否显示
     */
    void showShareButton(boolean show);

    /**
     * 手动调用显示顶部锁view
     * @param show 是否显示锁view
     */
    void showTopLockView(boolean show);

}
