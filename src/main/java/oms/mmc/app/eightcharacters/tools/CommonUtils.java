/*
 * Static helpers shared across the app's screens: conversion between dp, sp and px using the
 * display metrics, package and device lookups, timestamp formatting, analytics events, clipboard
 * copy, styled text, and purchase checks over ContactPurchase. Most methods read resources through
 * BaseApplication.getContext(), so the application must already be created when they run. The only
 * shared state is the cached random index list, which getRandom fills on its first cached use and
 * then returns unchanged. getPaiPanDecode turns a network response into a PaiPanBean by taking the
 * encrypted "data" field, decrypting it and parsing the result with Gson.
 */
package oms.mmc.app.eightcharacters.tools;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import mmc.sdk.crypto.CryptoUtils;
import oms.mmc.app.eightcharacters.BaseApplication;
import oms.mmc.app.eightcharacters.R;
import oms.mmc.app.eightcharacters.payment.ContactPurchase;
import oms.mmc.app.eightcharacters.entity.PaiPanBean;
import oms.mmc.span.OnlineParamManager;
import oms.mmc.util.NetworkUtils;

import com.lzy.okgo.model.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonUtils {
    /**
     * Filled by the first getRandom call that has cacheFlag true and gives a non-empty result.
     * After that, every cached call returns this same list object whatever max it passes, so a
     * caller that changes the list changes it for all later callers.
     */
    private static List<Integer> cachedRandomList = new ArrayList<>();

    /**
     * Builds a random ordering of 0 to maxNumber-1 with each value once, by drawing values and
     * drawing again on a repeat; the map records the values already taken. For maxNumber 3 a
     * result might be [2, 0, 1], and a maxNumber of zero or less returns an empty list.
     */
    private static List<Integer> generateUniqueRandoms(int maxNumber) {
        List<Integer> numberList = new ArrayList<>();
        Map<Integer, String> numberMap = new HashMap<>();
        int i = 0;
        int number;
        while (i < maxNumber) {
            number = (int) (Math.random() * maxNumber);
            if (numberMap.get(number) != null) {
                // A repeated draw cancels the increment below, so the loop only advances when a
                // new value is added and ends once maxNumber distinct values are in the list.
                i--;
            } else {
                numberList.add(number);
                numberMap.put(number, number + "");
                System.out.println(number);
            }
            i += 1;
        }
        numberMap.clear();
        return numberList;
    }

    /**
     * Moves view into the FrameLayout with the given id inside the parent fragment's view, so the
     * fragment must be nested in a parent fragment whose view exists. The view is detached from
     * its old parent first because a ViewGroup refuses a child that already has a parent.
     */
    public static void addFloatView(Fragment fragment, int id, View view) {
        FrameLayout viewById = fragment.getParentFragment().getView().findViewById(id);
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
        viewById.addView(view);
    }

    /**
     * One argument sends only the event id; two arguments send the id with the second as its
     * value. Any other count sends nothing.
     */
    public static void addTongji(Context context, String... eventName) {
        if (eventName.length == 1) {
            MobclickAgent.onEvent(context, eventName[0]);
            String pop = eventName[0];
        }
        if (eventName.length == 2) {
            String tongji = eventName[0] + "," + eventName[1];
            MobclickAgent.onEvent(context, eventName[0], eventName[1]);
        }
    }

    public static boolean checkNetStatus() {
        Context context = BaseApplication.getContext();
        // Passes the application context to NetworkUtils and returns its answer unchanged.
        if (!NetworkUtils.hasNetWorkStatus(context, false)) {
            return false;
        }
        return true;
    }

    public static void checkPayYunShi(ContactPurchase payFortuneUtil, ImageView view, Button liuYueKaoCheBtn, int position) {
        if (view != null && liuYueKaoCheBtn != null) {
            // The visibility rules run in order and later ones override earlier ones. The fortune
            // image starts visible only when none of the three purchases is owned. An example
            // person then hides it and shows the exam button instead, and any position other than
            // 0 hides the image last. For example, an unpaid non-example person at position 1 ends
            // with both views gone.
            boolean isExample = UserTools.getDefaultPerson(BaseApplication.getContext()).getIsExample();
            //是否显示运势按钮
            if (!payFortuneUtil.isBuyDaYunLianNian() && !isPayLiuYue(payFortuneUtil, 2) && !payFortuneUtil.isBuyMeiNian(2020)) {
                view.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.GONE);
            }
            //是否显示考车按钮
            if (isExample) {
                view.setVisibility(View.GONE);
                if (liuYueKaoCheBtn != null) {
                    liuYueKaoCheBtn.setVisibility(View.VISIBLE);
                }
            } else if (liuYueKaoCheBtn != null) {
                liuYueKaoCheBtn.setVisibility(View.GONE);
            }
            if (position != 0) {
                view.setVisibility(View.GONE);
            }
        }
    }


    public static void copyToSystem(Context context, String obj) {
        // 将文本内容放到系统剪贴板里。
        String c = obj.toString();
        // Puts the text on the system clipboard as plain text and confirms with a short toast; obj
        // must not be null because toString is called on it first.
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData mClipData = ClipData.newPlainText("微信公众号", c);
        cm.setPrimaryClip(mClipData);
        Toast.makeText(context, "复制成功", Toast.LENGTH_SHORT).show();
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dp2px(float dpValue) {
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel: 10dp at
        // density 2.75 gives 27.5 + 0.5 = 28.
        final float scale = BaseApplication.getContext().getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Resolves the app label through the label resource id in the application info; returns null
     * only when the package lookup fails.
     */
    public static String getAppName(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            int labelRes = packageInfo.applicationInfo.labelRes;
            return context.getResources().getString(labelRes);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reads the APP_CHANNEL manifest meta-data. It keeps "default" when the meta-data bundle is
     * missing, the key is absent, the value is empty or the package lookup fails.
     */
    public static String getChannel(Context context) {
        String channel = "default";
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo != null) {
                Bundle metaData = appInfo.metaData;
                if (metaData != null) {
                    String metaChannel = metaData.getString("APP_CHANNEL");
                    if (metaChannel != null && !metaChannel.isEmpty()) {
                        channel = metaChannel;
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return channel;
    }

    public static String getCurrentTime(){
        // A new formatter is made on each call, so no SimpleDateFormat instance is shared between
        // calls; HH gives 24-hour time.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        Date date = new Date(System.currentTimeMillis());
        return  simpleDateFormat.format(date);
    }
    /**
     * Formats the time that is minus seconds before now, with the same pattern as getCurrentTime.
     * For minus 90 at 12:00:00 it returns 11:58:30, and a negative minus gives a later time.
     */
    public static String getGenerateOrderTime(int minus) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.SECOND, -minus);
        Date date = calendar.getTime();
        return simpleDateFormat.format(date);
    }

    public static String getOnLineData(String type) {
        // Looks up an online parameter by key and returns an empty string when no value is set.
        return OnlineParamManager.getInstance().getKey(BaseApplication.getContext(), type, "");
    }

    /**
     * Returns null when the response or its body is null, or when the body has no valid JSON
     * "data" string. Otherwise the data value is decrypted with CryptoUtils using fixed key
     * arguments, and Gson maps the resulting JSON text onto PaiPanBean.
     */
    public static PaiPanBean getPaiPanDecode(Response<String> response) {
        if (response == null) return null;
        if (response.body() == null) return null;

        Gson gson = new Gson();
        PaiPanBean bean = null;

        String body = response.body();
        try {
            JSONObject jsonObject = new JSONObject(body);
            String decodeStr = jsonObject.getString("data");

            String data = CryptoUtils.decryptData(decodeStr, "abcdefghijklmnop", "abcdefghijklmnop");
            bean = gson.fromJson(data, PaiPanBean.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (bean == null) {
            return null;
        }

        return bean;
    }

    /**
     * Returns the line-1 number from the telephony service. Reading it can throw, for example
     * without phone-state permission, and any exception is swallowed so the empty default remains.
     */
    public static String getPhoneNumber() {
        TelephonyManager telephonyManager = ((TelephonyManager) BaseApplication.getContext().getSystemService(Context.TELEPHONY_SERVICE));
        String mPhoneNumber = "";
        try {
            mPhoneNumber = telephonyManager.getLine1Number();
        } catch (Exception ex) {
            // 读取失败时返回空号码
        }

        // Turns null into an empty string so callers never receive null.
        if (mPhoneNumber == null || mPhoneNumber.isEmpty()) {
            mPhoneNumber = "";
        }
        return mPhoneNumber;
    }

    /**
     * With cacheFlag false, every call returns a fresh ordering of 0 to max-1. With cacheFlag
     * true, the first non-empty result is stored and later cached calls return it even if max
     * differs. A max of zero leaves the cache empty, so the next cached call generates again.
     */
    public static List<Integer> getRandom(int max, boolean cacheFlag) {
        if (cacheFlag) {
            if (cachedRandomList.size() == 0) {
                cachedRandomList = generateUniqueRandoms(max);
                return cachedRandomList;
            }
            return cachedRandomList;
        }

        return generateUniqueRandoms(max);
    }

    /**
     * Joins two string resources so that only the second part takes the color span and a 12dp
     * size; the true flag makes the size density-independent. If the first string has 5 characters
     * and the second 3, both spans cover indices 5 to 8.
     */
    public static SpannableStringBuilder getSpaBuilder() {
        Resources resources = BaseApplication.getContext().getResources();
        String str1 = resources.getString(R.string.bazi_wx_look1_tv);
        String str2 = resources.getString(R.string.bazi_wx_look2_tv);
        SpannableStringBuilder builder = new SpannableStringBuilder(str1);
        builder.append(str2);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(resources.getColor(R.color.bazi_person_radio_btn_def));
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(12, true);
        // EXCLUSIVE_INCLUSIVE gives text appended at the end the color. The size span below uses
        // INCLUSIVE_EXCLUSIVE, so text inserted at its start gets the size but text appended at
        // the end does not.
        builder.setSpan(colorSpan, str1.length(), builder.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        builder.setSpan(sizeSpan, str1.length(), builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return builder;
    }

    /**
     * Returns the versionName from the package info, or null when the package lookup fails.
     */
    public static String getVersionName(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * True only when all twelve months are bought for the given year argument. The first unbought
     * month returns false, so a missing month 1 stops the loop at once.
     */
    public static boolean isPayLiuYue(ContactPurchase contactPurchase, int year) {
        for (int i = 1; i < 13; i++) {
            if (!contactPurchase.isBuyLiuYue(year, i)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Checks months 1 to 12 under year argument 1, then again under year argument 2, and returns
     * true at the first bought month. It returns false only when all 24 checks fail.
     */
    public static boolean isPayLiuYueAny(ContactPurchase contactPurchase) {
        for (int i = 1; i < 13; i++) {
            if (contactPurchase.isBuyLiuYue(1, i)) {
                return true;
            }
        }

        for (int i = 1; i < 13; i++) {
            if (contactPurchase.isBuyLiuYue(2, i)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Inverse of dp2px with the same rounding: 45px at density 3 gives 15 + 0.5, which truncates
     * to 15.
     */
    public static int px2dp(float pxValue) {
        final float scale = BaseApplication.getContext().getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * Uses scaledDensity instead of density so that the user's font size setting is applied: 36px
     * at scaledDensity 3 gives 12.5, which truncates to 12sp.
     */
    public static int px2sp(float pxValue) {
        final float fontScale = BaseApplication.getContext().getResources().getDisplayMetrics().scaledDensity;
        return (int) (pxValue / fontScale + 0.5f);
    }

    /**
     * Renders logText as HTML into textView. Any exception is only printed, so if parsing fails
     * the view keeps its previous text.
     */
    public static void setTvHtml(TextView textView, String logText) {
        try {
            textView.setText(Html.fromHtml(logText));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 根据手机的分辨率从 sp 的单位 转成为 px(像素)
     */
    public static int sp2px(float spValue) {
        // Rounds to the nearest pixel: 14sp at scaledDensity 2.5 gives 35 + 0.5, which truncates
        // to 35.
        final float fontScale = BaseApplication.getContext().getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }
}
