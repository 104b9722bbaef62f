/*
 * Shows one entry from a string array of introductions, with a close button and a button that
 * opens BaziXuetangActivity. Views are bound in onCreate, so updateBaziIntroduction works only
 * after the dialog has been created, for example after show().
 */
package oms.mmc.app.eightcharacters.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import oms.mmc.app.eightcharacters.R;
import oms.mmc.app.eightcharacters.activity.BaziXuetangActivity;

public class BaziIntroductionDialog
	extends Dialog {
	
	private TextView introTv;
	
	private Button closeButton;
	
	private Button moreButton;
	
	/**
	 * Used to read resources and to start BaziXuetangActivity; an Activity context is needed,
	 * because startActivity from a non-Activity context without FLAG_ACTIVITY_NEW_TASK throws.
	 */
	private Context context;
	
	public BaziIntroductionDialog(Context context) {
		super(context, R.style.Eightcharacters_Bazi_Dialog);
		this.context = context;
	}
	
	private void setListeners() {
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				cancel();
			}
		});
		moreButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The dialog is cancelled before the activity starts, so any cancel listener fires
				// first.
				cancel();
				Intent intent = new Intent(context,
				                           BaziXuetangActivity.class);
				context.startActivity(intent);
			}
		});
	}
	
	private void bindViews() {
		introTv = findViewById(R.id.content_textView_bazi_introduction);
		closeButton = findViewById(R.id.close_button_bazi_introduction);
		moreButton = findViewById(R.id.more_button_bazi_introduction);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.eightcharacters_bazi_introduction_dialog_layout);
		// A tap outside cancels this dialog; the back key keeps the Dialog default.
		setCanceledOnTouchOutside(true);
		bindViews();
		setListeners();
	}
	
	/**
	 * index is zero-based and must lie within the array, otherwise an
	 * ArrayIndexOutOfBoundsException is thrown; introTv is still null before onCreate.
	 */
	public void updateBaziIntroduction(int index) {
		String[] introductions = context.getResources().getStringArray(R.array.eightcharacters_bazi_introductions);
		introTv.setText(introductions[index]);
	}
}
