/*
 * Turns on debug logging and starts BaoKuService as soon as the application process is created.
 */
package oms.mmc.fortunetelling.cn.treasury;

import android.app.Application;
import android.content.Intent;

import oms.mmc.util.Logger;

/**
 * 宝库服务程序
 */
public class BaoKuApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.setDebug(true);//调试app
        startService(new Intent(this, BaoKuService.class));//启动服务
    }
}
