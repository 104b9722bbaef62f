package oms.mmc.app.eightcharacters.tools;

import java.util.List;

/**
 * 把排盘接口（/algorithm/v1/bazi/paipan）返回的列表和分隔的文字整理成页面上显示的文字。
 */
public class DataFormatUtils {

    /** 分项之间的顿号 */
    private static final String SEPARATOR = "、";

    /**
     * 分段的文字，每段一行：["a", "b"] 为 "a\nb"。null 或空的段落略过，null 列表为 ""。
     */
    public static String formatCutListData(List<String> data) {
        if (data == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (String item : data) {
            if (item == null || item.trim().length() == 0) {
                continue;
            }
            if (builder.length() > 0) {
                builder.append("\n");
            }
            builder.append(item.trim());
        }
        return builder.toString();
    }

    /**
     * 年份列表，每个年份后加"年"并以顿号相连：["2021", "2023"] 为 "2021年、2023年"；已带"年"的不再加。
     * null 或空列表为 ""。
     */
    public static String formatListDataEndYear(List<String> data) {
        if (data == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (String item : data) {
            if (item == null || item.trim().length() == 0) {
                continue;
            }
            String year = item.trim();
            if (builder.length() > 0) {
                builder.append(SEPARATOR);
            }
            builder.append(year);
            if (!year.endsWith("年")) {
                builder.append("年");
            }
        }
        return builder.toString();
    }

    /**
     * 婚配生肖一栏：接口以 "#"、逗号或空白分隔各项（如 "鼠#牛#猴"），显示为 "鼠、牛、猴"。null 为 ""。
     */
    public static String formatYouPeiData(String data) {
        if (data == null) {
            return "";
        }
        String[] parts = data.split("[#,，、;；\\s]+");
        StringBuilder builder = new StringBuilder();
        for (String part : parts) {
            if (part.length() == 0) {
                continue;
            }
            if (builder.length() > 0) {
                builder.append(SEPARATOR);
            }
            builder.append(part);
        }
        return builder.toString();
    }
}
