/*
 * Callback contract for showing or hiding the rating (好评) prompt UI.
 */
package oms.mmc.app.eightcharacters.fragment.gerenfenxi.xingge;

public interface HaoPingViewListener {

    //点击去好评显示隐藏好评ui
    void showHaoPingView(boolean isShow);
}
