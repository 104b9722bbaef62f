/*
 * Shows either the user agreement or the privacy policy as HTML text, chosen by the int extra
 * "index". App and company names come from manifest meta-data, using the plain keys when isCn is
 * true and the _FANTI keys otherwise. The names are formatted into string resources before
 * toSpannedText converts the result.
 */
package oms.mmc.app.eightcharacters.activity;

import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import oms.mmc.app.eightcharacters.R;
import oms.mmc.app.eightcharacters.tools.ManifestMetaData;

public class PrivacyActivity extends AppCompatActivity {
    private TextView titleText;
    private TextView contentText;
    private int pageType = 1;

    /**
     * Uses the flag-taking Html.fromHtml on API 24 and above, where the one-argument form is
     * deprecated, and the one-argument form on older devices.
     */
    private Spanned toSpannedText(String content){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(content, Html.FROM_HTML_MODE_LEGACY);
        }else{
            return Html.fromHtml(content);
        }
    }

    private void bindViews() {
        findViewById(R.id.Privacy_ivBack).setOnClickListener(this::onBackClick);
        titleText = findViewById(R.id.Privacy_tvTitle);
        contentText = findViewById(R.id.name_pricy_content);
    }

    private void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);
        // A missing extra defaults to 1, the user agreement; any other value shows the privacy
        // policy.
        pageType = getIntent().getIntExtra("index",1);
        bindViews();
        String appName;
        String companyName;
        String small_text;
        if(ManifestMetaData.isCn()){
            appName = ManifestMetaData.getMetaData(this,"APP_NAME");
            companyName = ManifestMetaData.getMetaData(this,"COMPANY");
            small_text = ManifestMetaData.getMetaData(this,"COMPANY_SMALL");
        }else{
            appName = ManifestMetaData.getMetaData(this,"APP_NAME_FANTI");
            companyName = ManifestMetaData.getMetaData(this,"COMPANY_FANTI");
            small_text = ManifestMetaData.getMetaData(this,"COMPANY_SMALL_FANTI");
        }
        if(pageType == 1){//用户协议
            titleText.setText(getString(R.string.user_agreement_title));
            contentText.setText(toSpannedText(getString(R.string.user_agreement_content,appName)));
        }else{//隐私政策
            titleText.setText(getString(R.string.bz_privacy_title));
            // The policy joins two resources: the first is filled with the app and company names,
            // the second with the company name only.
            String content = getString(R.string.privacy_policy_content,appName,companyName)+getString(R.string.privacy_policy_content_1,companyName);
            contentText.setText(toSpannedText(content));
            // Makes links inside the policy HTML respond to taps; the agreement branch does not
            // set this.
            contentText.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }
}
