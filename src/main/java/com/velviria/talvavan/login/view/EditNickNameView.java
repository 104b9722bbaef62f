/*
 * Wraps a nickname text field. Construction inflates the edit layout and finds the field; setName
 * pre-fills it with the cursor at the end, getName returns the trimmed entry, and closeInput hides
 * the soft keyboard for that field.
 */
package com.velviria.talvavan.login.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.velviria.talvavan.login.R;

/**
 * <p>修改用户昵称的页面<p/>
 */
public class EditNickNameView extends LinearLayout {

    public EditNickNameView(Context context) {
        super(context);
        initView();
    }

    public EditNickNameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public EditNickNameView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }


    private EditText nickNameEdit;

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.talvavan_profile_edit_nick_name_layout, this);
        nickNameEdit = findViewById(R.id.talvavan_profile_nick_name_et);
    }


    /**
     * Static, so it works for any set of fields. It uses the application context's input method
     * service, returns quietly if that service is unavailable, and skips null entries.
     */
    public static void closeInputMethod(Context context, EditText... editTexts) {
        Context context1 = context.getApplicationContext();
        InputMethodManager inputMethodManager = (InputMethodManager) context1.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager == null) {
            return;
        }
        for (EditText editText : editTexts) {
            if (editText != null) {
                inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
            }
        }
    }

    public void closeInput() {
        closeInputMethod(getContext(), nickNameEdit);
    }


    /**
     * Trimming means "  Ann " comes back as "Ann", and an all-space entry comes back as an empty
     * string.
     */
    public String getName() {
        return nickNameEdit.getText().toString().trim();
    }

    /**
     * A null or empty name leaves the current text untouched. Otherwise the selection goes to
     * name.length(), e.g. index 3 after "Ann", so the cursor sits at the end.
     */
    public void setName(String name) {
        if (!TextUtils.isEmpty(name)) {
            nickNameEdit.setText(name);
            nickNameEdit.setSelection(name.length());
        }
    }
}
