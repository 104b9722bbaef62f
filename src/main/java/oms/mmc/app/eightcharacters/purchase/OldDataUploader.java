/*
 * Gathers the locally stored profiles and their old orders into one JSON document, sends it to the
 * server, and records the outcome in SharedPreferences. upOldDataServe drives the flow.
 * getAllOldData keeps only "EightCharacters" profiles that are not examples. buildContact turns
 * each profile into a contact object with its orders that have an id. appendServices expands each
 * order, read through PurchaseState, into one service entry per bought item. handleUploadResult
 * then stores true only when the reply's "contacts" count is above zero, and getIsUpLoadSucc reads
 * that flag later.
 */
package oms.mmc.app.eightcharacters.purchase;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.lzy.okgo.model.Response;
import com.velviria.talvavan.login.account.LoginUtils;

import java.util.Iterator;
import java.util.List;

import oms.mmc.app.eightcharacters.BaseApplication;
import oms.mmc.app.eightcharacters.callback.DataCallback;
import oms.mmc.app.eightcharacters.compent.BaZiPayFragment;
import oms.mmc.app.eightcharacters.api.AppConstants;
import oms.mmc.app.eightcharacters.contact.ApiClient;
import oms.mmc.app.eightcharacters.contact.DefaultCallback;
import oms.mmc.app.eightcharacters.tools.DateUtils;
import oms.mmc.order.OrderDatabase;
import oms.mmc.order.OrderMap;
import oms.mmc.user.PersonMap;
import oms.mmc.user.UserProvider;

import org.json.JSONArray;
import org.json.JSONObject;

public class OldDataUploader {
    public static String TAG = "oms.mmc.app.eightcharacters.o.d";
    public static  int UPLOAD_INITDELAY;
    public static  int UPLOAD_WORK_DELAY=6;
    /**
     * 创建 OldDataUploader的成员变量
     */
    private static final class Holder {
        /**
         * The holder class is initialised by the JVM on the first getInstance call, so the
         * instance is created once and only when first needed.
         */
        private static final OldDataUploader instance = new OldDataUploader();
    }

    /**
     * 返回 OldDataUploader的单例模式的实现
     *
     * @return OldDataUploader实例
     */
    public static OldDataUploader getInstance() {
        return OldDataUploader.Holder.instance;
    }

    private OldDataUploader() {
    }


    //SharedPreferences的文件名
    private static String prefsName="SpUpload";
    //是否上传成功的key
    private static String keyIsUpload="KeyIsUpload";

    /**
     * 获取当前是否上传成功(从 SharedPreferences中取值)
     *
     * @return 上传成功
     */
    public static boolean getIsUpLoadSucc (){
        // A missing key reads as false, so before any upload this reports not uploaded.
        final SharedPreferences prefs = BaseApplication.getContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return prefs.getBoolean(keyIsUpload,false);
    }

    /**
     * 设置是否上传成功,true 成功,false 失败
     *
     * @param isSucc 设置上传后返回的结果
     */
    public static void setIsUpLoadSucc(boolean isSucc){
        final SharedPreferences prefs = BaseApplication.getContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        // commit writes synchronously and returns only after the value is stored.
        prefs.edit().putBoolean(keyIsUpload,isSucc).commit();
    }

    /**
     * 获取所有的旧数据
     *
     * @param context Context对象，用于获取档案
     * @return JSON字符串，没有数据或出错时为空串
     */
    public String getAllOldData(Context context) {
        JSONObject result = new JSONObject();
        try {
            JSONArray contacts = new JSONArray();
            List<PersonMap> persons = UserProvider.getPersons(context);
            if (persons == null || persons.isEmpty()) {
                return "";
            }

            //只上传八字的档案，不上传示例档案
            Iterator<PersonMap> it = persons.iterator();
            while (it.hasNext()) {
                PersonMap person = it.next();
                if(!"EightCharacters".equals(person.getAppId())||person.getBoolean("key_person_is_example")){
                    it.remove();
                }
            }

            // Checked again because the filter may remove every profile, for example when only
            // example profiles exist.
            if (persons == null || persons.isEmpty()) {
                return "";
            }

            for (PersonMap person : persons) {
                JSONObject contact = buildContact(person);
                contacts.put(contact);
            }
            result.put("contacts", contacts);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        // The result has the form {"contacts":[...]}, with one object per kept profile.
        return  result.toString();
    }

    /**
     * 创建联系人数据
     *
     * @param person PersonMap对象
     * @return result对象
     * @throws Exception 抛出异常
     */
    private JSONObject buildContact(PersonMap person) throws Exception {
        JSONObject result = new JSONObject();

        JSONArray services = new JSONArray();

        result.put("name", person.getName());
        result.put("gender", person.getGender());
        result.put("birthday", DateUtils.getForMatDate(person.getDateTime()));
        result.put("time_zone_diff", LoginUtils.getTimezoneOffset() );
        // Calendar type and default hour are mapped through AppConstants from the profile's stored
        // type int and its unknown-birth-hour flag.
        result.put("calendar_type",AppConstants.CalendarType.getCalendarType(person.getInt("PersonMap_key_type")));
        result.put("default_hour", AppConstants.DefaultHour.getDefaultHour(person.getBoolean("key_person_unknown_hourofbirthday")));

        //查找老板上该档案的所有订单
        List<OrderMap> orderMaps = OrderDatabase.getOrderMapListByFingerPring(BaseApplication.getContext(), person.getFingerPrint2());

        //如果没有订单 ，只返回联系人数据
        if (orderMaps.isEmpty()) {
            // A profile with no orders still gets an empty "services" array, so that key is
            // present for every contact.
            result.put("services", services);
            return result;
        }

        //如果有订单，处理过滤无效的订单号
        Iterator it = orderMaps.iterator();
        while (it.hasNext()) {
            OrderMap map = (OrderMap) it.next();
            // Orders without an order id are dropped, since their order_sn would be empty.
            if (TextUtils.isEmpty(map.getString("orderId"))) {
                it.remove();
            }
        }
        //如果有订单没有有效订单号
        if (orderMaps.isEmpty()) {
            result.put("services", services);
            return result;
        }

        //循环添加所有有效订单
        for (int i = 0; i < orderMaps.size(); i++) {
            // Each order adds its own entries, so two orders for the same item give two entries
            // with different order_sn values.
            appendServices(services, orderMaps.get(i));
        }
        result.put("services", services);

        return result;
    }

    /**
     * 追加服务项的功能
     *
     * @param services JsonArray对象
     * @param map OrderMap对象
     * @throws Exception 抛出异常
     */
    private void appendServices(JSONArray services, OrderMap map) throws Exception {
        //订单号
        String orderSn = map.getString("orderId", "");

        // PurchaseState decodes the flags of this one order. Each check below uses the same
        // serveItem cell that ContactPurchase later matches when it reads orders back.
        PurchaseState purchase = new PurchaseState(map);

        if (purchase.isBuyCaiYunFenXiYuCe()) {
            services.put(buildService(orderSn, BaZiPayFragment.serveItem[0][0], ""));
        }
        if (purchase.isBuyCaiYunFenXiLiCai()) {
            services.put(buildService(orderSn, BaZiPayFragment.serveItem[0][1], ""));
        }
        if (purchase.isBuyHunLianQingGanFenXi()) {
            services.put(buildService(orderSn, BaZiPayFragment.serveItem[1][0], ""));
        }
        if (purchase.isBuyHunLianGanQingFaZhan()) {
            services.put(buildService(orderSn, BaZiPayFragment.serveItem[1][1], ""));
        }
        if (purchase.isBuyHunLianLianAiShiJi()) {
            services.put(buildService(orderSn, BaZiPayFragment.serveItem[1][2], ""));
        }
        if (purchase.isBuyHunLianHunYinShiJi()) {
            services.put(buildService(orderSn, BaZiPayFragment.serveItem[1][3], ""));
        }
        if (purchase.isBuyShiYeFenXi()) {
            services.put(buildService(orderSn, BaZiPayFragment.serveItem[2][0], ""));
        }
        if (purchase.isBuyJianKangYangSheng()) {
            services.put(buildService(orderSn, BaZiPayFragment.serveItem[3][0], ""));
        }
        if (purchase.isBuyBaZiMingGong()) {
            services.put(buildService(orderSn, BaZiPayFragment.serveItem[4][0], ""));
        }
        if (purchase.isBuyShiShenXiangJie()) {
            services.put(buildService(orderSn, BaZiPayFragment.serveItem[5][0], ""));
        }
        if (purchase.isBuyDaYunLianNian()) {
            services.put(buildService(orderSn, BaZiPayFragment.serveItem[6][0], ""));
        }
        // At most one year entry is added per order; if both years are set, 2017 takes precedence.
        if (purchase.isBuy2017nian()) {
            services.put(buildService(orderSn, "bazi_year", "2017"));
        } else if (purchase.isBuy2018nian()){
            services.put(buildService(orderSn, "bazi_year", "2018"));
        }

        // 处理流月	
        for (int i = 0; i < 2; i++) {
            for (int mon = 1; mon <= 12; mon++) {	//mon月份
                if (purchase.isBuyLiuYue(i, mon)) {
                    if (i == 0) {
                        services.put(buildService(orderSn, "bazi_month", DateUtils.getData(2017, mon)));    //2017年的流月用2017传
                    } else {
                        services.put(buildService(orderSn, "bazi_month", DateUtils.getData(2018, mon)));    //如果不是2017年就用2018传
                    }
                }
            }
        }

    }

    /**
     * 创建购买项，dataTime为空是执行的操作，为非空是为流月等操作使用
     *
     * @param orderSn 订单号
     * @param service 服务项目名
     * @param dataTime 时间
     * @return result
     * @throws Exception 抛出异常
     */
    private JSONObject buildService(String orderSn, String service, String dataTime) throws Exception {
        JSONObject result = new JSONObject();
        JSONObject extendInfo = new JSONObject();

        // extend_info is {"year": ...} for year items, {"month": ...} for month items, and an
        // empty object for every other service.
        if("bazi_year".equals(service)){
            extendInfo.put("year", dataTime);
        }else if("bazi_month".equals(service)){
            extendInfo.put("month", dataTime);
        }

        result.put("service", service);
        result.put("order_sn",orderSn);
        result.put("extend_info", extendInfo);

        return result;
    }

    /**
     * 发送旧数据到服务器
     * @param callback DataCallback对象
     */
    public  void  upOldDataServe(final DataCallback callback) {
        // The data is built on the calling thread before any request is made.
        final String oldData = getAllOldData(BaseApplication.getContext());

        // An empty result means there was no eligible profile or the build failed. Nothing is
        // sent, the stored flag is left untouched, and only onDateEmpty is called.
        if (TextUtils.isEmpty(oldData)) {
            if (callback!=null){
                callback.onDateEmpty();
            }
            return;
        }
        // The success and error paths parse the body and update the flag the same way; they differ
        // only in which callback they fire.
        ApiClient.getInstance().requestOldUpload(oldData, new DefaultCallback(){

            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                try {
                    final String body = response.body();
                    handleUploadResult(body);
                } catch (Exception e) {
                    e.printStackTrace();
                    // A body that is missing or cannot be parsed stores false, and the callback
                    // still runs afterwards.
                    setIsUpLoadSucc(false);
                }
                if (callback!=null){
                    callback.onDataSuccess();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                try {
                    final String body = response.body();
                    handleUploadResult(body);
                } catch (Exception e) {
                    e.printStackTrace();
                    setIsUpLoadSucc(false);
                }
                if (callback!=null){
                    callback.onDataError();
                }
            }
        });

    }


    private void handleUploadResult (String body)throws Exception{
        JSONObject responseBody = new JSONObject(body);
        // getInt throws if "contacts" is missing or not a number, and the callers turn that into
        // false; for example {"contacts":3} stores true and {"contacts":0} stores false.
        int result=responseBody.getInt("contacts");
        if (result>0){
            setIsUpLoadSucc(true);
        }else {
            setIsUpLoadSucc(false);
        }
    }
}
