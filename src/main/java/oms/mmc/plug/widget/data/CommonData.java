package oms.mmc.plug.widget.data;

/**
 * 黄历的公共数据定义.
 */
public class CommonData {

    public static class Settings {

        /**
         * 地区（设置项 "region" 的值）：0 中国大陆，1 台湾，2 香港，3 及以上为其他国家和地区.
         */
        public enum Country {
            CN, TW, HK, OTHER;

            public static Country valueOf(int region) {
                if (region >= 0 && region < OTHER.ordinal()) {
                    return values()[region];
                }
                return OTHER;
            }
        }
    }
}
