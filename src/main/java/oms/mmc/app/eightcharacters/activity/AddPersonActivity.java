/*
 * Collects a new person's name, sex, birth time and remark, and saves them as a PersonMap.
 * onCreate inflates the layout, binds the views and then the listeners, and each helper listener
 * receives this activity. The birth moment lives in the calendar field, which savePerson reads.
 * savePerson stores the person, schedules a notification, logs an analytics event, marks the
 * person as current, broadcasts the bazi change action and sets result code 2.
 */
package oms.mmc.app.eightcharacters.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Calendar;

import oms.mmc.app.BaseMMCActivity;
import oms.mmc.app.eightcharacters.R;
import oms.mmc.app.eightcharacters.util.PersonDataUtils;
import oms.mmc.app.eightcharacters.receiver.NotifyReceiverPay;
import oms.mmc.util.LogUtil;
import oms.mmc.user.PersonManager;
import oms.mmc.user.PersonMap;
import com.umeng.analytics.MobclickAgent;

/**
 * 添加人
 */
public class AddPersonActivity extends BaseMMCActivity {

    Button birthdayButton;
    /**
     * Starts at the moment the activity is built. If nothing updates it, savePerson stores that
     * creation time as the birth time.
     */
    Calendar calendar = Calendar.getInstance();
    oms.mmc.widget.DateDialog dateDialog;
    EditText nameEditText;
    EditText remarkEditText;
    private Button clearButton;
    private Button saveButton;
    private RadioGroup sexRadioGroup;

    /**
     * Must run after bindViews, because it dereferences birthdayButton, saveButton and
     * clearButton.
     */
    private void bindListeners() {
        dateDialog = new oms.mmc.widget.DateDialog(getActivity(), new DateSetListener(this));
        birthdayButton.setOnClickListener(new BirthdayClickListener(this));
        saveButton.setOnClickListener(new SaveClickListener(this));
        clearButton.setOnClickListener(new ClearClickListener(this));
    }

    private void bindViews() {

        nameEditText = (EditText) findViewById(R.id.name_editText_add_person);
        sexRadioGroup = (RadioGroup) findViewById(R.id.sex_radioGroup_add_person);
        birthdayButton = (Button) findViewById(R.id.birthday_button_add_person);
        remarkEditText = (EditText) findViewById(R.id.remark_editText_add_person);
        saveButton = (Button) findViewById(R.id.save_button_add_person);
        clearButton = (Button) findViewById(R.id.clear_button_add_person);
    }

    @Override
    protected void setupTitle(TextView paramTextView) {
        super.setupTitle(paramTextView);
        paramTextView.setText(R.string.eightcharacters_tianxie_ziliao);
    }

    /**
     * 保存到本地人组
     */
    protected void savePerson() {
        String name = nameEditText.getText().toString();//名字
        int sex;
        // The female radio button maps to 0. Any other state, including no selection, maps to 1,
        // which matches the 1 male / 0 female order of the newInstance call below.
        if (sexRadioGroup.getCheckedRadioButtonId() == R.id.female_radioButton_add_person) {
            sex = 0;
        } else {
            sex = 1;
        }
        // Epoch milliseconds of the chosen moment. For example, 1990-01-01 00:00 UTC is
        // 631152000000.
        long dateTime = calendar.getTimeInMillis();
        LogUtil.log((Object) "Bazi", name + " : " + dateTime);

        //参数：姓名 / 性别 1表示男，0表示女 / 出生时间（毫秒） / 属性 / 标记
        PersonMap person = PersonMap.newInstance(name, sex, dateTime, 0, "EightCharacters");

        // Empty remark text is still stored, as an empty string under key_person_remark.
        String remark = remarkEditText.getText().toString();
        if (remark != null) {
            person.putString("key_person_remark", remark);
        }

        //保存
        PersonManager.addPerson(this, person);

        // Uses the new person's id, which exists because the PersonMap was created above, and
        // takes the current time as the start.
        NotifyReceiverPay.scheduleNotify(getActivity(), System.currentTimeMillis(), person.getID());
        // 友盟统计用户建档
        MobclickAgent.onEvent(getActivity(), "用户建档");

        Toast.makeText(getActivity(), R.string.eightcharacters_add_person_success, Toast.LENGTH_LONG).show();
        // The new person is made current before the change broadcast, so any receiver that reloads
        // the current person reads this one.
        PersonDataUtils.setCurrentPersonId(getActivity(), person.getID());
        sendBroadcast(new Intent("oms.mmc.fortunetelling.fate.eightcharacters.action.change.bazi"));

        // Sets result code 2 for the caller. savePerson itself does not call finish.
        setResult(2);
    }

    @Override
    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);

        setContentView(R.layout.eightcharacters_add_person_activity_layout);
        // Views are bound before listeners because bindListeners reads the button fields.
        bindViews();
        bindListeners();
    }
}
