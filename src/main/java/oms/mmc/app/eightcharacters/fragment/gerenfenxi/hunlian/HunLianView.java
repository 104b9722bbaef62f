/*
 * Contract the marriage-and-love screen exposes to its presenter. It provides four analysis
 * section views and the container that holds them, setters for section texts and button labels,
 * and show/hide switches for each section's content, the YiJianPay button and the share button.
 * The presenter reorders the section views inside the container and toggles their content by
 * purchase state.
 */
package oms.mmc.app.eightcharacters.fragment.gerenfenxi.hunlian;

import android.text.SpannableString;
import android.view.View;
import android.widget.LinearLayout;

import java.util.List;

import oms.mmc.app.eightcharacters.entity.Peach;

public interface HunLianView {
    /**
     * The presenter empties this container and refills it with the four section views on every
     * purchase refresh, so those views must be detachable and re-addable.
     */
    LinearLayout getContentView();

    View getGanQingFaZhanView();

    View getHunYinShiJiView();

    View getLianAiShiJiView();

    View getQingGanFenXiView();

    String getTipString(int index);

    /**
     * The four submit-text setters receive the string the model reads for the matching slot, first
     * through fourth.
     */
    void setHunLianFirstSubmitText(String price);

    void setHunLianFourthSubmitText(String price);

    void setHunLianSecondSubmitText(String price);

    void setHunLianThirdSubmitText(String price);

    void setHunYinTipContent(SpannableString content);

    void setYiJianPayButtonText(String price);

    void showShareButton(boolean show);

    void showYiJianPayButton(boolean show);

    void showGanQingFaZhanContent(boolean show);

    void setAiQingFenXi(String string);

    void showLianAiShiJiContent(boolean show);

    void showHunYinShiJiContent(boolean show);

    void setWuXingHunPeiContent(String string);

    void setWuXingHunPeiSubTitle(String string);

    void setShenGaoTiXing(String string);

    void showQingGanFenXiContent(boolean show);

    void setXingGeTeZheng(String string);

    void setMingZhongGanQing(String string);

    void setLianAiNormalYear(String string);

    void setHunYinNormalYear(String string);

    void setHunPeiShengXiao(String[] shengXiaoArr);

    void setHunYinWellYear(String string);

    void setLianAiWellYear(String string);

    void setLianAiTip2Content();

    void setMingDaiTaoHua(String taohua);

    void setTaoHuaView(List<Peach> peachList);
}
