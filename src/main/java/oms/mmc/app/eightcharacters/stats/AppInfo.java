/*
 * Static providers for the header fields every stats log carries: fixed app tags, version,
 * channel, a user id that falls back to a device id, and server-adjusted time.
 */
package oms.mmc.app.eightcharacters.stats;

import com.velviria.talvavan.login.msg.LoginManager2;

import oms.mmc.app.eightcharacters.BaseApplication;
import oms.mmc.span.StatisticsHelper;
import oms.mmc.util.AppUtils;
import oms.mmc.util.DeviceIdUtils;

public class AppInfo extends oms.mmc.app.eightcharacters.tools.ApiParamsHelper
{

	public static String getDepositoryName()
	{
		return "bazipaipan";
	}

	public static String getAppVersion()
	{
		return AppUtils.getVersionName(BaseApplication.getContext());
	}

	public static String getChannel()
	{
		return StatisticsHelper.getUmengChannel(BaseApplication.getContext());
	}
	
	public static String getUserId()
    {
        // Logged-out users are identified by the device's unique id instead.
        if(LoginManager2.getMsgHandler().isLogin())
        {
            return LoginManager2.getMsgHandler().getUserId();
        }
        return DeviceIdUtils.getUniqueId(BaseApplication.getContext());
	}

	public static String getAppId()
	{
		return "B01";
	}
	
	public static String getCurrentTime() {
        // Local epoch seconds plus ServerTime's offset, e.g. local 1000 with offset 5 gives
        // "1005"; the offset is 0 until ServerTime succeeds.
        return String.valueOf((System.currentTimeMillis() / 1000) + ServerTime.timestamp);
    }
	
	public static String getABTag() {
        return "A";
    }
	
	public static String getClickLogType(){
    	return "3";
    }

	public static String getScanLogType(){
    	return "2";
    }
	
	public static String getUserInformationLogType(){
    	return "1";
    }
}
