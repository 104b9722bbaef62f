/*
 * Validates the add-person form and starts a server request to create the contact. savePersonInfo
 * stops with a toast when the network is off, no birth string was given, the name or birth text is
 * blank, or the year is after the current one or before 1910. Otherwise it shows a waiting dialog
 * and passes the request JSON from ContactFactory to ContactRepository. Handling the result,
 * saving the contact and dismissing the dialog are left to CreateContactCallback. The single
 * instance is created on the first getInstance call.
 */
package oms.mmc.app.eightcharacters.tools;

import android.content.Context;
import android.text.TextUtils;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.Calendar;

import com.velviria.talvavan.plugin.talvavan_database.manager.ContactManager;

import oms.mmc.app.eightcharacters.R;
import oms.mmc.app.eightcharacters.contact.ContactRepository;
import oms.mmc.app.eightcharacters.dialog.WaitingDialog;

public class PersonInfoSaver {
    private static PersonInfoSaver instance;

    private PersonInfoSaver() {
        Calendar cc = Calendar.getInstance();
    }

    public static PersonInfoSaver getInstance() {
        if (instance == null) {
            instance = new PersonInfoSaver();
        }
        return instance;
    }

    public void savePersonInfo(Calendar cc, final Context context, String bazi_Name, String bazi_Birth, RadioGroup add_person_radio_sex, int r, boolean yearBase, final ConstraintLayout onAddPersonBg) {
        WaitingDialog dialog = new WaitingDialog(context);

        if (!CommonUtils.checkNetStatus()) {
            Toast.makeText(context, R.string.bazi_net_no_open, Toast.LENGTH_SHORT).show();
            return;
        }
        // Trimmed so that a name of only spaces counts as empty in the check below.
        bazi_Name = bazi_Name.trim();
        int isman;
        String bazi_strBirth;
        if (bazi_Birth == null) {
            Toast.makeText(context, "请选择生日", Toast.LENGTH_SHORT).show();
            return;

        } else {
            bazi_strBirth = bazi_Birth.trim();


            if (TextUtils.isEmpty(bazi_Name) || TextUtils.isEmpty(bazi_strBirth)) { // 其中一项为空
                Toast.makeText(context, R.string.eightcharacters_tishi_input_message, Toast.LENGTH_SHORT).show();
                return;
            }
            // The year is taken from cc, not from bazi_Birth, which is only checked for being
            // blank. Example: a year of 1909 is rejected and 1910 is accepted.
            if (cc.get(Calendar.YEAR) > Calendar.getInstance().get(Calendar.YEAR)) {
                Toast.makeText(context, R.string.bazi_birth_more, Toast.LENGTH_SHORT).show();
                return;
            } else if (cc.get(Calendar.YEAR) < 1910) {
                Toast.makeText(context, R.string.bazi_birth_alert, Toast.LENGTH_SHORT).show();
                return;
            }
            ContactManager contactManager = ContactManager.getInstance(context);
            // 获得时间与性别
            if (add_person_radio_sex.getCheckedRadioButtonId() == R.id.baZiAddPersonSexWoMan) { // 女
                isman = 0;
            } else { // 男
                isman = 1;
            }
            // Shown only after every check passes, so the early returns never leave a dialog open;
            // the callback dismisses it.
            dialog.show();
            dialog.setTextView(R.string.bazi_create_being);
            //创建联系人及插入数据
            String contactJson = ContactFactory.getReqContactBean(bazi_Name, isman, cc, r, yearBase);
            // r and yearBase go to ContactFactory unchanged; isman becomes the callback's index.
            ContactRepository.getInstance().createContacts(contactJson, new CreateContactCallback(this, onAddPersonBg, contactManager, context, isman, dialog));

        }
    }

}
