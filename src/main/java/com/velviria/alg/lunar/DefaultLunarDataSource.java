/*
 * Implements LunarDataSource by handing back the static tables of the Lunar class. The two month
 * methods return whole arrays, and every other method returns one element, indexed by its
 * argument.
 */
package com.velviria.alg.lunar;

import oms.mmc.numerology.Lunar;

/**
 * 农历数据源的默认实现类
 *
 */
public class DefaultLunarDataSource implements LunarDataSource {

    @Override
    public String[] monthLunar() {
        // Returns the array object stored in the static field itself, so writing into the result
        // changes the shared table for every caller.
        return Lunar.DATA_MOTH_LUNAR;
    }

    @Override
    public String[] monthLeap() {
        return Lunar.DATA_MOTH_LEAP;
    }

    @Override
    public String dayLunar(int dayOfMonth) {
        // No range check is made here: an index outside the table throws
        // ArrayIndexOutOfBoundsException.
        return Lunar.DATA_DAYS[dayOfMonth];
    }

    @Override
    public String gan(int par) {
        return Lunar.DATA_GAN[par];
    }

    @Override
    public String zhi(int par) {
        return Lunar.DATA_ZHI[par];
    }

    @Override
    public String naYin(int par) {
        return Lunar.DATA_NAYIIN[par];
    }

    @Override
    public String animals(int par) {
        return Lunar.DATA_ANIMALS[par];
    }

    @Override
    public String jieQi(int par) {
        return Lunar.DATA_JIEQI[par];
    }

    @Override
    public String shiChen(int par) {
        return Lunar.DATA_SHI[par];
    }

    @Override
    public String riGanWuXing(int par) {
        return Lunar.DATA_RIGANWUXING[par];
    }

    @Override
    public String riZhiWuXing(int par) {
        return Lunar.DATA_RIZHIWUXING[par];
    }

}
