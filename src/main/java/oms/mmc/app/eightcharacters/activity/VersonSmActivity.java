/*
 * Shows an about screen with the installed app's icon and its version name. It falls back to the
 * bundled icon whenever the icon cannot be read from the PackageManager.
 */
package oms.mmc.app.eightcharacters.activity;

import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import oms.mmc.app.BaseMMCActionBarActivity;
import oms.mmc.app.eightcharacters.R;
import oms.mmc.app.eightcharacters.tools.CommonUtils;

public class VersonSmActivity extends BaseMMCActionBarActivity {

    private ImageView iconView;
    private TextView versionView;

    private void setupViews() {
        iconView = findViewById(R.id.bazi_appicon_iv);
        versionView = findViewById(R.id.bazi_appversion_tv);

        // A null PackageManager and any exception from the lookup both lead to the same bundled
        // drawable, so the image view always gets an image.
        PackageManager pmg = getActivity().getPackageManager();
        if (pmg == null) {
            iconView.setImageResource(R.drawable.eightcharacters_icon);
        } else {
            try {
                Drawable icon = pmg.getApplicationIcon(getActivity().getPackageName());
                iconView.setImageDrawable(icon);
            } catch (Exception e) {
                iconView.setImageResource(R.drawable.eightcharacters_icon);
                e.printStackTrace();
            }
        }

        // The version name fills the placeholder of the bazi_version_tip1 format string.
        versionView.setText(String.format(getResources().getString(R.string.bazi_version_tip1),
                CommonUtils.getVersionName(getBaseContext())));
    }

    @Override
    protected void onTopTextViewCreated(TextView tv) {
        // The top bar title comes from this callback rather than from the layout.
        tv.setText(R.string.bazi_version_sm);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_version);
        setupViews();
    }
}
