/*
 * Implements the data source using the application context. It fills a chart view's draw manager
 * with a 5-row, 6-column grid and a star value derived from the user's lunar day. It also reads
 * two number strings from default shared preferences, each with a fixed fallback.
 */
package oms.mmc.app.eightcharacters.fragment.gerenfenxi.caiyun.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import oms.mmc.app.eightcharacters.tools.UserTools;
import oms.mmc.app.eightcharacters.tools.WealthFengShui;
import oms.mmc.app.eightcharacters.view.LiunianGuide;
import oms.mmc.numerology.Lunar;
import oms.mmc.util.AppShareHelper;
import oms.mmc.widget.graphics.SimpleAnimView;
import oms.mmc.widget.graphics.draw.DrawManager;

/**
 * 数据源实现
 */
public class CaiYunRepository implements CaiYunDataSource {

    private SharedPreferences sharedPreferences;
    private Context context;
    public CaiYunRepository(Context context) {
        // Keeps only the application context, so holding the repository does not keep the passed
        // activity alive.
        this.context = context.getApplicationContext();
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this.context);
    }

    /**
     * 加载财运走势的数据
     */
    @Override
    public void loadCaiYunQuShi(SimpleAnimView mAnimView) {
        // Takes the stem index (getTianGanIndex) of the user's lunar cyclical day; WealthFengShui
        // turns this index into the point data drawn below.
        int mLiuriTianGan =  Lunar.getTianGanIndex(UserTools.getUserLunar(context).getCyclicalDay());
        DrawManager d = mAnimView.getDrawManager();
        // Clears old data and resets the manager before new keys go in, so a repeated load does
        // not mix values from an earlier chart.
        d.clearData();
        d.reset();
        d.putData("margin", AppShareHelper.dipTopx(context, 9.0F));
        int row = 5;
        d.putData("row", row);

        int colum = 6;

        d.putData("column", colum);
        d.putData("isLiunian", false);
        d.putData("yunshi_piont", WealthFengShui.getCaiYunDayStar(mLiuriTianGan));
        d.startDrawGuide(new LiunianGuide());
    }

    @Override
    public String loadTopSubmitNumber() {
        // Returns the stored string, or the fixed default when the key has never been written; the
        // bottom count works the same way.
        return sharedPreferences.getString("caiyunTop_buy_persons", "153255");
    }

    @Override
    public String loadBottomSubmitNumber() {
        return sharedPreferences.getString("caiyunBottom_buy_persons", "86536");
    }
}
