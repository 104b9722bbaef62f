/*
 * Shows a static introduction screen. Its one button hands clicks to a DashiClickListener built
 * with this activity. The top title is set from a string resource, and a left-to-right slide plays
 * when going back.
 */
package oms.mmc.app.eightcharacters.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import oms.mmc.app.BaseMMCActivity;
import oms.mmc.app.eightcharacters.R;

public class DashiJieshaoActivity extends BaseMMCActivity{
	private Button dashiButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.eightcharacters_dashi_jieshao_activity_layout);
		// Must run after setContentView, because the button is looked up in that layout.
		setupButton();
	}
	
	private void setupButton(){
		dashiButton = findViewById(R.id.zixun_dashi_button_dashi_jieshao);
		dashiButton.setOnClickListener(new DashiClickListener(this));
	}
	
	@Override
	protected void onTopTextViewCreated(TextView titileTextView) {
	    super.onTopTextViewCreated(titileTextView);
	    // The title view is made visible explicitly before its text is set.
	    titileTextView.setVisibility(View.VISIBLE);
	    titileTextView.setText(R.string.eightcharacters_dashi_jieshao);
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
	}

}
