package com.velviria.alg.lunar;

/**
 * 农历数据的数据源
 *
 */
public interface LunarDataSource {
    /**
     * x月
     */
    public String[] monthLunar();

    /**
     * 闰月
     */
    public String[] monthLeap();

    /**
     * 初1 2 3x
     *
     * @param dayOfMonth int
     * @return String
     */
    public String dayLunar(int dayOfMonth);

    /**
     * 天干
     *
     * @param par int
     * @return String
     */
    public String gan(int par);

    /**
     * 地支
     *
     * @param par int
     * @return String
     */
    public String zhi(int par);

    /**
     * 纳音
     *
     * @param par int
     * @return String
     */
    public String naYin(int par);

    /**
     * 十二生肖数组
     *
     * @param par int
     * @return String
     */
    public String animals(int par);

    /**
     * 二十四节气数组
     *
     * @param par int
     * @return String
     */
    public String jieQi(int par);

    /**
     * 时辰数组
     *
     * @param par int
     * @return String
     */
    public String shiChen(int par);

    /**
     * 日干五行
     *
     * @param par int
     * @return 日干五行
     */
    public String riGanWuXing(int par);

    /**
     * 日支五行
     *
     * @param par int
     * @return 日支五行
     */
    public String riZhiWuXing(int par);
}
