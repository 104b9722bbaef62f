package oms.mmc.app.eightcharacters.dialog;

import androidx.fragment.app.b;

/**
 * 弹框的基类
 */
public class BaseDialogFragment extends b {
	public interface OnDismissListener {
		void onDismiss();
	}

}
