/*
 * Shows one yearly analysis page. The person's birth time and the year value come from Intent
 * extras. The birth time is converted to a Lunar, and LiunianUtils builds the title and body text
 * from it.
 */
package oms.mmc.app.eightcharacters.activity;

import android.os.Bundle;
import android.widget.TextView;

import java.util.Calendar;

import oms.mmc.app.BaseMMCActivity;
import oms.mmc.app.eightcharacters.BaseApplication;
import oms.mmc.app.eightcharacters.R;
import oms.mmc.app.eightcharacters.util.LiunianUtils;
import oms.mmc.app.eightcharacters.util.PersonDataUtils;
import oms.mmc.numerology.Lunar;
import oms.mmc.numerology.LunarConverter;

public class LiunianFenxiActivity extends BaseMMCActivity {
    private TextView yearText;
    private TextView messageText;

    private void bindViews() {
        yearText = (TextView) findViewById(R.id.liunian_fenxi_textView_liunian_fenxi);
        messageText = (TextView) findViewById(R.id.liunian_fenxi_message_textView_liunian_fenxi);
    }

    private void showYearAnalysis() {
    	BaseApplication.pageCount = BaseApplication.pageCount+1;
        // A missing extra defaults to 0, which the Calendar reads as the epoch instant.
        long personTime = getIntent().getLongExtra("key_person_datetime", 0);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(personTime);
        Lunar lunar = LunarConverter.toLunar(calendar);
        // Passed unchanged to both LiunianUtils calls; the default is 0 when the caller omits it.
        int liunian = getIntent().getIntExtra("key_liunian", 0);
        yearText.setText(LiunianUtils.getLiunianTitle(this, lunar, liunian));
        messageText.setText(LiunianUtils.getLiunianAnalysis(this, lunar, liunian));
    }

    @Override
    protected void setupTopTitle(TextView title) {
        super.setupTopTitle(title);
        title.setText(R.string.eightcharacters_liunian_fenxi);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.eightcharacters_liunian_fenxi_activity_layout);
        com.umeng.analytics.MobclickAgent.onEvent(getActivity(), "流年运程");
        PersonDataUtils.checkPersonState(getActivity());
        // Views must be bound before showYearAnalysis writes to them.
        bindViews();
        showYearAnalysis();
    }

}
