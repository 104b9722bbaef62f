/*
 * Full-screen tip dialog built from a fixed layout; its close image dismisses it, and cancel
 * behaviour keeps the theme's defaults because none is set here.
 */
package oms.mmc.app.eightcharacters.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import oms.mmc.app.eightcharacters.R;

/**
 * 历史提示Dialog
 */
public class LiShiTipDialog extends BaseDialog{
	public LiShiTipDialog(Context context) {
		super(context);
		setContentView(R.layout.bazi_dialog_lishi_tip);
		init();
		ImageView mCloseButton = findViewById(R.id.baZiShiLiDialogCloseButton);
		mCloseButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
	
}
