/*
 * Holds the ad configuration tree: three lists named splash, feed and video of ConfigBean entries,
 * each with an ordered platform list, a wait time and flags. The classes have only getters and
 * setters with no checks, so any field can be null, zero or false when unset. Every nested class
 * implements Serializable, so a filled tree can go through Java serialization as long as its List
 * implementations are serializable too.
 */
package oms.mmc.adlib.bean;

import java.io.Serializable;
import java.util.List;

public class AdConfig implements Serializable{


    private List<ConfigBean> splash;
    private List<ConfigBean> feed;
    private List<ConfigBean> video;

    public List<ConfigBean> getFeed() {
        return feed;
    }

    public List<ConfigBean> getSplash() {
        return splash;
    }

    public List<ConfigBean> getVideo() {
        return video;
    }

    public void setFeed(List<ConfigBean> feed) {
        this.feed = feed;
    }

    public void setSplash(List<ConfigBean> splash) {
        this.splash = splash;
    }

    public void setVideo(List<ConfigBean> video) {
        this.video = video;
    }

    /**
     * One configuration entry whose shape is shown by the example below; its platform list order
     * is the order the splash screen tries platforms in.
     */
    public static class ConfigBean  implements Serializable{
        /**
         * platformList : [{"type":"baidu","adTypeInt":6,"percent":100}]
         * isIgnoreClick : false
         * waitTime : 10
         * version : 1
         */

        private List<PlatformListBean> platformList;
        /**
         * The field is named isIgnoreClick but the accessors are isIgnoreClick/setIgnoreClick, so
         * the JavaBeans property name is ignoreClick while the field name keeps the is prefix;
         * isIgnorePercent follows the same pattern.
         */
        private boolean isIgnoreClick;
        /**
         * Seconds; SplashAdView.startCountDown multiplies it by 1000 and treats zero or a negative
         * value as 10000 ms, so 3 gives a 3000 ms countdown.
         */
        private int waitTime;
        /**
         * A String even though the example shows a bare number.
         */
        private String version;
        private boolean isIgnorePercent;

        public List<PlatformListBean> getPlatformList() {
            return platformList;
        }

        public boolean isIgnoreClick() {
            return isIgnoreClick;
        }

        public int getWaitTime() {
            return waitTime;
        }

        public String getVersion() {
            return version;
        }

        public boolean isIgnorePercent() {
            return isIgnorePercent;
        }

        public void setPlatformList(List<PlatformListBean> platformList) {
            this.platformList = platformList;
        }

        public void setIgnoreClick(boolean ignoreClick) {
            isIgnoreClick = ignoreClick;
        }

        public void setWaitTime(int waitTime) {
            this.waitTime = waitTime;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public void setIgnorePercent(boolean ignorePercent) {
            isIgnorePercent = ignorePercent;
        }

        /**
         * One platform in a ConfigBean's list, identified for the splash screen by adTypeInt.
         */
        public static class PlatformListBean implements Serializable {
            /**
             * type : baidu
             * adTypeInt : 6
             * percent : 100
             */

            private String type;
            /**
             * SplashAdView maps 0, 2, 5, 6 and 7 to specific request entries and sends every other
             * value to a single SplashGdtAd.
             */
            private int adTypeInt;
            /**
             * An int, 100 in the example; SplashAdView does not read it itself.
             */
            private int percent;

            public String getType() {
                return type;
            }

            public int getAdTypeInt() {
                return adTypeInt;
            }

            public int getPercent() {
                return percent;
            }

            public void setType(String type) {
                this.type = type;
            }

            public void setAdTypeInt(int adTypeInt) {
                this.adTypeInt = adTypeInt;
            }

            public void setPercent(int percent) {
                this.percent = percent;
            }
        }
    }
}
