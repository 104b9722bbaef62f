package oms.mmc.app.eightcharacters.tools;

import android.content.Context;

import com.velviria.feast.core.Feast;
import com.velviria.feast.core.FeastManager;

import java.util.Calendar;
import java.util.List;

import oms.mmc.d.almanac.prefs.AlcPreferences;
import oms.mmc.d.almanac.util.LocaleUtils;
import oms.mmc.plug.widget.data.AlmanacData;
import oms.mmc.plug.widget.data.AlmanacFacade;

/**
 * 按日期算出 {@link HuangLi2}：日期、农历、干支，按需要加上宜忌和节日.
 * 数据来自黄历的数据层（{@link AlmanacFacade}），不经过它的缓存。
 */
public class AlmanacCalculator {

    private final Context context;
    private boolean festival = true;
    private boolean yiJi = false;

    public AlmanacCalculator(Context context) {
        this.context = context;
    }

    /**
     * 不取节日.
     */
    public void disableFestival() {
        festival = false;
    }

    /**
     * 是否取宜忌（默认不取）.
     */
    public void setYiJi(boolean yiJi) {
        this.yiJi = yiJi;
    }

    public HuangLi2 getHuangLi(Calendar calendar) {
        AlmanacData data = AlmanacFacade.getYiJiData(context, calendar);

        HuangLi2 hl = new HuangLi2();
        hl.calendar = data.solar;
        hl.lunar = data.lunar;
        hl.solarYear = data.solarYear;
        hl.solarMonth = data.solarMonth;
        hl.solarDay = data.solarDay;
        hl.lunarYear = data.lunarYear;
        hl.lunarMonth = data.lunarMonth;
        hl.lunarDay = data.lunarDay;
        hl.lunarTime = data.lunarTime;
        hl.cyclicalYear = data.cyclicalYear;
        hl.cyclicalMonth = data.cyclicalMonth;
        hl.cyclicalDay = data.cyclicalDay;
        hl.cyclicalTime = data.cyclicalTime;
        hl.isLeapMonth = data.isLeapMonth;
        hl.lunarMaxDay = data.maxLunarDays;
        hl.week = data.week;
        hl.weekOfMonth = data.weekOfMonth;
        hl.weekEnd = data.isWeekEnd;
        hl.indexJieQi = data.jieqi;
        hl.animal = data.animal;

        if (yiJi) {
            hl.yiStr = String.valueOf(data.yidata);
            hl.jiStr = String.valueOf(data.jidata);
        }

        if (festival) {
            int region = AlcPreferences.getRegion(context);
            FeastManager feastManager = FeastManager.getInstance(LocaleUtils.getResConfigCode(context), region > 2 ? 3 : region);
            List<Feast> feasts = feastManager.getFeast(data, FeastManager.getDefaultOptions());
            for (Feast feast : feasts) {
                hl.festivalList.add(new HuangLi2.Festival(feast.id, feast.level, feast.festivalType, feast.dateType, feast.name));
            }
        }
        hl.holiday = data.isHoliday;
        hl.publicHoliday = data.isPublicHoliday;
        hl.diaoXiu = data.isTiaoXiu;
        return hl;
    }
}
