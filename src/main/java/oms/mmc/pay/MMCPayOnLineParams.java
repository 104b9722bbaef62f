/*
 * Turns a JSON array of payment modes into a list of these objects, then puts recommended modes
 * first and drops the modes that have no payment implementation. getDefaultParams reads the JSON
 * from one of two string resources, chosen by the GM switch, and hands it to getParams.
 * getFinalParams takes a list from getParams, sorts it and prunes it in place. The Parcelable
 * members let one entry travel inside a Bundle or Intent with its five string fields.
 */
package oms.mmc.pay;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

import oms.mmc.R;
import oms.mmc.pay.alipay.AlipayPayment;
import oms.mmc.pay.unionpay.UnionPayAssist;
import oms.mmc.pay.wxpay.WXPay;
import oms.mmc.util.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MMCPayOnLineParams implements Parcelable {
    private static final String TAG = "MMCPayOnLineParams";

    public MMCPayOnLineParams() {

    }

    /**
     * 返回默认支付在线支付方式,GM 支付开关是会影响在线参数中的值
     *
     * @param useGm 是否使用GM 支付， true 表示 使用false表示不使用
     * @return 支付在线支付方式
     */
    public static List<MMCPayOnLineParams> getDefaultParams(Context context, boolean useGm) {
        String string;
        // With useGm true the GM variant of the default JSON is parsed, and without it the plain
        // one. Both go through the same parser, so both strings must have the same
        // array-of-objects shape.
        if (useGm) {
            string = context.getString(R.string.com_velviria_pay_default_online_params_gm);
        } else {
            string = context.getString(R.string.com_velviria_pay_default_online_params);
        }
        return getParams(string);
    }

    /**
     * 按是否推荐排序，并移除未提供对应支付实现的支付方式
     *
     * @param payOnLineParams 支付配置返回的在线参数
     * @param alipay          如果为空，则移除支付宝支付
     * @param wxPay           如果为空，则移除微信支付
     * @param unionPay        如果为空，则移除银联支付
     */
    public static List<MMCPayOnLineParams> getFinalParams(List<MMCPayOnLineParams> payOnLineParams,
                                                          AlipayPayment alipay, WXPay wxPay, UnionPayAssist unionPay) {
        // Collections.sort is stable. A "1" moves ahead of a "0", and every other pair compares
        // equal and keeps its input order. For example ["0" ali, "1" wx] becomes [wx, ali]. Each
        // isRecommend must be non-null, or equals throws a NullPointerException.
        Collections.sort(payOnLineParams, new Comparator<MMCPayOnLineParams>() {
            @Override
            public int compare(MMCPayOnLineParams o1, MMCPayOnLineParams o2) {
                if (o1.isRecommend.equals("1") && o2.isRecommend.equals("0")) {
                    return -1;
                }
                if (o1.isRecommend.equals("0") && o2.isRecommend.equals("1")) {
                    return 1;
                }
                return 0;
            }
        });
        // The list is pruned while it is walked. After a remove the next element shifts down into
        // index i, so i-- undoes the loop's i++. For example [ali, "9", wx] with every
        // implementation present: i=1 removes "9", i goes back to 0 and then forward to 1, and wx
        // is checked. The continue branches skip the i-- because nothing shifted.
        for (int i = 0; i < payOnLineParams.size(); i++) {
            MMCPayOnLineParams params = payOnLineParams.get(i);
            if (params.paymodeId.equals(ALI_PAY_MODE_ID)) {
                if (alipay != null) {
                    continue;
                }
                payOnLineParams.remove(i);
            } else if (params.paymodeId.equals(WX_PAY_MODE_ID)) {
                if (wxPay != null) {
                    continue;
                }
                payOnLineParams.remove(i);
            } else if (params.paymodeId.equals(UNION_PAY_MODE_ID)) {
                if (unionPay != null) {
                    continue;
                }
                payOnLineParams.remove(i);
            } else if (params.paymodeId.equals(GM_PAY_MODE_ID)) {
                // GM is kept even with no implementation, because none of the three arguments
                // governs it.
                continue;
            } else {
                // Any id other than "1" to "4" is dropped.
                payOnLineParams.remove(i);
            }
            i--;
        }
        // The caller's list itself is sorted and shortened and then returned, so it must be
        // mutable. The LinkedList from getParams is.
        return payOnLineParams;
    }

    /**
     * 将支付方式的 JSON 字符串解析为在线支付参数
     *
     * @param payModeStr com_velviria_pay_default_online_params 字符串
     * @return 支付在线支付方式
     */
    public static List<MMCPayOnLineParams> getParams(String payModeStr) {
        // The result is never null. Empty input or input that fails to parse yields an empty list,
        // or a shorter one.
        List<MMCPayOnLineParams> payOnLineParams = new LinkedList<>();
        if (!TextUtils.isEmpty(payModeStr)) {
            try {
                // Each entry is added as soon as it is parsed. If a later element fails, for
                // example with a missing key (getString throws), the loop stops, the earlier
                // entries stay in the list, and the error is logged.
                JSONArray jsonArray = new JSONArray(payModeStr);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    MMCPayOnLineParams params = new MMCPayOnLineParams();
                    params.paymodeId = jsonObject.getString("paymodeId");
                    params.isRecommend = jsonObject.getString("isRecommend");
                    params.paymodeName = jsonObject.getString("paymodeName");
                    params.recommendString = jsonObject.getString("recommendString");
                    params.description = jsonObject.getString("description");
                    payOnLineParams.add(params);
                }

            } catch (JSONException e) {
                Logger.e(TAG, "values/string 下面的com_mmc_pay_default_online_params字符串配置出错或者友盟在线参数配置出错", e);
            }
        } else {
            Logger.e(TAG, "values/string 下面的com_mmc_pay_default_online_params字符串配置出错或者友盟在线参数配置为空");
        }
        return payOnLineParams;
    }

    /**
     * isRecommend is compared with "1" and "0" when sorting, and paymodeId with the mode-id
     * constants below.
     */
    public String paymodeId;
    public String paymodeName;
    public String isRecommend;
    public String recommendString;
    public String description;

    /**
     * These are matched against paymodeId in getFinalParams.
     */
    public static final String ALI_PAY_MODE_ID = "1";
    public static final String WX_PAY_MODE_ID = "2";
    public static final String UNION_PAY_MODE_ID = "3";
    public static final String GM_PAY_MODE_ID = "4";

    @Override
    public String toString() {
        return "MMCPayOnLineParams={" + "paymodeId='" + paymodeId + '\'' + ", paymodeName='" + paymodeName + '\'' + ", isRecommend='" + isRecommend + '\''
                + ", recommendString='" + recommendString + '\'' + ", description='" + description + '\'' + '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor exactly, because a
        // Parcel stores values by position, not by name.
        dest.writeString(this.paymodeId);
        dest.writeString(this.paymodeName);
        dest.writeString(this.isRecommend);
        dest.writeString(this.recommendString);
        dest.writeString(this.description);
    }

    public MMCPayOnLineParams(String paymodeId, String paymodeName, String isRecommend, String recommendString, String description) {
        this.paymodeId = paymodeId;
        this.paymodeName = paymodeName;
        this.isRecommend = isRecommend;
        this.recommendString = recommendString;
        this.description = description;
    }

    /**
     * The fields are read in the same order writeToParcel wrote them.
     */
    protected MMCPayOnLineParams(Parcel in) {
        this.paymodeId = in.readString();
        this.paymodeName = in.readString();
        this.isRecommend = in.readString();
        this.recommendString = in.readString();
        this.description = in.readString();
    }

    /**
     * Android uses CREATOR to rebuild entries and arrays of entries from a Parcel.
     */
    public static final Creator<MMCPayOnLineParams> CREATOR = new Creator<MMCPayOnLineParams>() {
        @Override
        public MMCPayOnLineParams createFromParcel(Parcel source) {
            return new MMCPayOnLineParams(source);
        }

        @Override
        public MMCPayOnLineParams[] newArray(int size) {
            return new MMCPayOnLineParams[size];
        }
    };
}
