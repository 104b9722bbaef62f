/*
 * Declares how a chart is loaded into an animated view and how two stored number strings are read.
 */
package oms.mmc.app.eightcharacters.fragment.gerenfenxi.caiyun.data;

import oms.mmc.widget.graphics.SimpleAnimView;

/**
 * 数据源
 */
public interface CaiYunDataSource {

    void loadCaiYunQuShi(SimpleAnimView mAnimView);

    String loadTopSubmitNumber();

    String loadBottomSubmitNumber();
}
