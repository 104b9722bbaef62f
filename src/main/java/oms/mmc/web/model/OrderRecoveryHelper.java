/*
 * Restores paid orders into the local user table, and builds or parses the JSON service content
 * that carries a user's details with an order. Recovery asks PayOrderManager for the order's
 * recover data and keeps the entries whose import type is "online". It parses each kept entry's
 * service content as JSON and inserts a row through UserDatabase only when no row with that
 * order_id exists yet. generatedsc and sctoContentValues are the two directions of one mapping:
 * the first writes a UserModel to JSON keyed per userType, the second reads that JSON back into
 * column names. RecoverTask runs recovery off the main thread, while recoverThread runs it on the
 * caller's thread.
 */
package oms.mmc.web.model;

import android.content.ContentValues;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import java.lang.ref.WeakReference;

import oms.mmc.pay.MMCPayController;
import oms.mmc.pay.PayOrderManager;
import oms.mmc.pay.appinfo.AppUtils;
import oms.mmc.span.StatisticsHelper;
import oms.mmc.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderRecoveryHelper {
    /**
     * Marks an order content entry for restoring; recoverOnlineOrders skips entries with any other
     * import type.
     */
    public static final String IMPORT_TYPE = "online";

    public interface OnRecoverListener {
        void onFinish(boolean z);
    }

    /**
     * Runs recoverOnlineOrders on a background thread and reports the result on the main thread.
     * The context is held weakly so a pending task does not keep it alive; once it has been
     * collected, the background step yields false and the listener is not called.
     */
    public static class RecoverTask extends AsyncTask<Void, Void, Boolean> {
        private WeakReference<Context> contextRef;
        private String orderId;
        private OnRecoverListener listener;

        public RecoverTask(Context context, String orderId, OnRecoverListener listener) {
            this.contextRef = new WeakReference(context);
            this.orderId = orderId;
            this.listener = listener;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            boolean z = false;
            // Short-circuits to false when the context is gone, so no order lookup is made.
            if (this.contextRef.get() != null && OrderRecoveryHelper.recoverOnlineOrders((Context) this.contextRef.get(), this.orderId)) {
                z = true;
            }
            return Boolean.valueOf(z);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // A caller whose context has been released gets no callback at all, not even a false
            // one.
            if (this.listener != null && this.contextRef.get() != null) {
                this.listener.onFinish(result.booleanValue());
            }
        }
    }

    /**
     * Must be called on the main thread, as AsyncTask.execute requires; the listener gets true
     * whenever the recover data lookup returned non-null.
     */
    public static void recoverMain(Context context, String orderId, OnRecoverListener listener) {
        new RecoverTask(context, orderId, listener).execute(new Void[0]);
    }

    /**
     * Does the order lookup and the database inserts on the calling thread and discards the
     * result, so callers get no success signal.
     */
    public static void recoverThread(Context context, String orderId) {
        recoverOnlineOrders(context, orderId);
    }

    private static boolean recoverOnlineOrders(Context context, String orderId) {
        // The first two arguments are passed as null; the lookup is keyed by AppUtils.getUniqueId,
        // the order id and the channel from StatisticsHelper.
        PayOrderManager.OrderRecoverData odata = PayOrderManager.getInstance(context).getOrderRecoverData(null, null, AppUtils.getUniqueId(context), orderId, StatisticsHelper.getUmengChannel(context));
        // A null result is the only failure reported; once data exists the method returns true,
        // even if no entry was restored or every entry failed to parse.
        if (odata == null) {
            return false;
        }
        for (PayOrderManager.OrderContentData data : odata.getOrderContentDatas()) {
            if (data.getImportType().equals(IMPORT_TYPE)) {
                MMCPayController.ServiceContent sc = data.getServiceContent();
                if (sc != null) {
                    String sccc = sc.getContent();
                    if (Logger.Debug) {
                        String str = "需要恢复的SC内容 : " + sc.getContent();
                    }
                    try {
                        // Content that is not valid JSON, or that lacks order_id, throws a
                        // JSONException that skips only this entry, and the loop moves on to the
                        // next.
                        JSONObject object = new JSONObject(sccc);
                        String scOrderId = object.getString("order_id");
                        UserDatabase db = UserDatabase.getInstance(context);
                        // Deduplicates by order id: an order already in the table is left as it
                        // is, not overwritten.
                        if (!db.getUserExitsByOrderId(scOrderId)) {
                            ContentValues cv = sctoContentValues(object);
                            // sctoContentValues returns whatever it had collected before a parse
                            // failure; the orderId key is put only after a parse path has read its
                            // required keys, so this check keeps partial rows out.
                            if (cv.containsKey("orderId")) {
                                db.insertUserData(cv);
                            }
                        }
                    } catch (JSONException e) {
                    }
                }
            }
        }
        return true;
    }

    /**
     * Rebuilds service content from the stored row, and returns null when no row has this order
     * id.
     */
    public static MMCPayController.ServiceContent generateOnlinesc(Context context, String orderId) {
        UserModel user = UserDatabase.getInstance(context).getUserByOrderId(orderId);
        if (user == null) {
            return null;
        }
        return generatedsc(user);
    }

    /**
     * Serializes a UserModel into service-content JSON wrapped in a ServiceContent of type 1.
     * userType 0 writes the name, gender, birthday and isWeiZhi; 1 writes the man and woman names,
     * birthdays and flags; 2 writes the family name with gender, birthday and isWeiZhi; 3 writes
     * only cesuanType. For every type it also writes order_id, pay_point taken from cesuanName,
     * and a non-empty email.
     */
    public static MMCPayController.ServiceContent generatedsc(UserModel user) {
        JSONObject object = new JSONObject();
        try {
            int userType = user.getUserType();
            String name = user.getName();
            String familyName = user.getFamilyName();
            long birthday = user.getBirthday();
            int gender = user.getGender();
            String email = user.getEmail();
            String orderId = user.getOrderId();
            String cesuanName = user.getCesuanName();
            String maleName = user.getMaleName();
            long maleBir = user.getMaleBirthday();
            String femaleName = user.getFemaleName();
            long femaleBir = user.getFemaleBirthday();
            // isFemaleisWeiZhi holds getMaleIsUnHour and isMalefemaleisWeiZhi holds
            // getFemaleIsUnHour; they feed maleIsWeiZhi and femaleIsWeiZhi respectively.
            int isMaleisWeiZhi = user.getIsUnHour();
            int isFemaleisWeiZhi = user.getMaleIsUnHour();
            int isMalefemaleisWeiZhi = user.getFemaleIsUnHour();
            String cesuanType = user.getCesuanType();
            object.put("userType", userType);
            if (user.getUserType() == 0) {
                if (!TextUtils.isEmpty(name)) {
                    object.put("username", name);
                }
                object.put("gender", gender);
                object.put("birthday", birthday);
                // The integer flag becomes a JSON boolean, true for any non-zero value;
                // sctoContentValues turns it back into 1 or 0.
                object.put("isWeiZhi", isMaleisWeiZhi != 0);
            } else if (user.getUserType() == 1) {
                object.put("man_name", maleName);
                object.put("woman_name", femaleName);
                object.put("man_bir", maleBir);
                object.put("woman_bir", femaleBir);
                boolean z = isFemaleisWeiZhi != 0;
                object.put("maleIsWeiZhi", z);
                z = isMalefemaleisWeiZhi != 0;
                object.put("femaleIsWeiZhi", z);
            } else if (user.getUserType() == 2) {
                // Written under "familyName"; sctoContentValues reads userType 2 names from
                // "username" or, when that is absent, "familyName".
                if (!TextUtils.isEmpty(familyName)) {
                    object.put("familyName", familyName);
                }
                object.put("gender", gender);
                object.put("birthday", birthday);
                object.put("isWeiZhi", isMaleisWeiZhi != 0);
            } else if (user.getUserType() == 3 && !TextUtils.isEmpty(cesuanType)) {
                object.put("cesuanType", cesuanType);
            }
            if (!TextUtils.isEmpty(email)) {
                object.put("email", email);
            }
            // A null orderId or cesuanName leaves its key out, because JSONObject.put with a null
            // value removes the mapping; sctoContentValues then fails its primary path on
            // getString.
            object.put("order_id", orderId);
            object.put("pay_point", cesuanName);
        } catch (Exception e) {
        }
        // Built even when an exception cut the puts short, so the content may hold only the keys
        // written before it.
        return new MMCPayController.ServiceContent(1, object.toString());
    }

    /**
     * Turns service-content JSON into column values for the new_online table. The primary path
     * expects userType and the per-type keys that generatedsc writes; a missing required key
     * throws and sends the object to the fallback, which reads a "type" key instead. Values put
     * before a failure stay in the map, and if both paths fail the map is returned as collected.
     */
    public static ContentValues sctoContentValues(JSONObject object) {
        String orderId;
        long j;
        boolean z;
        String payPoint;
        int i;
        ContentValues cv = new ContentValues();
        try {
            // A missing userType sends the object straight to the fallback with nothing put yet.
            int userType = object.getInt("userType");
            cv.put("userType", Integer.valueOf(userType));
            String cesuanType;
            String name;
            String maleName;
            long maleBir;
            boolean isMaleWeiZhi;
            String femaleName;
            long femaleBir;
            boolean isFemaleWeiZhi;
            switch (userType) {
                case 0:
                    name = object.getString("username");
                    int gender = object.getInt("gender");
                    long birthday = object.getLong("birthday");
                    boolean isWeiZhi = object.optBoolean("isWeiZhi");
                    // Empty names and non-positive birthdays are left out of the row rather than
                    // stored.
                    if (!TextUtils.isEmpty(name)) {
                        cv.put("name", name);
                    }
                    if (birthday > 0) {
                        cv.put("birthday", Long.valueOf(birthday));
                    }
                    cv.put("gender", Integer.valueOf(gender));
                    cv.put("isUnHour", Integer.valueOf(isWeiZhi ? 1 : 0));
                    break;
                case 1:
                    maleName = object.getString("man_name");
                    maleBir = object.getLong("man_bir");
                    isMaleWeiZhi = object.optBoolean("maleIsWeiZhi");
                    femaleName = object.getString("woman_name");
                    femaleBir = object.getLong("woman_bir");
                    isFemaleWeiZhi = object.optBoolean("femaleIsWeiZhi");
                    cv.put("maleName", maleName);
                    cv.put("maleBirthday", Long.valueOf(maleBir));
                    cv.put("femaleName", femaleName);
                    cv.put("femaleBirthday", Long.valueOf(femaleBir));
                    cv.put("maleIsUnHour", Integer.valueOf(isMaleWeiZhi ? 1 : 0));
                    cv.put("femaleIsUnHour", Integer.valueOf(isFemaleWeiZhi ? 1 : 0));
                    break;
                case 2:
                    name = object.has("username") ? object.getString("username") : object.getString("familyName");
                    int isMale = object.getInt("gender");
                    long mbirthday = object.getLong("birthday");
                    boolean unHour = object.optBoolean("isWeiZhi");
                    if (!TextUtils.isEmpty(name)) {
                        // Stored under the familyName column, unlike the name column used for type
                        // 0.
                        cv.put("familyName", name);
                    }
                    if (mbirthday > 0) {
                        cv.put("birthday", Long.valueOf(mbirthday));
                    }
                    cv.put("gender", Integer.valueOf(isMale));
                    cv.put("isUnHour", Integer.valueOf(unHour ? 1 : 0));
                    break;
                case 3:
                    // optString yields an empty string when the key is missing, so type 3 cannot
                    // fail at this point.
                    cesuanType = object.optString("cesuanType");
                    if (!TextUtils.isEmpty(cesuanType)) {
                        cv.put("cesuanType", cesuanType);
                        break;
                    }
                    break;
                // Any other userType keeps only userType plus the common fields below.
                default:
                    break;
            }
            // The cesuanType variable is reused here to hold the email.
            cesuanType = object.optString("email");
            // Both keys are required on this path; if either is missing the object goes to the
            // fallback, even after the type fields were put.
            orderId = object.getString("order_id");
            payPoint = object.getString("pay_point");
            if (!TextUtils.isEmpty(cesuanType)) {
                cv.put("email", cesuanType);
            }
            cv.put("orderId", orderId);
            cv.put("cesuanName", payPoint);
        } catch (JSONException e) {
            // Fallback for content keyed by "type"; birthdays here are divided by 1000
            try {
                i = object.getInt("type");
                orderId = object.getString("order_id");
                // Optional here, unlike on the primary path, so a missing pay_point stores an
                // empty cesuanName.
                payPoint = object.optString("pay_point");
                // Type 6 maps to the pair layout with userType 1; any other type value is treated
                // as userType 0.
                if (i == 6) {
                    cv.put("userType", Integer.valueOf(1));
                    String man_name = object.getString("man_name");
                    long man_bir = object.getLong("man_bir");
                    boolean man_isWeiZhi = object.optBoolean("maleIsWeiZhi");
                    String woman_name = object.getString("woman_name");
                    long woman_bir = object.getLong("woman_bir");
                    boolean woman_isWeiZhi = object.optBoolean("femaleIsWeiZhi");
                    cv.put("maleName", man_name);
                    if (man_bir > 0) {
                        // For example, a man_bir of 1500000 is stored as 1500; zero or negative
                        // values are stored as 0.
                        j = man_bir / 1000;
                    } else {
                        j = 0;
                    }
                    cv.put("maleBirthday", Long.valueOf(j));
                    cv.put("femaleName", woman_name);
                    if (woman_bir > 0) {
                        j = woman_bir / 1000;
                    } else {
                        j = 0;
                    }
                    cv.put("femaleBirthday", Long.valueOf(j));
                    cv.put("maleIsUnHour", Integer.valueOf(man_isWeiZhi ? 1 : 0));
                    if (woman_isWeiZhi) {
                        z = true;
                    } else {
                        z = false;
                    }
                    cv.put("femaleIsUnHour", Integer.valueOf(z ? 1 : 0));
                } else {
                    cv.put("userType", Integer.valueOf(0));
                    String name = object.getString("username");
                    int gender = object.getInt("gender");
                    long birthday = object.getLong("birthday");
                    boolean isWeiZhi = object.optBoolean("isWeiZhi");
                    if (!TextUtils.isEmpty(name)) {
                        cv.put("name", name);
                    }
                    // Unlike the pair branch, a non-positive birthday here is left out rather than
                    // stored as 0.
                    if (birthday > 0) {
                        cv.put("birthday", Long.valueOf(birthday / 1000));
                    }
                    cv.put("gender", Integer.valueOf(gender));
                    if (isWeiZhi) {
                        z = true;
                    } else {
                        z = false;
                    }
                    cv.put("isUnHour", Integer.valueOf(z ? 1 : 0));
                }
                // Put after the type-specific reads, so they appear only when each required key
                // above was present.
                cv.put("orderId", orderId);
                cv.put("cesuanName", payPoint);
            } catch (JSONException e2) {
            }
        }
        return cv;
    }
}
