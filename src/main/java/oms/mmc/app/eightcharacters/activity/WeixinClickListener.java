package oms.mmc.app.eightcharacters.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import oms.mmc.app.eightcharacters.R;

/**
 * The WeChat number on the about screen: copies the tapped number and opens WeChat when it is
 * installed, else says that it is not.
 */
class WeixinClickListener implements View.OnClickListener {
    private static final String WEIXIN_PACKAGE = "com.tencent.mm";
    private final AboutUsActivity activity;

    WeixinClickListener(AboutUsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("weixin", ((TextView) view).getText()));
        if (activity.isAppInstalled(activity, WEIXIN_PACKAGE)) {
            activity.startActivity(activity.getPackageManager().getLaunchIntentForPackage(WEIXIN_PACKAGE));
        } else {
            Toast.makeText(activity, R.string.oms_mmc_notfoundweixin, Toast.LENGTH_SHORT).show();
        }
    }
}
