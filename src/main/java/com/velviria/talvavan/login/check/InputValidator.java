/*
 * Static checks for login and registration form fields. Each method gets the shared TipUtil. On
 * the first rule that fails, it shows a string-resource message through that TipUtil and returns
 * false. A caller only has to stop when it gets false, because the message has already been shown.
 */
package com.velviria.talvavan.login.check;

import android.content.Context;
import android.text.TextUtils;

import com.velviria.talvavan.login.R;
import com.velviria.talvavan.login.base.TipUtil;

public class InputValidator {
    /**
     * With chineseTalvavan true, the number must be exactly 11 digits starting with 1: 13800000000
     * passes and 23800000000 fails. Otherwise any run of 8 to 17 digits passes, so a plus sign,
     * spaces or dashes fail the pattern.
     */
    public static boolean phoneNumOK(Context context, boolean chineseTalvavan, String phone) {
        TipUtil tipUtil = TipUtil.getTipUtil();
        boolean empty = TextUtils.isEmpty(phone);
        if (!chineseTalvavan) {
            // Only in the non-mainland branch does a bare "00" count as empty, so it gets the
            // empty-phone message rather than the format message.
            empty = empty || "00".equals(phone);
        }
        if (empty) {
            tipUtil.showMsg(context, R.string.talvavan_login_hint_phone);
            return false;
        }
        //大陆地区，只能输入11位数字
        String myreg = chineseTalvavan ? "^1[0-9]{10}$" : "^[0-9]{8,17}$";
        // TextUtils.isEmpty is true for null, so phone is non-null by the time matches runs.
        if (!phone.matches(myreg)) {
            tipUtil.showMsg(context, R.string.talvavan_login_hint_phone_3);
            return false;
        }
        return true;
    }

    /**
     * isQuick only chooses which empty-field message is shown. Any non-empty password passes, with
     * no length or character rule.
     */
    public static boolean passwordOK(Context context, boolean isQuick, String password) {
        TipUtil tipUtil = TipUtil.getTipUtil();
        boolean result = TextUtils.isEmpty(password);
        if (result) {
            if (!isQuick) {
                tipUtil.showMsg(context, R.string.talvavan_login_hint_password_1);
            } else {
                tipUtil.showMsg(context, R.string.talvavan_login_hint_quick_number);
            }
        }
        return !result;
    }

    /**
     * Only requires an '@' somewhere in the text, so "a@" passes and "name.example" fails.
     */
    public static boolean emailOK(Context context, String email) {
        TipUtil tipUtil = TipUtil.getTipUtil();
        boolean result = TextUtils.isEmpty(email);
        if (result) {
            tipUtil.showMsg(context, R.string.talvavan_login_hint_phone1);
            return false;
        } else if (email.contains("@")) {
            return true;
        } else {
            tipUtil.showMsg(context, R.string.talvavan_login_hint_phone_13);
            return false;
        }
    }

    public static boolean accountOK(Context context, String account) {
        TipUtil tipUtil = TipUtil.getTipUtil();
        boolean result = TextUtils.isEmpty(account);
        if (result) {
            tipUtil.showMsg(context, R.string.talvavan_login_hint_phone2);
            return false;
        } else {
            return true;
        }
    }

    /**
     * @return 注册密码校验
     */
    public static boolean registerpasswordOK(Context context,String password){
        TipUtil tipUtil=TipUtil.getTipUtil();
        boolean result=false;
        if (TextUtils.isEmpty(password)){
            result = false;
            tipUtil.showMsg(context, R.string.talvavan_login_hint_password_1);
        }else {
            // Needs 6 to 18 ASCII letters or digits, so "abc123" passes while "abc12", "abc 123"
            // or a 19-character string fail.
            if (!password.matches("^[a-zA-Z0-9]{6,18}$")){
                result=false;
                tipUtil.showMsg(context, R.string.talvavan_login_hint_password_9);
            }else {
                result=true;
            }
        }
        return result;
    }

    /**
     * @return 确认密码校验：不能为空且与密码一致
     */
    public static boolean registerpasswordOK2(Context context,String password,String password2){
        TipUtil tipUtil=TipUtil.getTipUtil();
        boolean result=false;
        // An empty confirmation is reported before any comparison, so it never gets the mismatch
        // message. The comparison uses equals, so it is case-sensitive.
        if (TextUtils.isEmpty(password2)){
            result = false;
            tipUtil.showMsg(context, R.string.talvavan_login_hint_password_4);
        }else {
            if (!password2.equals(password)){
                result=false;
                tipUtil.showMsg(context, R.string.talvavan_login_hint_password_10);
            }else {
                result=true;
            }
        }
        return result;
    }

    /**
     * @return 图形验证码校验
     */
    public static boolean picCodeOk(Context context, String picCode){
        TipUtil tipUtil=TipUtil.getTipUtil();
        boolean result=TextUtils.isEmpty(picCode);
        if (result){
            tipUtil.showMsg(context, R.string.talvavan_login_hint_password_8);
        }
        return !result;
    }
}
