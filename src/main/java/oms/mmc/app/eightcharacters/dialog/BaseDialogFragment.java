/*
 * Empty DialogFragment base that only declares a dismiss callback with no arguments.
 */
package oms.mmc.app.eightcharacters.dialog;

import androidx.fragment.app.DialogFragment;

/**
 * 弹框的基类
 */
public class BaseDialogFragment extends DialogFragment {
	public interface OnDismissListener {
		void onDismiss();
	}

}
