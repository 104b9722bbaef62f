/*
 * Builds JSON log records of four kinds (anr, start_time, crash, network), each on a shared base
 * of app and device fields. Records are buffered as a JSON array string in MMKV under
 * "log_sp_key". saveLogData appends each record and calls upLoadData once the buffer holds more
 * than 10 entries. upLoadData sends the whole buffer in one PUT and, on a status-200 reply,
 * removes only the entries it sent, so records saved during the request survive. Separately,
 * uploadUserInfo POSTs the device fields and records success in "user_sp_key".
 */
package oms.mmc.performance;

import android.os.Build;
import android.text.TextUtils;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.PutRequest;
import com.tencent.mmkv.MMKV;

import app.storage.ConfigManager;
import oms.mmc.encrypt.Md5Utils;
import oms.mmc.performance.url.ServerUrls;
import oms.mmc.lib.almanac.util.RandomUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashSet;
import java.util.Set;

/**
 * 数据上报管理者
 */
public class ReportManager {
    private static ReportManager instance;
    /**
     * Set to true just before a PUT is sent and cleared in both callbacks; while it is true,
     * further upLoadData calls return at once, so at most one upload runs at a time.
     */
    private boolean uploading = false;

    private ReportManager() {

    }

    public static ReportManager getInstance() {
        if (instance == null) {
            instance = new ReportManager();
        }
        return instance;
    }

    /**
     * 获取ANR的Json数据
     *
     * @param anrDuration  anr 耗时
     * @param startDate    开始时间
     * @param endDate      结束时间
     * @param anrStackInfo 堆栈信息
     * @return json
     */
    public JSONObject getAnrParams(long anrDuration, long startDate, long endDate, String anrStackInfo) {
        // The base fields come first, and log_type and attr are added on top. If any put throws,
        // the exception is printed and the partly filled object is still returned.
        JSONObject result = buildBaseParams();
        try {
            JSONObject attr = new JSONObject();
            attr.put("anr_duration", anrDuration);//anr耗时
            attr.put("anr_start_date", startDate);//开始时间
            attr.put("anr_end_date", endDate);//结束时间
            attr.put("anr_stack_info", anrStackInfo);//堆栈信息
            result.put("log_type", "anr");
            result.put("attr", attr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获取启动时间的json数据
     *
     * @param startDuration 启动时间
     * @return json
     */
    public JSONObject getCountTimeParams(long startDuration) {
        JSONObject result = buildBaseParams();
        try {
            JSONObject attr = new JSONObject();
            attr.put("start_duration", startDuration);//启动时间
            JSONArray array = new JSONArray();
            // load_array is always sent as an empty array.
            attr.put("load_array", array);
            result.put("log_type", "start_time");
            result.put("attr", attr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获取程序奔溃的数据
     *
     * @param ex 异常信息
     * @return json
     */
    public JSONObject getCrashParams(Throwable ex) {
        JSONObject result = buildBaseParams();
        try {
            JSONObject attr = new JSONObject();
            attr.put("crash_date", System.currentTimeMillis());//崩溃时间
            // Throwable.toString normally yields the class name, followed by ": message" when a
            // message exists, so the first piece is the class name. The length check guards the
            // case where splitting leaves no pieces.
            String[] s = ex.toString().split(":");
            if (s.length > 0) {
                attr.put("crash_name", s[0]);//奔溃名称
            }
            attr.put("crash_reason", ex.getLocalizedMessage());//奔溃原因
            StringBuilder stringBuilder = new StringBuilder();
            // Each frame is written as Class_method(File) on its own line, with no line numbers.
            for (int i = 0; i < ex.getStackTrace().length; i++) {
                stringBuilder.append(ex.getStackTrace()[i].getClassName()).append("_").append(ex.getStackTrace()[i].getMethodName()).append("(").append(ex.getStackTrace()[i].getFileName()).append(")").append("\n");
            }
            attr.put("crash_stack", stringBuilder.toString());//奔溃堆栈
            result.put("log_type", "crash");
            result.put("attr", attr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public void clearLogData() {
        MMKV defaultMMKV = MMKV.defaultMMKV();
        // Resets the buffer to an empty array rather than deleting the key, so later reads still
        // parse.
        defaultMMKV.encode("log_sp_key", "[]");
    }

    public String getLogData() {
        MMKV defaultMMKV = MMKV.defaultMMKV();
        // Falls back to "[]" when nothing has been stored, which lets callers parse the result
        // without a null check.
        String string = defaultMMKV.decodeString("log_sp_key", "[]");
        return string;
    }

    /**
     * 获取网络相关的JsonObject
     *
     * @param host                  url的host
     * @param path                  url的path
     * @param startTime             接口开始请求的时间戳
     * @param endTime               接口返回数据的时间戳
     * @param requestMethod         网络请求的类型，get，post，put，delete等
     * @param duration              接口请求的时长
     * @param requestBodyDataLength 上送服务器的数据大小
     * @param responseDataLength    返回接口的数据大小
     * @param responseCode          返回接口的状态码
     * @param responseError         返回错误信息
     * @return json
     */
    public JSONObject getNetParams(String host, String path, long startTime, long endTime, String requestMethod,
                                   long duration, long requestBodyDataLength, long responseDataLength,
                                   int responseCode, String responseError) {
        JSONObject result = buildBaseParams();
        try {
            JSONObject attr = new JSONObject();
            attr.put("network_host", host);//接口的host
            attr.put("network_path", path);//接口的路径
            attr.put("network_start_date", startTime);//接口开始请求的时间
            attr.put("network_end_date", endTime);//接口结束请求的时间
            attr.put("network_request_method", requestMethod);//接口请求的类型：get，post，put，delete等
            attr.put("network_duration", duration);//接口请求的耗时时间
            attr.put("network_request_data_length", requestBodyDataLength);//接口请求的大小
            attr.put("network_response_data_length", responseDataLength);//接口返回数据的大小
            attr.put("network_response_code", responseCode);//接口返回状态码
            attr.put("network_response_error_body", responseError);//接口返回错误信息
            result.put("log_type", "network");
            result.put("attr", attr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private JSONObject buildBaseParams() {
        JSONObject params = new JSONObject();
        try {
            params.put("app_id", AppInfo.getInstance().getApp_id());
            params.put("app_name", AppInfo.getInstance().getApp_name());
            params.put("app_version", AppInfo.getInstance().getApp_version());
            params.put("unique_id", AppInfo.getInstance().getUnique_id());//设备ID
            params.put("sys", "Android");
            params.put("sys_version", Build.VERSION.RELEASE);//系统版本
            params.put("equipment_brand", Build.BRAND);//设备品牌
            params.put("equipment_code", Build.MODEL);//设备型号
            params.put("phone_operator", AppInfo.getInstance().getPhone_operator());//手机运营商
            params.put("network", AppInfo.getInstance().getNetwork());//网络连接类型
            params.put("channel", AppInfo.getInstance().getChannel());//渠道
            params.put("jailbreak", 0);//是否越狱
            params.put("log_time", System.currentTimeMillis());//日志上报时间

            // Builds log_id as the MD5 of the current milliseconds followed by a RandomUtils value
            // in the 10000 to 99999 range. For example, millis 1000 and random 12345 give the key
            // "100012345". This reads the clock separately from log_time.
            long millis = System.currentTimeMillis();
            long randomIndex = RandomUtils.nextLong(10000L, 99999L);
            String key = millis + String.valueOf(randomIndex);
            String id = Md5Utils.getMD5Str(key);
            params.put("log_id", id);//随机ID
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }

    public Boolean isUploadUser() {
        MMKV defaultMMKV = MMKV.defaultMMKV();
        // False until setUploadUser has stored true.
        boolean uploaded = defaultMMKV.decodeBool("user_sp_key", false);
        return uploaded;
    }

    public void saveLogData(JSONObject jsonObject) {
        //获取已保存的日志
        String logData = getLogData();
        try {
            // If the stored text does not parse as an array, the exception is printed and this
            // record is dropped without being saved.
            JSONArray jsonArray = new JSONArray(logData);
            // A buffer that already holds more than 100 entries is discarded. For example, 100
            // stored entries grow to 101, and the next save resets the buffer to just the new
            // record, so at most 101 entries are stored.
            if (jsonArray.length() > 100) {
                //超过100条，清空重写
                jsonArray = new JSONArray();
            }
            jsonArray.put(jsonObject);
            setLogData(jsonArray);
            // The upload runs after setLogData, so it reads a buffer that includes this record.
            // The 11th stored entry is the first to trigger it.
            if (jsonArray.length() > 10) {
                upLoadData();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setLogData(JSONArray jsonArray) {
        MMKV defaultMMKV = MMKV.defaultMMKV();
        defaultMMKV.encode("log_sp_key", jsonArray.toString());
    }

    public void setUploadUser() {
        MMKV defaultMMKV = MMKV.defaultMMKV();
        defaultMMKV.encode("user_sp_key", true);
    }

    public void upLoadData() {
        if (uploading) {
            return;
        }
        String logData = getLogData();
        try {
            // This snapshot is what gets sent and later matched for removal; entries saved after
            // this point are not part of it.
            final JSONArray jsonArray = new JSONArray(logData);
            if (jsonArray.length() > 0) {
                uploading = true;
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("data", jsonArray);
                // The body is {"data": [buffered records]}, sent to ServerUrls.getUrl().
                PutRequest putRequest = OkGo.put(ServerUrls.getUrl());
                PutRequest upJson = (PutRequest) putRequest.upJson(jsonObject);
                upJson.execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            // A body that is not JSON or lacks "status" throws JSONException, so
                            // the logs are kept, and the flag is still cleared below.
                            JSONObject jsonObject1 = new JSONObject(response.body());
                            int status = jsonObject1.getInt("status");
                            // The sent entries are removed only when the body reports status 200; on any
                            // other status or an error the logs stay and are sent again next time.
                            if (status == 200) {
                                removeUploadedLogs(jsonArray);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        uploading = false;
                    }

                    @Override
                    public void onError(Response<String> response) {
                        uploading = false;
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 上传用户信息
     */
    public void uploadUserInfo() {
        // The phone value from ConfigManager has its digits mapped to letters. Any exception while
        // fetching it leaves ooid as "".
        String ooid = "";
        try {
            ooid = ConfigManager.getManager().getAppPhone();
            if (!TextUtils.isEmpty(ooid))
                ooid = mapDigitsToLetters(ooid);
        } catch (Exception e) {
        }

        // A final copy is kept so the anonymous callback can read it.
        final String ooidSnapshot = ooid;

        PostRequest postRequest = OkGo.post(ServerUrls.getDeviceUrl());
        PostRequest user_info = (PostRequest) postRequest.params("sys", "Android", new boolean[0])
                .params("sys_version", Build.VERSION.RELEASE, new boolean[0])
                .params("app_name", AppInfo.getInstance().getApp_name(), new boolean[0])
                .params("app_id", AppInfo.getInstance().getApp_id(), new boolean[0])
                .params("app_version", AppInfo.getInstance().getApp_version(), new boolean[0])
                .params("channel", AppInfo.getInstance().getChannel(), new boolean[0])
                .params("equipment_brand", Build.BRAND, new boolean[0])
                .params("equipment_code", Build.MODEL, new boolean[0])
                .params("unique_id", AppInfo.getInstance().getUnique_id(), new boolean[0])
                .params("ooid", ooid, new boolean[0]);
        user_info.execute(new StringCallback() {

            @Override
            public void onSuccess(Response<String> response) {
                // The uploaded flag is set only when a non-empty ooid was sent and the request
                // succeeded. An empty ooid or an error leaves it false.
                if (!TextUtils.isEmpty(ooidSnapshot)) {
                    setUploadUser();
                }
            }

            @Override
            public void onError(Response<String> response) {

            }
        });

    }

    /**
     * Entries are compared by their JSON text, so any current entry whose text equals a sent one
     * is dropped, including identical duplicates. Entries added after the snapshot are kept and
     * written back.
     */
    private void removeUploadedLogs(JSONArray sent) throws JSONException {
        Set<String> sentLogs = new HashSet<>();
        for (int i = 0; i < sent.length(); i++) {
            sentLogs.add(sent.get(i).toString());
        }
        JSONArray current = new JSONArray(getLogData());
        JSONArray remaining = new JSONArray();
        for (int i = 0; i < current.length(); i++) {
            if (!sentLogs.contains(current.get(i).toString())) {
                remaining.put(current.get(i));
            }
        }
        setLogData(remaining);
    }

    /**
     * Replaces each digit with a letter: 1 to a through 9 to i, and 0 to j. Other characters are
     * unchanged, so "105-7" becomes "aje-g".
     */
    private String mapDigitsToLetters(String value) {
        return value.replace("1", "a").replace("2", "b").replace("3", "c").replace("4", "d").replace("5", "e")
                .replace("6", "f").replace("7", "g").replace("8", "h").replace("9", "i").replace("0", "j");

    }

}
