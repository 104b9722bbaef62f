/*
 * Prompt, shown over a host activity, that asks the user to install or rate the companion app. The
 * dialog's button, the Back and Home keys, and any dismissal all finish the activity. The dialog
 * ignores touches outside its window.
 */
package oms.mmc.plug.widget.ui.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;

import oms.mmc.d.almanac.AlmanacManager;
import oms.mmc.plug.widget.modul.R;

/**
 * 用于安装树立的“提示安装树立”对话框
 */
public class InstallDialog extends TranslucentDialog {

	private Activity activity;

	public InstallDialog(final Activity activity) {
		super(activity);
		this.activity = activity;
		setContentView(R.layout.alc_wdt_install_shuli);

		this.setCanceledOnTouchOutside(false);

		this.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				// && binds tighter than ||. So Home always finishes the activity, while Back
				// finishes it only on the first press, not on key repeats.
				if (keyCode == KeyEvent.KEYCODE_BACK
						&& event.getRepeatCount() == 0
						|| keyCode == KeyEvent.KEYCODE_HOME) {
					InstallDialog.this.activity.finish();
					return true;
				}
				return false;
			}
		});

		findViewById(R.id.alc_install_shuli_btn).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// dismiss fires the dismiss listener below, which also finishes the
						// activity. The install-or-rate call then runs with that activity as
						// context.
						dismiss();
						AlmanacManager.getIntance(activity).installOrPingFenShuli(activity);
					}
				});

		setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				activity.finish();
			}
		});
	}
}
