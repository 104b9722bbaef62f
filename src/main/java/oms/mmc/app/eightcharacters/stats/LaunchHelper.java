/*
 * Tracks daily launch counts and first use in PreferenceStore and writes entry and leave fields
 * into BaseApplication's global log. It also turns a ViewPager position or a product serverId into
 * a tab title through one index-to-title mapping. calculateOpenAppTimesForDay checks the first-use
 * flag that destroyDoSomething clears, so the order of those calls decides how long the
 * first-visit time keeps being rewritten. It also shows a time-limited promotion button, saves a
 * looked-up location and bumps stored buyer counters.
 */
package oms.mmc.app.eightcharacters.stats;

import static oms.mmc.app.eightcharacters.compent.BaZiPayFragment.personAnalyzeFuFeiDian;
import static oms.mmc.app.eightcharacters.compent.BaZiPayFragment.personAnalyzeTaoCan;
import static oms.mmc.app.eightcharacters.compent.BaZiPayFragment.yunchengFuFeiDian;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.velviria.base.http.HttpRequest;
import com.velviria.base.http.HttpManager;
import com.velviria.base.http.HttpService;
import com.velviria.base.http.SimpleHttpCallback;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

import mmc.image.ImageLoader;
import oms.mmc.app.eightcharacters.BaseApplication;
import oms.mmc.app.eightcharacters.R;
import oms.mmc.app.eightcharacters.activity.NotificationActivity;
import oms.mmc.app.eightcharacters.tools.BaziCalendarUtils;
import oms.mmc.app.eightcharacters.tools.CommonUtils;
import oms.mmc.util.AppInfoUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class LaunchHelper {
    private static volatile LaunchHelper instance;

    /**
     * Double-checked locking: the unsynchronised first check skips the lock once the instance
     * exists, and volatile makes the fully constructed object visible to other threads.
     */
    public static LaunchHelper getInstance() {
        if (instance == null) {
            synchronized (LaunchHelper.class) {
                if (instance == null) {
                    instance = new LaunchHelper();
                }
            }
        }
        return instance;
    }


    /**
     * Counts launches per local calendar day. Trace: the stored date is yesterday's and the count
     * is 5, so the date is replaced, the count is reset to 0, lastTimes reads 0, the
     * first-open-for-day flag is left alone and 1 is saved. A second launch that day reads 1,
     * clears that flag and saves 2.
     */
    public void calculateOpenAppTimesForDay() {
        //先判断天是否一样
        String sysNowDate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        if (!sysNowDate.equals(PreferenceStore.getManager().getOpenDate())) {//表示不是同一天
            PreferenceStore.getManager().saveOpenDate(sysNowDate);//保存天的信息
            // apply() updates the in-memory preferences at once, so the getOpenTimes read below
            // already sees this 0 before the disk write finishes.
            PreferenceStore.getManager().cleanOpenTimes();//之前是一天，清空当天启动次数，重新计算
        }
        //获取当天启动的次数
        int lastTimes = PreferenceStore.getManager().getOpenTimes();
        //判断是否除首次启动
        if (lastTimes > 0) {
            PreferenceStore.getManager().saveIsNotFirstOpenForDay();
        }
        //保存本次启动次数
        PreferenceStore.getManager().saveOpenAppTimes(lastTimes + 1);

        // getIsFirstUse stays true until destroyDoSomething stores false, so every launch before
        // that rewrites the first-visit time.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        //判断是否首次启动
        if (PreferenceStore.getManager().getIsFirstUse()) {
            //保存首次打开的时间
            PreferenceStore.getManager().saveTheFirstTimeOpenAppDateTime(format.format(new Date()));
        }
        //设置进入时间
        BaseApplication.getGlobalLog().PutContent("entry_time", format.format(new Date()));
    }


    //回收时数据处理
    public void destroyDoSomething(ViewPager mViewPager) {
        // Clearing the first-use flag stops later calculateOpenAppTimesForDay calls from rewriting
        // the first-visit time. The method then records leave time and the current tab title, with
        // leave_url always empty here, and hands off to DataUploader.uploadInfo.
        PreferenceStore.getManager().saveIsNotFirstUse();
        BaseApplication.getGlobalLog().PutContent("leave_time", CommonUtils.getCurrentTime());
        BaseApplication.getGlobalLog().PutContent("leave_url", "");
        BaseApplication.getGlobalLog().PutContent("leave_title", getCurrentTitle(mViewPager));
        //日志上传
        DataUploader.getInstance().uploadInfo();
    }

    //拿到当前title
    public String getCurrentTitle(ViewPager mViewPager) {
        // A null pager yields the literal "unknown" instead of a tab title.
        if (mViewPager == null) {
            return "unknown";
        }
        // Same mapping as getCurrentTitle(int): items 1, 2 and 3 pick their tab strings, and item
        // 0 or any other value keeps the analyze title.
        String title = BaziCalendarUtils.getString(R.string.bazi_main_tab_analyze);
        if (mViewPager.getCurrentItem() == 1) {
            title = BaziCalendarUtils.getString(R.string.bazi_main_tab_jieyi);
        } else if (mViewPager.getCurrentItem() == 2) {
            title = BaziCalendarUtils.getString(R.string.bazi_main_tab_develop);
        } else if (mViewPager.getCurrentItem() == 3) {
            title = BaziCalendarUtils.getString(R.string.bazi_main_tab_paipan_pro);
        }
        return title;
    }

    /**
     * Maps a product serverId to a tab title by trying the BaZiPayFragment tables in a fixed order
     * and passing the resulting index to getCurrentTitle(int). serverId must be non-null because
     * equals is called on it. personAnalyzeFuFeiDian needs at least 5 rows and personAnalyzeTaoCan
     * at least 3 entries, or indexing throws.
     */
    public String getCurrentTitleByServerId(String serverId) {
        boolean isFound = false;
        int serverIndex = 1;//传给getCurrentTitle(int)的序号，未匹配时为1
        // Every match sets serverIndex and breaks out of this labeled block, so the first matching
        // check decides the result.
        titile:
        {
            // These checks look only at column 0 of the last five rows: the last row gives 2, the
            // two before it give 3, and the next two give 0.
            if (serverId.equals(personAnalyzeFuFeiDian[personAnalyzeFuFeiDian.length - 1][0])) {
                serverIndex = 2;
                isFound = true;
                break titile;
            }
            if (!isFound && (serverId.equals(personAnalyzeFuFeiDian[personAnalyzeFuFeiDian.length - 3][0]) || serverId.equals(personAnalyzeFuFeiDian[personAnalyzeFuFeiDian.length - 2][0]))) {
                serverIndex = 3;
                isFound = true;
                break titile;
            }
            if (!isFound && (serverId.equals(personAnalyzeFuFeiDian[personAnalyzeFuFeiDian.length - 4][0]) || serverId.equals(personAnalyzeFuFeiDian[personAnalyzeFuFeiDian.length - 5][0]))) {
                serverIndex = 0;
                isFound = true;
                break titile;
            }
            if (!isFound) {
                // Remaining rows are scanned in every column up to index length - 7 and give 0;
                // with 10 rows, rows 0 to 3 are scanned.
                for (int i = 0; i < personAnalyzeFuFeiDian.length - 6; i++) {
                    for (int j = 0; j < personAnalyzeFuFeiDian[i].length; j++) {
                        if (serverId.equals(personAnalyzeFuFeiDian[i][j])) {
                            serverIndex = 0;
                            isFound = true;
                            break titile;
                        }

                    }
                }
            }
            if (!isFound) {

                // Any exact match in the flat yunchengFuFeiDian array gives 2.
                for (int i = 0; i < yunchengFuFeiDian.length; i++) {
                    if (serverId.equals(yunchengFuFeiDian[i])) {
                        isFound = true;
                        serverIndex = 2;
                        break titile;
                    }
                }
            }


            //套餐
            if (!isFound) {
                // Package ids: the first or last entry gives 2, the second gives 0 and the third
                // gives 3. With exactly 3 entries the third is also the last, so it yields 2.
                String[] TaoCanServerIds = personAnalyzeTaoCan;
                int length = TaoCanServerIds.length;
                if ((serverId.equals(TaoCanServerIds[0]))
                        ||
                        (serverId.equals(TaoCanServerIds[length - 1]))
                ) {

                    serverIndex = 2;
                    isFound = true;
                    break titile;
                }
                if (serverId.equals(TaoCanServerIds[1])) {

                    serverIndex = 0;
                    isFound = true;
                    break titile;
                }
                if (serverId.equals(TaoCanServerIds[2])) {

                    serverIndex = 3;
                    isFound = true;
                    break titile;
                }
            }


        }
        // Ids found in no table reach here with the default index 1 and get the jieyi title.
        String title = getCurrentTitle(serverIndex);
        return title;
    }

    /**
     * 1, 2 and 3 select the jieyi, develop and paipan_pro strings; 0 and every other value fall
     * back to the analyze string.
     */
    public String getCurrentTitle(int serverIndex) {
        String title = BaziCalendarUtils.getString(R.string.bazi_main_tab_analyze);
        if (serverIndex == 1) {
            title = BaziCalendarUtils.getString(R.string.bazi_main_tab_jieyi);
        } else if (serverIndex == 2) {
            title = BaziCalendarUtils.getString(R.string.bazi_main_tab_develop);
        } else if (serverIndex == 3) {
            title = BaziCalendarUtils.getString(R.string.bazi_main_tab_paipan_pro);
        }
        return title;
    }


    /**
     * Shows a promotion button from the "activitybutton" JSON read through AppInfoUtils when
     * isopen is true and the current time lies in the startTime to endTime window. In that case a
     * click opens url and iconUrl is loaded into the view.
     */
    public void initActivityImage(final Activity activity, ImageView iv_bottom) {
        final Context context = BaseApplication.getContext();
        String sus = AppInfoUtils.getData(context, "activitybutton");
        // Returning here leaves the view's visibility unchanged.
        if (TextUtils.isEmpty(sus) || iv_bottom == null) return;
        try {
            JSONObject jsonObject = new JSONObject(sus);
            boolean isopen = jsonObject.optBoolean("isopen", false);
            if (isopen) {
                long start = jsonObject.optLong("startTime", 0);
                long end = jsonObject.optLong("endTime", 0);
                // startTime and endTime are compared as epoch seconds, inclusive at both ends. A
                // missing value defaults to 0, so with both missing the window is 0 to 0 and the
                // current time never falls in it.
                long now = System.currentTimeMillis() / 1000;
                if (now >= start && now <= end) {
                    final String icon = jsonObject.optString("iconUrl");
                    final String url = jsonObject.optString("url");
                    // The click uses the application context captured above, not the activity.
                    iv_bottom.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 打开H5链接
                            NotificationActivity.gotoOnlineListPage(context, url, false);
                        }
                    });
                    ImageLoader.getInstance().loadUrlImage(activity, icon, iv_bottom, R.drawable.eightcharacters_suspension_button);
                    iv_bottom.setVisibility(View.VISIBLE);
                }
            } else {
                // When isopen is false or absent the button is hidden; when isopen is true but now
                // is outside the window, visibility is left as it was.
                iv_bottom.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Unparsable JSON also hides the button.
            iv_bottom.setVisibility(View.GONE);
        }
    }

    public void requestPosition(HttpService httpService) {
        // A null service falls back to the application's shared HttpManager instance.
        if (httpService == null) {
            httpService = HttpManager.getInstance(BaseApplication.getContext());
        }
        HttpRequest request = new HttpRequest.Builder(oms.mmc.util.ServerConfig.getBaseUrl(BaseApplication.getContext()) + "/v3/position.json").setMethod(0).build();
        httpService.request(request, new SimpleHttpCallback<String>() {
            @Override
            public void onSuccess(String value) {
                try {
                    // Fields map region to province, city to city and country to district, and
                    // absent fields are saved as empty strings. A parse failure throws before any
                    // save, so previous values stay.
                    JSONObject jsonObject = new JSONObject(value);
                    PreferenceStore.getManager().savePositionProvince(jsonObject.optString("region", ""));
                    PreferenceStore.getManager().savePositionCity(jsonObject.optString("city", ""));
                    PreferenceStore.getManager().savePositionDistrict(jsonObject.optString("country", ""));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Raises thirteen stored buyer counters in the default SharedPreferences (not the dataPick
     * file) by a random 0 to 49 each. Each counter is a numeric string with its own starting
     * default; e.g. on the first call caiyunTop_buy_persons reads 153255, and a draw of 17 stores
     * 153272.
     */
    public void updatePayNumbers() {
        SharedPreferences default_host1 = PreferenceManager.getDefaultSharedPreferences(BaseApplication.getContext());
        Random random1 = new Random();

        String caiyunTop_buy_persons = default_host1.getString("caiyunTop_buy_persons", "153255");
        // Integer.parseInt throws NumberFormatException if a stored value is not a plain integer,
        // which stops the remaining updates.
        int number = Integer.parseInt(caiyunTop_buy_persons);
        int ran1 = random1.nextInt(50);
        default_host1.edit().putString("caiyunTop_buy_persons", (number + ran1) + "").apply();

        String caiyunBottom_buy_persons = default_host1.getString("caiyunBottom_buy_persons", "86536");
        int number8 = Integer.parseInt(caiyunBottom_buy_persons);
        int ran9 = random1.nextInt(50);
        default_host1.edit().putString("caiyunBottom_buy_persons", (number8 + ran9) + "").apply();

        String hunlianFirst_buy = default_host1.getString("hunlianFirst_buy_persons", "135648");
        int number2 = Integer.parseInt(hunlianFirst_buy);
        int ran2 = random1.nextInt(50);
        default_host1.edit().putString("hunlianFirst_buy_persons", (number2 + ran2) + "").apply();

        String hunlianSecond_buy = default_host1.getString("hunlianSecond_buy_persons", "113869");
        int number3 = Integer.parseInt(hunlianSecond_buy);
        int ran3 = random1.nextInt(50);
        default_host1.edit().putString("hunlianSecond_buy_persons", (number3 + ran3) + "").apply();

        String hunlianThird_buy = default_host1.getString("hunlianThird_buy_persons", "96578");
        int number4 = Integer.parseInt(hunlianThird_buy);
        int ran4 = random1.nextInt(50);
        default_host1.edit().putString("hunlianThird_buy_persons", (number4 + ran4) + "").apply();

        String hunlianFourth_buy = default_host1.getString("hunlianFourth_buy_persons", "86536");
        int number5 = Integer.parseInt(hunlianFourth_buy);
        int ran5 = random1.nextInt(50);
        default_host1.edit().putString("hunlianFourth_buy_persons", (number5 + ran5) + "").apply();

        String shiye_buy = default_host1.getString("shiye_buy_persons", "108938");
        int number6 = Integer.parseInt(shiye_buy);
        int ran6 = random1.nextInt(50);
        default_host1.edit().putString("shiye_buy_persons", (number6 + ran6) + "").apply();

        String jiankang_buy = default_host1.getString("jiankang_buy_persons", "68538");
        int number7 = Integer.parseInt(jiankang_buy);
        int ran7 = random1.nextInt(50);
        default_host1.edit().putString("jiankang_buy_persons", (number7 + ran7) + "").apply();

        String minggong_buy = default_host1.getString("minggong_buy_persons", "176356");
        int number10 = Integer.parseInt(minggong_buy);
        int ran10 = random1.nextInt(50);
        default_host1.edit().putString("minggong_buy_persons", (number10 + ran10) + "").apply();

        String shishen_buy = default_host1.getString("shishen_buy_persons", "135677");
        int number11 = Integer.parseInt(shishen_buy);
        int ran11 = random1.nextInt(50);
        default_host1.edit().putString("shishen_buy_persons", (number11 + ran11) + "").apply();

        String dayun_buy = default_host1.getString("dayun_buy_persons", "142388");
        int number12 = Integer.parseInt(dayun_buy);
        int ran12 = random1.nextInt(50);
        default_host1.edit().putString("dayun_buy_persons", (number12 + ran12) + "").apply();

        String yueyun_buy = default_host1.getString("yueyun_buy_persons", "256785");
        int number13 = Integer.parseInt(yueyun_buy);
        int ran13 = random1.nextInt(50);
        default_host1.edit().putString("yueyun_buy_persons", (number13 + ran13) + "").apply();

        String nianyun_buy = default_host1.getString("nianyun_buy_persons", "189676");
        int number14 = Integer.parseInt(nianyun_buy);
        int ran14 = random1.nextInt(50);
        default_host1.edit().putString("nianyun_buy_persons", (number14 + ran14) + "").apply();
    }


}
