package com.velviria.alg.lunar;

import java.util.Calendar;

import oms.mmc.numerology.Lunar;
import oms.mmc.numerology.LunarConverter;

/**
 * 公历转农历（{@link LunarConverter} 的别名入口）。
 */
public class SolarLunarConverter {

    public static Lunar solarToLundar(Calendar solar) {
        return LunarConverter.solarToLundar(solar);
    }
}
