package com.velviria.feast.core;

/**
 * 节日.
 *
 * <p>One line of a festival file (see {@link FeastManager}) gives: id (chars 0-2), level (char 7),
 * festivalType (char 8) and dateType (char 9), then the name.
 */
public class Feast implements Comparable<Feast> {

    /** 节日id */
    public int id;
    /** 级别：0 为法定假日，数字越大越次要 */
    public int level;
    /** 节日类型：0 国际，1 国内，2 传统，3 道教，4 佛教 */
    public int festivalType;
    /** 日期类型：0 公历，1 农历，2 按星期，3 节气 */
    public int dateType;
    /** 节日名称 */
    public String name;

    public Feast(int id, int level, int festivalType, int dateType, String name) {
        this.id = id;
        this.level = level;
        this.festivalType = festivalType;
        this.dateType = dateType;
        this.name = name;
    }

    /**
     * 先按级别升序（法定假日在前），同级别时节日类型大的在前.
     */
    @Override
    public int compareTo(Feast another) {
        int code = this.level - another.level;
        if (code == 0) {
            code = another.festivalType - this.festivalType;
        }
        return code;
    }

    @Override
    public String toString() {
        return "Feast{" +
                "id=" + id +
                ", level=" + level +
                ", festivalType=" + festivalType +
                ", dateType=" + dateType +
                ", name='" + name + '\'' +
                '}';
    }
}
