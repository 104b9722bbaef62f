/*
 * Edits the daily reminder settings stored in the "Bazi_pref" preferences: an on/off switch, a
 * time of day and which saved person it is for. Each change is written to the preferences at once,
 * and NotifyReceiver alarms are started, cancelled or reset to match. onCreate binds the views and
 * builds the time dialog, then loadSettings reads the stored values into the UI and attaches the
 * listeners. The dialog callback relies on prefs, which only loadSettings assigns.
 */
package oms.mmc.app.eightcharacters.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import oms.mmc.app.BaseMMCActivity;
import oms.mmc.app.eightcharacters.R;
import oms.mmc.app.eightcharacters.adapter.PersonListAdapter;
import oms.mmc.app.eightcharacters.receiver.NotifyReceiver;
import oms.mmc.app.eightcharacters.util.CalendarUtil;
import oms.mmc.app.eightcharacters.util.PersonDataUtils;
import oms.mmc.app.eightcharacters.widget.ReminderTimeDialog;
import oms.mmc.user.PersonManager;
import oms.mmc.user.PersonMap;

/**
 * 设置特定人——先读取设置，有的话显示，没有就显示默认信息
 */
public class YunchengTixingActivity extends BaseMMCActivity{

	
	/**
	 * In-memory copy of the stored reminder time, used to open the time dialog at the current
	 * value.
	 */
	int hour;
	int minute;
	SharedPreferences prefs;
	PersonListAdapter userAdapter;
	TextView reminderTimeText;
	private LinearLayout userInfoLayout;
	private ListView userList;
	private LinearLayout reminderTimeLayout;
	private CheckBox enableCheckBox;
	boolean reminderOn=false;
	
	ReminderTimeDialog pickerDialog;

	String personId;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
				
		setContentView(R.layout.eightcharacters_yuncheng_tixing_activity_layout);
		
		initViews();
		
		loadSettings();
	}

	@Override
	protected void setupTitle(TextView textView) {
		super.setupTitle(textView);
		textView.setText(R.string.eightcharacters_meiri_tixing);
	};
	


	private void initViews() {
		enableCheckBox=(CheckBox) findViewById(R.id.yuncheng_kaiguan_checkBox_yuncheng_tixing);
		reminderTimeText=(TextView) findViewById(R.id.tixing_shijian_textView_yuncheng_tixing);
		reminderTimeLayout=(LinearLayout) findViewById(R.id.tixing_shijian_layout_yuncheng_tixing);
		userList=(ListView) findViewById(R.id.userInfo_listView_yuncheng_tixing);
		userInfoLayout=(LinearLayout) findViewById(R.id.userInfo_layout_yuncheng_tixing);
		// The callback uses prefs, which is assigned later in loadSettings; it can only fire after
		// loadSettings has set up the click that shows the dialog.
		pickerDialog	= new ReminderTimeDialog(this, new ReminderTimeDialog.OnTimeChangedListener() {
			@Override
			public void onTimeChanged(int hh, int mm) {
				hour=hh;
				minute=mm;
				reminderTimeText.setText(CalendarUtil.formatTime(hh, mm));
				// Hour and minute are saved as two separate commits, then alarm 1 is cancelled and
				// the alarm started again so the new time takes effect.
				prefs.edit().putInt("hour", hh).commit();
				prefs.edit().putInt("minute", mm).commit();
				NotifyReceiver.cancelAlarm(YunchengTixingActivity.this,1);
				NotifyReceiver.startAlarm(YunchengTixingActivity.this);
			}
		});
	}
	
	
	
	/**
	 * Shows or hides the time and person sections, stores the flag through PersonDataUtils and
	 * starts the alarm, or cancels both alarm ids 0 and 1.
	 */
	final void setReminderEnabled(boolean on){
		if(on){
			reminderTimeLayout.setVisibility(View.VISIBLE);
			userInfoLayout.setVisibility(View.VISIBLE);
			PersonDataUtils.setReminderOn(this, true);
			NotifyReceiver.startAlarm(this);
			
		}else{
			reminderTimeLayout.setVisibility(View.GONE);
			userInfoLayout.setVisibility(View.GONE);
			PersonDataUtils.setReminderOn(this, false);
			NotifyReceiver.cancelAlarm(this,0);//取消闹钟
			NotifyReceiver.cancelAlarm(this,1);
		}
	}
	
	
	
	
	private void loadSettings() {
		prefs=getSharedPreferences("Bazi_pref", Context.MODE_PRIVATE);
		// Without stored values the reminder time defaults to 8 and 0, shown through
		// CalendarUtil.formatTime.
		int hour = prefs.getInt("hour", 8);
		int minute = prefs.getInt("minute", 0);
		this.hour=hour;
		this.minute=minute;
		reminderTimeText.setText(CalendarUtil.formatTime(hour, minute));
		//选择用户
		personId = prefs.getString("person_id", null);
		// With no stored person, the first saved person is chosen and stored; this expects at
		// least one saved person, since get(0) on an empty list throws.
		if (personId == null) {
			List<PersonMap> persons = PersonManager.getPersons(this);
			personId = persons.get(0).getID();
			prefs.edit().putString("person_id", personId).commit();
		}
		
		reminderOn=prefs.getBoolean("on_off", false);
		// Applies the stored state directly; the checkbox listener is attached only further down,
		// so these setChecked calls do not rewrite on_off. When on, opening this screen also
		// starts the alarm again.
		if(reminderOn){
			enableCheckBox.setChecked(true);
			setReminderEnabled(true);
		}else{
			enableCheckBox.setChecked(false);
			setReminderEnabled(false);
		}
		//添加时间选择点击事件，弹出时间选择
		reminderTimeText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				pickerDialog.show(YunchengTixingActivity.this.hour, YunchengTixingActivity.this.minute);
			}
		});

		userAdapter=new PersonListAdapter(this, personId);
		userList.setAdapter(userAdapter);
		
		userList.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				
				// Stores the tapped person and resets the alarm so the reminder follows the new
				// choice before the list redraws.
				personId = userAdapter.getPersonMap(position).getID();
				prefs.edit().putString("person_id", personId).commit();
				NotifyReceiver.resetAlarm(YunchengTixingActivity.this);
				//刷新listview
				userAdapter.setSelectedPersonId(personId);
			}
		});
		
		enableCheckBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Updates views and alarms first, then stores the new on_off value.
				setReminderEnabled(isChecked);
				prefs.edit().putBoolean("on_off", isChecked).commit();
			}
		});
		
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Applies the slide-back animation once the base class has handled the back press.
		overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
	}

}
