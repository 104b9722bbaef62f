/*
 * Shows an about screen from the characters_bazi_about_us layout. onCreate inflates the layout and
 * then wires two click targets: the close image button is handled by this activity's onClick,
 * which finishes the screen, and the account-number text is handed to a WeixinClickListener built
 * with this activity. isAppInstalled is a package-level helper that reports whether a package
 * exists by asking the PackageManager for its info.
 */
package oms.mmc.app.eightcharacters.activity;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import oms.mmc.app.eightcharacters.R;

/**
 * 关于我们
 */
public class AboutUsActivity extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.characters_bazi_about_us);
        // Must follow setContentView, because findViewById only finds views in the inflated
        // layout.
        bindClickListeners();
    }

    private void bindClickListeners() {
        ((ImageButton) findViewById(R.id.about_close_img_btn)).setOnClickListener(this);
        TextView mTvWxPublicNumber = findViewById(R.id.tv_about_wx_num);

        mTvWxPublicNumber.setOnClickListener(new WeixinClickListener(this));
    }

    final boolean isAppInstalled(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        boolean installed = false;
        try {
            PackageInfo packageInfo = pm.getPackageInfo(packageName, 0);
            if (packageInfo != null) {
                installed = true;
            } else {
                installed = false;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return installed;
    }

    @Override
    public void onClick(View view) {
        // Only the close button is registered with this listener, and any other view id is
        // ignored.
        if (view.getId() == R.id.about_close_img_btn) {
            finish();
        }
    }
}
