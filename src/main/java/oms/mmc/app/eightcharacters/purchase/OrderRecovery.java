/*
 * Restores paid orders from the server into the local order database and person list, then records
 * the outcome. recover asks PayOrderManager asynchronously for this device's orders for the app's
 * product. The callback keeps only non-example local persons and orders of the bazipaipan import
 * type, writes one or more OrderMap rows per order keyed by the person's fingerprint, and adds any
 * person not yet stored locally. Each branch of the callback ends by storing one of the STATE_
 * constants through setUpLoadSuccState and passing it to the optional listener; getUpLoadSuccState
 * reads that value back.
 */
package oms.mmc.app.eightcharacters.purchase;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import oms.mmc.app.eightcharacters.BaseApplication;
import oms.mmc.app.eightcharacters.compent.BaZiPayFragment;
import oms.mmc.app.eightcharacters.compent.PayOrderUtils;
import oms.mmc.order.OrderDatabase;
import oms.mmc.order.OrderMap;
import oms.mmc.pay.MMCPayController;
import oms.mmc.pay.PayOrderManager;
import oms.mmc.span.StatisticsHelper;
import oms.mmc.user.PersonMap;
import oms.mmc.user.UserProvider;
import oms.mmc.util.DeviceUtils;

public class OrderRecovery {

    /**
     * Stored when the result is null and the error code is anything other than -4.
     */
    public final static int STATE_ERROR = 1;

    /**
     * Stored when no chart orders came back and no non-example local person of this app remains.
     */
    public final static int STATE_DATA_EMPTY = 2;

    /**
     * Stored when chart orders came back, or when none did but local persons already exist.
     */
    public final static int STATE_DATA_SUCC = 3;


    /**
     * Key for the server order number in every OrderMap written during recovery.
     */
    public static final String ORDER_ID = "orderId";


    /**
     * 后台恢复订单数据的方法
     */
    public static void recover(final RecoverListener l) {
        // The application context, not an Activity, is captured for the callback. l may be null,
        // and each notification checks it.
        final Context context = BaseApplication.getContext();
        PayOrderManager pm = PayOrderManager.getInstance(context);
        // The query goes by device UUID, product id and Umeng channel, with the first two
        // arguments null. Results arrive in onCallBack, so recover returns before any state is
        // saved.
        pm.asyncOrderRecoverData(null, null, DeviceUtils.getUUID(BaseApplication.getContext()), BaZiPayFragment.PRODUCT_ID, StatisticsHelper.getUmengChannel(context), new PayOrderManager.Callback2<PayOrderManager.OrderRecoverData>() {
            @Override
            public void onCallBack(PayOrderManager.OrderRecoverData data) {
                List<PersonMap> persons = UserProvider.getPersons(context);
                // Narrows the person list to non-example persons of the EightCharacters app. That
                // list decides EMPTY versus SUCC below and seeds the fingerprint map.
                Iterator<PersonMap> illiterator = persons.iterator();
                while (illiterator.hasNext()) {
                    PersonMap next = illiterator.next();
                    if ("EightCharacters".equals(next.getAppId()) && !next.getBoolean("key_person_is_example")) {
                        // don't remove
                    } else {
                        illiterator.remove();
                    }
                }

                // A null result counts as failure unless the manager's error code is -4. In that
                // case the outcome matches the no-orders branch at the end: it depends only on
                // whether local persons are left.
                if (data == null) {
                    if (pm.getErrorCode() == -4) {
                        if (persons.isEmpty()) {
                            setUpLoadSuccState(STATE_DATA_EMPTY);
                            if (l != null) {
                                l.baziSuccessState(STATE_DATA_EMPTY);
                            }
                        } else {
                            setUpLoadSuccState(STATE_DATA_SUCC);
                            if (l != null) {
                                l.baziSuccessState(STATE_DATA_SUCC);
                            }
                        }
                    } else {
                        setUpLoadSuccState(STATE_ERROR);
                        if (l != null) {
                            l.baziSuccessState(STATE_ERROR);
                        }
                    }
                    return;
                }
                List<PayOrderManager.OrderContentData> orders = data.getOrderContentDatas();
                // 过滤规则 remove
                Iterator<PayOrderManager.OrderContentData> iterator = orders.iterator();
                while (iterator.hasNext()) {
                    PayOrderManager.OrderContentData next = iterator.next();
                    String importType = next.getImportType();
                    if (!"bazipaipan".equals(importType)) { // 不是八字排盘命盘
                        iterator.remove();
                    }
                }
                if (orders != null && !orders.isEmpty()) {
                    // Maps fingerprint to local person, so that each person is added at most once
                    // even when several orders carry the same one.
                    HashMap<String, PersonMap> localPersonMap = new HashMap<String, PersonMap>();
                    for (PersonMap person : persons) {
                        localPersonMap.put(person.getFingerPrint2(), person);
                    }
                    for (PayOrderManager.OrderContentData order : orders) {
                        String importType = order.getImportType();
                        if (!"bazipaipan".equals(importType)) {
                            continue;
                        }
                        String servierid = order.getServerid();
                        MMCPayController.ServiceContent sContent = order.getServiceContent();
                        PersonMap person = null;
                        // The person is rebuilt from the order's service content. An order whose
                        // content yields no person is skipped without writing anything.
                        person = PayOrderUtils.getPersonMap(sContent);
                        if (person == null) continue;
                        // An order whose person carries ORDER_NEW_FLAG is stored in the newer
                        // format, which PurchaseState reads through order_buy_item_type. The
                        // branches after it write the legacy keys that PurchaseState falls back to
                        // when the flag is absent.
                        if (person.getBoolean(PurchaseState.ORDER_NEW_FLAG, false)) {
                            OrderMap prefs = OrderMap.newInstance(person.getFingerPrint2(), "EightCharacters");
                            prefs.putString(ORDER_ID, order.getOrdersn());
                            prefs.putString("order_buy_item_type", servierid);
                            prefs.putBoolean(PurchaseState.ORDER_NEW_FLAG, true);
                            //此处保存流月需要的信息。
                            String[] yunchengFuFeiDian = BaZiPayFragment.yunchengFuFeiDian;
                            // For the first two monthly points, the purchased month range is
                            // copied from the person in the form PurchaseState parses, for example
                            // 2018-3~5.
                            if (servierid.equals(yunchengFuFeiDian[0])
                                    || servierid.equals(yunchengFuFeiDian[1])) {
                                prefs.putString("buyliuyue_time", person.getString("buyliuyue_time"));
                            }
                            OrderDatabase.addOrder(context, prefs);
                        } else if (servierid.equals("bzpp_liuyueyuncheng")) {
                            String buyLiuyueTime = PayOrderUtils.getBuyLiuyueTime(sContent);
                            OrderMap prefs = OrderMap.newInstance(person.getFingerPrint2(), "EightCharacters");
                            prefs.putString(ORDER_ID, order.getOrdersn());
                            prefs.putString("order_buy_item_liuyue", buyLiuyueTime);
                            OrderDatabase.addOrder(context, prefs);
                        } else if (servierid.equals("bzpp_threemonthsyuncheng")) {
                            String buyThreeMonthsTime = PayOrderUtils.getBuyThreeMonthsLiuYueTime(sContent);
                            OrderMap prefs = OrderMap.newInstance(person.getFingerPrint2(), "EightCharacters");
                            prefs.putString(ORDER_ID, order.getOrdersn());
                            prefs.putString("order_buy_item_threemonths_liuyue", buyThreeMonthsTime);
                            OrderDatabase.addOrder(context, prefs);
                        } else if (servierid.equals("bzpp_allmonthsyuncheng")) {
                            String buyAllMonthsTime = PayOrderUtils.getBuyAllMonthsLiuYueTime(sContent);
                            OrderMap prefs = OrderMap.newInstance(person.getFingerPrint2(), "EightCharacters");
                            prefs.putString(ORDER_ID, order.getOrdersn());
                            prefs.putString("order_buy_item_allmonths_liuyue", buyAllMonthsTime);
                            OrderDatabase.addOrder(context, prefs);
                        } else if (servierid.equals(PayOrderUtils.consumableSkusLiunianAll[0])
                                || servierid.equals(PayOrderUtils.consumableSkusLiunianAll[1])
                                || servierid.equals(PayOrderUtils.consumableSkusLiunianAll[2])) {
                            // Yearly SKUs store the purchased years as an int array. When the
                            // content yields none, the order is saved with only its order number.
                            OrderMap prefs = OrderMap.newInstance(person.getFingerPrint2(), "EightCharacters");
                            prefs.putString(ORDER_ID, order.getOrdersn());
                            int buyLiuNianTime[] = PayOrderUtils.getBuyLiunianTime(sContent);
                            if (buyLiuNianTime != null) {
                                prefs.putIntArray("order_buy_item_liunian", buyLiuNianTime);
                            }
                            OrderDatabase.addOrder(context, prefs);
                        } else if (servierid.equals(PayOrderUtils.consumableSkusShishenAndDayunAll[0])
                                || servierid.equals(PayOrderUtils.consumableSkusShishenAndDayunAll[2])) {
                            // Same pattern as the yearly case, under the shishenanddayun key.
                            OrderMap prefs = OrderMap.newInstance(person.getFingerPrint2(), "EightCharacters");
                            prefs.putString(ORDER_ID, order.getOrdersn());
                            int buyShishiAndDayunTime[] = PayOrderUtils.getBuyShishiAndDayunTime(sContent);
                            if (buyShishiAndDayunTime != null) {
                                prefs.putIntArray("order_buy_item_shishenanddayun", buyShishiAndDayunTime);
                            }
                            OrderDatabase.addOrder(context, prefs);
                        } else if (servierid.equals("bzpp_quanpan_liuniannext")) {
                            // The full-chart next-year order expands into one OrderMap per id in
                            // QUAN_PAN_PAY_ID, all with the same order number, and only the last
                            // also gets the years. With two ids, two rows are written and the
                            // second carries the years.
                            long[] buyPays = PayOrderUtils.QUAN_PAN_PAY_ID;
                            int buyLiuNianTime[] = PayOrderUtils.getBuyLiunianTime(sContent);
                            for (int i = 0; i < buyPays.length; i++) {
                                OrderMap prefs = OrderMap.newInstance(person.getFingerPrint2(), "EightCharacters");
                                prefs.putString(ORDER_ID, order.getOrdersn());
                                prefs.putString("order_buy_item_array_quanpan", String.valueOf(buyPays[i]));
                                if (i == buyPays.length - 1 && buyLiuNianTime != null) {
                                    prefs.putIntArray("order_buy_item_liunian", buyLiuNianTime);
                                }
                                OrderDatabase.addOrder(context, prefs);
                            }
                        } else {
                            // Any other server id is looked up in consumableSkus, and the pay id
                            // at the same index of PRODUCT_PAY_ID is stored as order_buy_item.
                            // PurchaseState ORs that id into its legacy bit flags. An id not in
                            // the list writes no order, but the person is still added below.
                            for (int i = 0; i < PayOrderUtils.consumableSkus.length; i++) {
                                String sku = PayOrderUtils.consumableSkus[i];
                                if (sku.equals(servierid)) {
                                    long payId = PayOrderUtils.PRODUCT_PAY_ID[i];
                                    OrderMap prefs = OrderMap.newInstance(person.getFingerPrint2(), "EightCharacters");
                                    prefs.putString(ORDER_ID, order.getOrdersn());
                                    int buyLiuNianTime[] = PayOrderUtils.getBuyLiunianTime(sContent);
                                    if (buyLiuNianTime != null) {
                                        prefs.putIntArray("order_buy_item_liunian", buyLiuNianTime);
                                    }
                                    prefs.putString("order_buy_item", String.valueOf(payId));
                                    OrderDatabase.addOrder(context, prefs);
                                    break;
                                }
                            }
                        }
                        // 补全本地
                        PersonMap p1 = localPersonMap.get(person.getFingerPrint2());
                        // Adds the person only when no local person has this fingerprint, and
                        // records it so that a later order for the same person doesn't add it
                        // again.
                        if (p1 == null) {
                            UserProvider.addPerson(context, person);
                            localPersonMap.put(person.getFingerPrint2(), person);
                        }
                    }
                    // Reached even when every order was skipped inside the loop, so SUCC is stored
                    // whenever the filtered list was non-empty.
                    setUpLoadSuccState(STATE_DATA_SUCC);
                    if (l != null) {
                        l.baziSuccessState(STATE_DATA_SUCC);
                    }
                } else {
                    if (persons.isEmpty()) {
                        setUpLoadSuccState(STATE_DATA_EMPTY);
                        if (l != null) {
                            l.baziSuccessState(STATE_DATA_EMPTY);
                        }
                    } else {
                        setUpLoadSuccState(STATE_DATA_SUCC);
                        if (l != null) {
                            l.baziSuccessState(STATE_DATA_SUCC);
                        }
                    }
                }
            }
        });
    }

    /**
     * Returns the last stored STATE_ value, or 0 when none has been stored yet.
     */
    public static int getUpLoadSuccState() {
        Context context = BaseApplication.getContext();
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        int state = sharedPreferences.getInt("KeyUploadSucc", 0);
        return state;
    }

    /**
     * commit writes synchronously, so a following getUpLoadSuccState sees the new value.
     */
    public static void setUpLoadSuccState(int state) {
        Context context = BaseApplication.getContext();
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        sharedPreferences.edit().putInt("KeyUploadSucc", state).commit();
    }

    /**
     * Receives the same state value that was just stored through setUpLoadSuccState.
     */
    public interface RecoverListener {
        void baziSuccessState(int state);
    }
}
