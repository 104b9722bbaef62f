/*
 * Widget settings dialog: font style, font size, language, region, first day of week and two
 * holiday flags. The constructor keeps the stored values as a snapshot in fields. It then binds
 * each value to a spinner or checkbox whose listener writes the preference as soon as it changes.
 * Save rereads every preference and compares it with the snapshot. Only if something differs does
 * it release AlmanacFacade and broadcast the settings-update action. Edits are written as they
 * happen, so leaving without Save keeps them but sends no broadcast. Any dismissal finishes the
 * host activity.
 */
package oms.mmc.plug.widget.ui.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.Spinner;

import oms.mmc.util.Logger;
import oms.mmc.d.almanac.prefs.AlcPreferences;
import oms.mmc.d.almanac.util.LocaleUtils;
import oms.mmc.plug.widget.data.AlmanacFacade;
import oms.mmc.plug.widget.modul.R;

/**
 * main时的Dialog
 */
public class SettingDialog extends TranslucentDialog {

	private Activity activity;

	public SettingDialog(final Activity activity) {
		super(activity);
		// The content view must be set before any findViewById call below, or the lookups find
		// nothing.
		setContentView(R.layout.alc_wdt_main_dialog);
		this.activity = activity;
		
		// The snapshot is read before any spinner listener is attached, so it holds the values
		// from when the dialog opened.
		fontStyle = AlcPreferences.getFontStyle(activity);
		fontSize = AlcPreferences.getFontSize(this.activity);
		language = AlcPreferences.getLanguage(this.activity);
		region = AlcPreferences.getRegion(this.activity);
		weekHead = AlcPreferences.getWeekHead(this.activity);
		jrNative = AlcPreferences.getJrNative(this.activity);
		jrInternational =AlcPreferences.getJrInternational(this.activity);
		
		Logger.i("[AlcDialog] 地区代码" + region);
		
		// A stored language value of 3 hides the holiday row of the layout.
		if (language == 3) {
			View view = findViewById(R.id.alc_dialog_jiejiari);
			view.setVisibility(View.GONE);
		}

		final CheckBox jrNativeBox = findViewById(R.id.alc_dialog_show_luar_jieqi_cbx);
		final CheckBox jrInternationalBox = findViewById(R.id.alc_dialog_jiejiari_cbx);
		jrInternationalBox.setChecked(jrInternational);
		jrNativeBox.setChecked(jrNative);

		jrNativeBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(
					CompoundButton buttonView,
					boolean isChecked) {
				AlcPreferences.setJrNative(activity, isChecked); 
			}
		});

		jrInternationalBox
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(
							CompoundButton buttonView,
							boolean isChecked) {
					}
				});

		Spinner fontSpinner = findViewById(R.id.alc_dialog_spinner_font);
		spinnerInit(R.array.alc_setting_font, fontSpinner,
				new OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						AlcPreferences.setFontStyle(activity, position); 
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
				}, fontStyle); 

		Spinner fontSizeSpinner = findViewById(R.id.alc_dialog_spinner_font_size);
		spinnerInit(R.array.alc_setting_font_size, fontSizeSpinner,
				new OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						AlcPreferences.setFontSize(activity, position); 
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
				}, fontSize);

		Spinner languageSpinner = findViewById(R.id.alc_dialog_spinner_language);
		spinnerInit(R.array.alc_setting_language, languageSpinner,
				new OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						AlcPreferences.setLanguage(activity, position); 
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
				}, language);

		final Spinner regionSpinner = findViewById(R.id.alc_dialog_spinner_region);
		spinnerInit(R.array.alc_setting_region, regionSpinner,
				new OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						AlcPreferences.setRegion(activity, position); 
						LocaleUtils.getLanguageCodeDefautl(activity); 
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
				}, region);

		// Stored week-head values 1, 2 and 7 map to spinner positions 0, 1 and 2. Any other stored
		// value shows position 0. For example, a stored 7 selects position 2.
		int weekHead = AlcPreferences.getWeekHead(activity);
		int weekFirst = 0;
		if (weekHead == 2) {
			weekFirst = 1;
		} else if (weekHead == 7) {
			weekFirst = 2;
		}

		Spinner weekfirstSpinner = findViewById(R.id.alc_dialog_spinner_weekfirst);
		spinnerInit(R.array.alc_setting_week_first, weekfirstSpinner,
				new OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						int weekHead;
						// Inverse of the mapping above. Position 1 stores 2, and an unexpected
						// position falls back to 1.
						switch (position) {
						case 0:
							weekHead = 1 ;
							break;
						case 1:
							weekHead = 2 ;
							break;
						case 2:
							weekHead = 7 ;
							break;
						default:
							weekHead = 1 ;
							break;
						}
						AlcPreferences.setWeekHead(activity, weekHead); 
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
				}, weekFirst);

		findViewById(R.id.alc_dialog_save).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						boolean change = true;
						int fontStyle = AlcPreferences.getFontStyle(activity);
						int fontSize = AlcPreferences.getFontSize(activity);
						int language = AlcPreferences.getLanguage(activity);
						int region = AlcPreferences.getRegion(activity);
						int weekhead = AlcPreferences.getWeekHead(activity);
						boolean jrNative = AlcPreferences.getJrNative(activity);
						boolean jrInternational = AlcPreferences.getJrInternational(activity);

						// Compares each current preference with the snapshot taken when the dialog
						// opened. If all seven match, nothing is broadcast.
						if (SettingDialog.this.fontStyle == fontStyle
								&& SettingDialog.this.fontSize == fontSize
								&& SettingDialog.this.language == language
								&& SettingDialog.this.region == region
								&& SettingDialog.this.weekHead == weekhead
								&& SettingDialog.this.jrInternational == jrInternational
								&& SettingDialog.this.jrNative == jrNative) {
							change = false;
						}

						// Dismissing fires the dismiss listener, which finishes the activity. The
						// activity is still used as context for the rest of this click.
						dismiss();

						// 如果没有改变就不用更新界面
						if (!change) {
							return;
						}

						// 如果发生改变的话就发送改变的广播
						AlmanacFacade.release(activity.getApplicationContext());
						// The settings action is sent only after the facade release above, and
						// only when a value actually changed.
						Intent intent = new Intent(
								"com.velviria.action.ACTION_UPDATE_SETTING");
						activity.sendBroadcast(intent);
					}
				});

		findViewById(R.id.alc_dialog_setting_wallper).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// Opens a chooser of apps that can set the wallpaper. The settings dialog
						// stays open behind it.
						Intent intent = new Intent(Intent.ACTION_SET_WALLPAPER);
						intent = Intent.createChooser(intent, activity.getString(R.string.alc_text_wallper));
						activity.startActivity(intent);
					}
				});

		// Sizing runs after the content view and all bindings are set up.
		init();

		setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				activity.finish();
			}
		});
	}

	/**
	 * Snapshot of the preferences when the dialog opened. The listeners write only to
	 * AlcPreferences, never to these fields, so Save can detect changes by comparison.
	 */
	private int fontStyle;
	private int fontSize;
	private int language;
	private int region;
	private int weekHead;
	private boolean jrNative;
	private boolean jrInternational;

	/**
	 * Fills the spinner from a string-array resource. It selects selectPosition, which must be
	 * within the array's range, before attaching the listener, so the initial position comes from
	 * the stored preference.
	 */
	public void spinnerInit(int id, Spinner widget,
			OnItemSelectedListener listener, int selectPosition) {
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
				activity, id, R.layout.alc_wdt_spinner_item);
		adapter.setDropDownViewResource(R.layout.alc_wdt_spinner_item_drop);
		widget.setAdapter(adapter);
		widget.setSelection(selectPosition, true);
		widget.setOnItemSelectedListener(listener);
	}
}
