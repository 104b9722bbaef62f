/*
 * Full-screen confirmation for deleting a person. It shows a prompt with the name in red and calls
 * OnDeletePersonListener when OK is pressed. The back key and outside touch are disabled, so only
 * the two buttons can close it.
 */
package oms.mmc.app.eightcharacters.dialog;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import oms.mmc.app.eightcharacters.R;

/**
 * 删除用户弹出框
 */
public class DeletePersonDialog extends BaseDialog {

    private TextView nameTv;
    private OnDeletePersonListener listener;

    public DeletePersonDialog(Context context) {
        super(context);
        setContentView(R.layout.bazi_dialog_delete_person);
        init();
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(false);
        nameTv = findViewById(R.id.baZiUserInfoDelName);
        findViewById(R.id.baZiUserInfoDelButtonOK).setOnClickListener(this::onOkClick);
        findViewById(R.id.baZiUserInfoDelButtonCancel).setOnClickListener(this::onCancelClick);
    }


    /**
     * With no listener set, OK does nothing and the dialog stays open; with one, the callback runs
     * before dismiss.
     */
    private void onOkClick(View v) {
        if (listener != null) {
            listener.onClickDelete();
            dismiss();
        }
    }

    private void onCancelClick(View v) {
        dismiss();
    }

    public void setBaZiDeletePersonListener(OnDeletePersonListener listener) {
        this.listener = listener;
    }

    /**
     * The red span covers characters 0 to name.length() of the formatted tip, so it marks the name
     * only when the string resource begins with the name placeholder. For example, the name "Li"
     * colours the first two characters. name must not be null.
     */
    public void setDeletePersonName(String name) {
        String tip = getContext().getResources().getString(R.string.bazi_person_user_info_delete_tip2, name);
        SpannableString spannableString = new SpannableString(tip);
        spannableString.setSpan(new ForegroundColorSpan(Color.RED), 0, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        nameTv.setText(spannableString);
    }


    public interface OnDeletePersonListener {
        void onClickDelete();
    }
}
