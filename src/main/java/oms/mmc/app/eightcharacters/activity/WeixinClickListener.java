package oms.mmc.app.eightcharacters.activity;

import android.view.View;
import android.widget.TextView;

import oms.mmc.app.eightcharacters.tools.CommonUtils;
import oms.mmc.util.AppShareHelper;

/**
 * The WeChat number on the about screen: copies the tapped number and opens WeChat, or says that it
 * is not installed.
 */
class WeixinClickListener implements View.OnClickListener {
    private final AboutUsActivity activity;

    WeixinClickListener(AboutUsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        CommonUtils.copyToSystem(activity, ((TextView) view).getText().toString());
        AppShareHelper.openWeixin(activity);
    }
}
