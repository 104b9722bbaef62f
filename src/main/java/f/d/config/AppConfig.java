/*
 * Holds the settings AppInitializer reads when it starts the app's services: app ids, crash-report
 * key, channel, customer-service key, log-pick number, the gm flag and a DefaultActionHandler.
 * Every setter returns this, so a config can be built in one chained expression before it is
 * passed to setAppConfig.
 */
package f.d.config;

import com.velviria.core.action.messagehandle.DefaultActionHandler;

public class AppConfig {

    /**
     * Sent with version checks, online-parameter requests, the common HTTP parameters and the
     * settings init.
     */
    private String appId_V1;
    private String appId_V3;
    private String buglyKey;
    private String channel;
    /**
     * Passed to the version update check along with appId_V1.
     */
    private boolean gm;
    private String qiyuKey; // 七鱼客服
    private String logPickNum; // 日志上报
    /**
     * Given to push setup and to both launch guides in AppInitializer.
     */
    private DefaultActionHandler handler;

    public String getAppId_V1() {
        return appId_V1;
    }

    public AppConfig setAppId_V1(String appId_V1) {
        this.appId_V1 = appId_V1;
        return this;
    }

    public String getAppId_V3() {
        return appId_V3;
    }

    public AppConfig setAppId_V3(String appId_V3) {
        this.appId_V3 = appId_V3;
        return this;
    }

    public String getBuglyKey() {
        return buglyKey;
    }

    public AppConfig setBuglyKey(String buglyKey) {
        this.buglyKey = buglyKey;
        return this;
    }

    public String getChannel() {
        return channel;
    }

    public AppConfig setChannel(String channel) {
        this.channel = channel;
        return this;
    }

    public boolean isGm() {
        return gm;
    }

    public AppConfig setGm(boolean gm) {
        this.gm = gm;
        return this;
    }

    public DefaultActionHandler getHandler() {
        return handler;
    }

    public AppConfig setHandler(DefaultActionHandler handler) {
        this.handler = handler;
        return this;
    }

    public String getQiyuKey() {
        return qiyuKey;
    }

    public AppConfig setQiyuKey(String qiyuKey) {
        this.qiyuKey = qiyuKey;
        return this;
    }

    public String getLogPickNum() {
        return logPickNum;
    }

    public AppConfig setLogPickNum(String logPickNum) {
        this.logPickNum = logPickNum;
        return this;
    }
}
