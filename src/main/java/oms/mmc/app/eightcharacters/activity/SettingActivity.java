/*
 * Builds the settings screen: after the layout is set, the views are looked up and then bound to
 * the share and rate rows, a push-notification switch backed by AppPreferences, and a version
 * label. Share and rate clicks log analytics events before leaving the app. A rate click sets a
 * flag that the next onResume turns into a stored preference. pageName is set during setup, and
 * onResume reports it to ClickLog.
 */
package oms.mmc.app.eightcharacters.activity;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import oms.mmc.app.BaseMMCActionBarActivity;
import oms.mmc.app.eightcharacters.BaseApplication;
import oms.mmc.app.eightcharacters.R;
import oms.mmc.app.eightcharacters.stats.ClickLog;
import oms.mmc.app.eightcharacters.tools.AppPreferences;
import oms.mmc.app.eightcharacters.tools.CommonUtils;
import oms.mmc.app.eightcharacters.tools.ShareUtils;
import oms.mmc.util.AppShareHelper;

public class SettingActivity extends BaseMMCActionBarActivity implements View.OnClickListener {

    /**
     * True only between a click on the rate row and the next onResume, so the stored flag is
     * written once per rate visit, not on every resume.
     */
    private boolean ratePending = false;
    private LinearLayout shareLayout;
    private LinearLayout rateLayout;
    private Switch noticeSwitch;
    private TextView noticeText;
    private TextView versionText;

    private String pageName;

    private void initData() {
        pageName = "设置";
        shareLayout.setOnClickListener(this);
        rateLayout.setOnClickListener(this);
        noticeText.setOnClickListener(this);

        // The switch takes its state from the saved setting before its listener is attached, so
        // this first setChecked does not write the preference back.
        noticeSwitch.setChecked(AppPreferences.isEnablePush(this));
        noticeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AppPreferences.setEnablePush(getActivity(), isChecked);
            }
        });

        String version = CommonUtils.getVersionName(getActivity());
        // A null or empty version name shows the error string instead of a bare V.
        if (version == null || version.isEmpty()) {
            versionText.setText(getString(R.string.bazi_person_center_setting_version_error));
        } else {
            versionText.setText("V".concat(version));
        }
    }


    /**
     * Must run before initData, which dereferences every field assigned here.
     */
    private void initViews() {
        shareLayout = findViewById(R.id.bazi_setting_share_layout);
        rateLayout = findViewById(R.id.bazi_setting_pinglun_layout);
        noticeSwitch = findViewById(R.id.notice_open);
        noticeText = findViewById(R.id.bazi_setting_notice);
        TextView setting_share = findViewById(R.id.bazi_setting_share);
        versionText = findViewById(R.id.version_code);
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bazi_setting_share_layout) {
            MobclickAgent.onEvent(getActivity(), "V308_share_Click");
            MobclickAgent.onEvent(getApplicationContext(), "V308_Mine_share_Click");
            ShareUtils.showShare(getActivity());
        } else if (v.getId() == R.id.bazi_setting_pinglun_layout) {
            MobclickAgent.onEvent(getApplicationContext(), "V308_Mine_rate_Click");
            ratePending = true;
            // isGM chooses the store: goGooglePlay in one case, goMark otherwise.
            if(BaseApplication.getContext().isGM()){
                AppShareHelper.goGooglePlay(getApplicationContext());
            }else{
                AppShareHelper.goMark(getApplicationContext());
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestAds(false);
        setContentView(R.layout.activity_setting);
        initViews();
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // pageName is already set here because onCreate runs initData before the first onResume.
        ClickLog.scanEnd(pageName);
        if (ratePending) {
            ratePending = false;
            // apply writes asynchronously. The flag is set simply because the user came back after
            // following the rate link; the code gets no confirmation from the store.
            PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putBoolean("is_haoping_success", true).apply();
        }
    }
}
