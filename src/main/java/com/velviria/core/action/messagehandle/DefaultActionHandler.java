package com.velviria.core.action.messagehandle;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.velviria.core.action.model.GoMoudleWithScreenLockInfo;
import com.velviria.core.action.model.ModuleInfo;
import com.velviria.core.action.ui.TipDialogActivity;

import oms.mmc.util.Logger;

public class DefaultActionHandler implements ActionHandler {

    @Override
    public void launchApp(Context context) {
        String m = "handleMessage(): lunach app: " + context.getPackageName();
        Intent intent = getLaunchIntent(context);
        if (intent != null) {
            try {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (Exception e) {
                Logger.e(e.getMessage(), e);
            }
        }
    }

    @Override
    public void openUrl(Context context, String content) {
        Intent intent = createUrlIntent(content);
        if (intent != null) {
            try {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (Exception e) {
                Logger.e(e.getMessage(), e);
            }
        }
    }

    @Override
    public void openInnerUrl(Context context, String content) {
        openUrl(context, content);
    }

    @Override
    public void onRemedyScreenLock(Context context, String content) {

    }
    
    /*
     * 打开内置模块
     */
    @Override
    public void openInnerMoudle(Context context, String content) {
        Intent intent = createModuleIntent(context, content);
        if (intent != null) {
            try {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (Exception e) {
                Logger.e(e.getMessage(), e);
            }
        }
    }

	@Override
	public void openBaoku(Context context, String mPath) {
		
	}

	@Override
	public void openInnerMoudleWithScreenLock(Context context, String content) {
		
	}

    @Override
    public void openCustomerEvent(Context context, String content) {
        MessageDealer.deal(context, content, this);
    }

    @Override
	public void openUrlWithScreenLock(Context context, String content) {
		
	}
	
	public static  Intent getOpenInnerMoudleWithScreenLockIntent(final Context context,String content) {
        if (!TextUtils.isEmpty(content)) {
        	GoMoudleWithScreenLockInfo moudlemodel = GoMoudleWithScreenLockInfo.parseModuleData(content.replace("\\", ""));
        	if (moudlemodel==null) {
				return null;
			}
            Intent intent = new Intent();
            intent.setClassName(context, moudlemodel.moudleName);
            intent.putExtra("data", moudlemodel.sendData);
            return intent;
        }
        return null;
	}

    @Override
    public void openMarket(Context context, String pkg) {
        Intent intent = createMarketIntent(pkg);
        if (intent != null) {
            try {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (Exception e) {
                Logger.e(e.getMessage(), e);
            }
        }
    }

    @Override
    public void openTipDialog(Context context, String conent) {
        Intent intent = createTipDialogIntent(context, conent);
        if (intent != null) {
            try {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (Exception e) {
                Logger.e(e.getMessage(), e);
            }
        }
    }

    @Override
    public void openDownLoadApp(Context context, String content) {
        openDownLoadApp(context,content,true);
    }


    @Override
    public void openDownLoadApp(Context context, String content,boolean showNotification) {
        Intent intent = createDownloadIntent(context, content,showNotification);
        if (intent != null) {
            try {
                context.startService(intent);
            } catch (Exception e) {
                Logger.e(e.getMessage(), e);
            }
        }
    }

    protected Intent getLaunchIntent(Context context) {
        return context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    }

    protected Intent createUrlIntent(String url) {
        if (!TextUtils.isEmpty(url.trim())) {
            return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        }
        return null;
    }

    protected Intent createMarketIntent(String pkg) {
        if (!TextUtils.isEmpty(pkg)) {
            Uri uri = Uri.parse("market://details?id=" + pkg);
            return new Intent(Intent.ACTION_VIEW, uri);
        }
        return null;
    }

    protected Intent createTipDialogIntent(Context context, String content) {
        if (!TextUtils.isEmpty(content)) {
            Intent intent = new Intent(context, TipDialogActivity.class);
            intent.putExtra("data", content);
            return intent;
        }
        return null;
    }

    protected Intent createDownloadIntent(Context context, String content, boolean showNotification) {
        if (!TextUtils.isEmpty(content)) {
            Intent intent = new Intent(context, DownLoadAppService.class);
            intent.putExtra(DownLoadAppService.PUSH_APP_URL_DATA, content);
            intent.putExtra(DownLoadAppService.PUSH_APP_URL_IS_SHOW_NOTIFICATION, showNotification);
            return intent;
        }
        return null;
    }

    protected Intent createModuleIntent(Context context, String content) {
        if (!TextUtils.isEmpty(content)) {
            ModuleInfo moudlemodel = ModuleInfo.parseModuleData(content.replace("\\", ""));
            if (moudlemodel==null) {
				return null;
			}
            Intent intent = new Intent();
            intent.setClassName(context, moudlemodel.moudleName);
            intent.putExtra("data", moudlemodel.sendData);
            return intent;
        }
        return null;
    }
}
