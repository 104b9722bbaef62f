/*
 * Shows a one-page grid of up to ten apps whose details live in numbered key-value cache slots, so
 * the user can download an app that is not installed or open one that is. On creation the activity
 * shows the cached grid right away. If the tenth slot is missing, or a new calendar day has begun
 * while online, it shows a progress bar instead and posts a load request. A background
 * HandlerThread fetches app data, wraps each entry as an item and posts the list back to the
 * main-thread handler, which writes at most ten of them into cache slots and then builds the
 * pager. Taps on grid cells travel as messages through that same handler, keyed by small integer
 * codes.
 */
package oms.mmc.fortunetelling.cn.treasury.wdjextend_lib;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import analytics.autotrack.view.click.ClickTracker;
import oms.mmc.app.WebBrowserActivity;
import oms.mmc.fortunetelling.cn.treasury.BaoKuActivity;
import oms.mmc.fortunetelling.cn.treasury.R;
import oms.mmc.fortunetelling.cn.treasury.common.util.cache.store.CacheStore;
import oms.mmc.fortunetelling.cn.treasury.baoku.AppInfo;
import oms.mmc.fortunetelling.cn.treasury.baoku.AppInfoRepository;
import oms.mmc.fortunetelling.cn.treasury.baoku.AppLauncher;
import oms.mmc.fortunetelling.cn.treasury.baoku.BaoKuItem;
import oms.mmc.fortunetelling.cn.treasury.baoku.BaoKuItemManager;
import oms.mmc.fortunetelling.cn.treasury.baoku.ThumbnailLoader;
import oms.mmc.fortunetelling.cn.treasury.wdjextend_lib.adapter.GridPagerAdapter;
import oms.mmc.fortunetelling.cn.treasury.wdjextend_lib.util.BaokuReporter;
import oms.mmc.fortunetelling.cn.treasury.wdjextend_lib.util.PackageInfoHelper;

/**
 * Integer codes handled on the main thread: 1 means loaded data arrived, 2 asks for a load, 4 asks
 * for a reload before the load, and 3 carries a tapped grid item.
 */
@NBSInstrumented
public class WDJDemo extends Activity implements Handler.Callback, BaoKuItemManager.UpdateListener {

    public NBSTraceUnit _nbs_trace;
    /**
     * Private preferences file (mode 0) that holds the timestamp of the last daily refresh; only
     * isNewDay reads and writes it, through the shared editor below.
     */
    private SharedPreferences settings;
    private SharedPreferences.Editor editor;
    /**
     * Created during field initialisation, so it is bound to the looper of the thread that builds
     * the activity, the main thread; every UI change triggered by a message runs here.
     */
    private Handler handler = new Handler(this);

    /**
     * 存数据的
     */
    private CacheStore dataCache;
    /**
     * Next cache slot index for cacheItems to write. It is a field, so slot numbers continue
     * across calls within the activity's life rather than restarting at zero.
     */
    private int cachedCount = 0;

    private ArrayList<GridView> pageViews;
    private BaoKuItemManager itemManager;
    private ThumbnailLoader thumbnailLoader;
    private GridPagerAdapter pagerAdapter;
    private GridAdapter gridAdapter;
    private ViewPager viewPager;
    private AppInfoRepository dataLoader;
    /**
     * Written on the loader thread inside LoaderThread.handleMessage and handed to the main thread
     * only as the message payload.
     */
    private List<BaoKuItem> itemList;
    private LoaderThread loaderThread;
    private Thread workerThread;
    protected int currentPage;
    private ProgressBar progressBar;
    private LinearLayout pointGroup;
    private TextView rightTextView;
    private TextView leftTextView;
    /**
     * Runs on the plain worker thread started in onCreate, so gathering and reporting package
     * information stays off the main thread.
     */
    Runnable packageInfoTask = new Runnable() {

        @Override
        public void run() {
            BaokuReporter.Zhuomian_baoku(PackageInfoHelper.getPackageInfo(getApplicationContext()));
        }
    };

    /**
     * Owns the background looper that performs data fetches; each empty message sent to it
     * triggers one fetch-and-deliver cycle.
     */
    private class LoaderThread extends HandlerThread implements Handler.Callback {

        private Handler requestHandler;

        public LoaderThread() {
            super("BaoKuXmlHandlerThread");
        }

        @Override
        public boolean handleMessage(Message msg) {
            // Runs on the loader thread. A null result still produces a code-1 message with a null
            // payload, so the main thread refreshes its views either way.
            List<AppInfo> appList = dataLoader.nextData();
            itemList = null;
            if (appList != null) {
                if (itemList == null) {
                    Iterator<AppInfo> iter = appList.iterator();
                    itemList = new ArrayList<BaoKuItem>();
                    while (iter.hasNext()) {
                        itemList.add(new BaoKuItem(iter.next()));
                    }
                }
                // The manager is handed the freshly wrapped items before the list is posted, so it
                // already knows them when onDataLoaded adds them to its own list.
                itemManager.setupDownloadBaokuItem(itemList);
            }
            handler.obtainMessage(1, itemList).sendToTarget();
            return true;
        }

        /**
         * getLooper blocks until the thread's looper exists, so the handler is created lazily on
         * the first request after start() and then reused for later requests.
         */
        public void requestLoader() {
            if (requestHandler == null) {
                requestHandler = new Handler(getLooper(), this);
            }
            requestHandler.sendEmptyMessage(0);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // Only case 1 returns the result of its helper; every other code falls through to
            // return true, marking the message as handled.
            case 1:
                return onDataLoaded(msg);
            case 3:
                handleDownloadMessage(msg);
                break;
            case 4:
            case 2:
                handleLoadRequest(msg);
                break;
        }
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(WDJDemo.class.getName());
        super.onCreate(savedInstanceState);
        // initViews must run before the page listener is attached below, because it assigns
        // viewPager and also creates the thumbnail loader and item manager that the lifecycle
        // methods use.
        setContentView(R.layout.activity_extend);
        workerThread = new Thread(packageInfoTask);
        workerThread.start();

        settings = getSharedPreferences("settings", 0);
        editor = settings.edit();
        MobclickAgent.onEvent(this, "open_zhuomian_icon");
        dataCache = CacheStore.get(getApplicationContext());

        initViews();
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                NBSActionInstrumentation.onPageSelectedEnter(position, this);
                // Enables the dot for the new page and disables the dot for the old one, and only
                // then updates currentPage; reversing the order would disable the newly selected
                // dot.
                pointGroup.getChildAt(position).setEnabled(true);
                pointGroup.getChildAt(currentPage).setEnabled(false);
                currentPage = position;
                NBSActionInstrumentation.onPageSelectedExit();
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Quitting stops the loader thread's looper, and clearing the field means a later load
        // request would start a fresh thread.
        thumbnailLoader.stop();
        if (loaderThread != null)
            loaderThread.quit();
        loaderThread = null;
        itemManager.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        thumbnailLoader.pause();
        itemManager.onPause();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(WDJDemo.class.getName());
        super.onResume();
        thumbnailLoader.resume();
        itemManager.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(WDJDemo.class.getName(), "oms.mmc.fortunetelling.cn.treasury.wdjextend_lib.WDJDemo");
    }

    /**
     * Payload is the list posted by LoaderThread, or null when the fetch returned nothing; in that
     * case only the items the manager already holds are cached.
     */
    private boolean onDataLoaded(Message msg) {
        if (msg.obj != null) {
            List<BaoKuItem> appList = (List<BaoKuItem>) msg.obj;
            if (appList != null) {
                itemManager.addBaoKuItemInfoList(appList);
            }
        }
        // cacheItems reads up to ten entries from this list.
        cacheItems(itemManager.getBaoKuItemInfoList());
        // Shows the grid only once all ten slots exist; with fewer, the progress bar stays visible
        // and the pager stays hidden.
        if (hasCachedData()) {
            setupPager();
            progressBar.setVisibility(View.GONE);
            viewPager.setVisibility(View.VISIBLE);
            pointGroup.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.GONE);
            pointGroup.setVisibility(View.GONE);
        }
        return true;
    }

    private void handleLoadRequest(Message msg) {
        // Starts the loader thread on the first request only; later requests reuse it until
        // onDestroy clears it.
        if (loaderThread == null) {
            loaderThread = new LoaderThread();
            loaderThread.start();
        }
        // Code 4 calls reload on the repository before the usual request, while code 2 goes
        // straight to the request.
        if (msg.what == 4)
            dataLoader.reload();
        loaderThread.requestLoader();
    }

    private void initViews() {
        thumbnailLoader = new ThumbnailLoader(R.drawable.china_baoku_default_icon);
        dataLoader = new AppInfoRepository("1");
        pointGroup = (LinearLayout) findViewById(R.id.point_group);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        rightTextView = (TextView) findViewById(R.id.tv_right);

        rightTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                ClickTracker.trackViewOnClick(v);
                BaoKuActivity.goBaoKu(WDJDemo.this, true);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        leftTextView = (TextView) findViewById(R.id.tv_left);
        leftTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                ClickTracker.trackViewOnClick(v);
                WebBrowserActivity.goBrowser(WDJDemo.this, "http://m.portal.example");
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        viewPager = (ViewPager) findViewById(R.id.pager);
        // The activity is both the context and the update listener passed to the manager.
        itemManager = new BaoKuItemManager(this, this);
        // Fetches from the network when the cache is incomplete or, while online, the day has
        // changed; offline with an incomplete cache, the progress bar stays up and no request is sent.
        if (!hasCachedData() || (PackageInfoHelper.isNetworkAvailable(this) && isNewDay())) {

            progressBar.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.GONE);
            pointGroup.setVisibility(View.GONE);
            // Checked again because this branch is also entered when the cache is incomplete while
            // offline; in that case nothing is requested.
            if (PackageInfoHelper.isNetworkAvailable(this)) {
                sendNetworkRequest();
            }
        } else {
            setupPager();
            progressBar.setVisibility(View.GONE);
            viewPager.setVisibility(View.VISIBLE);
            pointGroup.setVisibility(View.VISIBLE);
        }
    }

    private void sendNetworkRequest() {
        // Posts code 2, so the load starts on the main thread's next turn and then moves to the
        // loader thread.
        handler.sendEmptyMessage(2);
    }

    /**
     * The item's state decides the action: 0 queues a download, 1 and 2 remove the download task,
     * and 3 launches the installed app. Any other state is ignored.
     */
    private void handleDownloadMessage(Message msg) {
        BaoKuItem item = (BaoKuItem) msg.obj;
        if (item == null)
            return;
        switch (item.getState()) {
            // 下载
            case 0:
                itemManager.addDownloadTask(item);
                // The report call runs on its own short-lived thread so the main thread is not
                // blocked; the item is captured because it is effectively final.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        BaokuReporter.ZhuomianBaoku_down(item.getAppInfo().getPackageName());
                    }
                }).start();
                break;
            case 1:
            case 2:
                itemManager.removeDownloadTask(item);
                break;
            case 3:
                AppLauncher.openApplication(this, item.getAppInfo().getPackageName());
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        BaokuReporter.ZhuomianBaoku_open(item.getAppInfo().getPackageName());
                    }
                }).start();
                break;
        }
    }

    private void setupPager() {
        // Builds exactly one page, a four-column grid backed by the ten cache slots, and one page
        // dot to match it.
        pageViews = new ArrayList<GridView>();
        GridView gridView = new GridView(this);
        gridAdapter = new GridAdapter(this);
        gridView.setAdapter(gridAdapter);
        gridView.setNumColumns(4);
        pageViews.add(gridView);
        addPageDots(pageViews.size());
        pagerAdapter = new GridPagerAdapter(this, pageViews);
        viewPager.setAdapter(pagerAdapter);
    }

    /**
     * Always reports ten cells, matching the ten cache slots 0 to 9 that cacheItems fills and
     * hasCachedData checks for.
     */
    public class GridAdapter extends BaseAdapter {
        private Context context;

        public GridAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return 10;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Cell position maps straight to a cache slot number, so position 4 reads the keys
            // ending in 4.
            AppInfo info = loadAppInfo(position);

            ViewHolder viewHolder = null;
            if (convertView != null) {
                viewHolder = (ViewHolder) convertView.getTag();
            } else {
                convertView = View.inflate(context, R.layout.grid_item, null);
                viewHolder = new ViewHolder();
                viewHolder.container = (LinearLayout) convertView.findViewById(R.id.ll_event);
                viewHolder.title = (TextView) convertView.findViewById(R.id.tv_item);
                viewHolder.icon = (ImageView) convertView.findViewById(R.id.iv_item);
                convertView.setTag(viewHolder);
            }

            if (convertView != null) {
                viewHolder = (ViewHolder) convertView.getTag();
            } else {
                convertView = View.inflate(context, R.layout.grid_item, null);
                viewHolder = new ViewHolder();
                viewHolder.container = (LinearLayout) convertView.findViewById(R.id.ll_event);
                viewHolder.title = (TextView) convertView.findViewById(R.id.tv_item);
                viewHolder.icon = (ImageView) convertView.findViewById(R.id.iv_item);
                convertView.setTag(viewHolder);
            }
            viewHolder.title.setText(String.valueOf(info.getPluginName()));
            // A cached bitmap stored under "icon" plus the icon URL is used first; only on a miss
            // does the thumbnail loader fetch the image.
            Bitmap bitmap = dataCache.getAsBitmap("icon" + info.getIconUrl());
            if (bitmap != null)
                viewHolder.icon.setImageBitmap(bitmap);
            else
                thumbnailLoader.loadAppIcon_cache(viewHolder.icon, info.getIconUrl(), context);
            // A new item is built on each bind. Its state is set from whether the package is
            // installed now, so a tap sends state 3 (open) for an installed app and state 0
            // (download) otherwise.
            final BaoKuItem item = new BaoKuItem(info);
            if (PackageInfoHelper.isAvilible(context, info.getPackageName())) {
                item.setState(3);
            } else {
                item.setState(0);
                item.setProgress(0);
            }
            viewHolder.container.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    ClickTracker.trackViewOnClick(v);
                    MobclickAgent.onEvent(WDJDemo.this, "load_app_name", info.getPluginName());
                    sendItemMessage(item);
                    info.getPluginName();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            return convertView;
        }

    }

    /**
     * Keeps the cell's child views attached to the inflated view as its tag, so a recycled view
     * skips the findViewById lookups.
     */
    static class ViewHolder {
        LinearLayout container;
        TextView title;
        ImageView icon;
    }

    /**
     * Posts code 3 so the tap's download or launch handling runs on the main handler rather than
     * inside the click callback.
     */
    private void sendItemMessage(BaoKuItem item) {
        handler.obtainMessage(3, item).sendToTarget();
    }

    /**
     * Rebuilds an AppInfo from the nine keys sharing the slot suffix. The slot must already have
     * been written, because the version code is stored as a decimal string and parsed back with
     * Long.valueOf.
     */
    private AppInfo loadAppInfo(int position) {
        AppInfo appInfo = new AppInfo();
        appInfo.setId(dataCache.getAsString("p_id" + position));
        appInfo.setPluginName(dataCache.getAsString("p_pluginName" + position));
        appInfo.setIntroduceLink(dataCache.getAsString("p_introduceLink" + position));
        appInfo.setIconUrl(dataCache.getAsString("p_iconUrl" + position));
        appInfo.setVersionCode(Long.valueOf(dataCache.getAsString("p_versionCode" + position)));
        appInfo.setVersionName(dataCache.getAsString("p_versionName" + position));
        appInfo.setPackageName(dataCache.getAsString("p_packageName" + position));
        appInfo.setPackageUrl(dataCache.getAsString("p_packageUrl" + position));
        appInfo.setIntroduction1(dataCache.getAsString("p_introduction1" + position));
        return appInfo;
    }

    /**
     * The first dot starts enabled and the rest disabled, which matches currentPage starting at 0.
     */
    private void addPageDots(int size) {
        for (int i = 0; i < size; i++) {
            ImageView iv = new ImageView(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.rightMargin = 20;
            iv.setLayoutParams(params);

            iv.setBackgroundResource(R.drawable.point_bg);
            if (i == 0) {
                iv.setEnabled(true);
            } else {
                iv.setEnabled(false);
            }
            pointGroup.addView(iv);
        }
    }

    /**
     * 1 天更新一次服务器数据
     */

    private boolean isNewDay() {
        // A stored value of 0 means no refresh has been recorded yet, so the first call saves the
        // current time and returns true.
        long timeSmp = settings.getLong("updateday", 0L);
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(timeSmp);
        int olddays = c.get(Calendar.DAY_OF_YEAR);
        Calendar nc = Calendar.getInstance();
        int newdays = nc.get(Calendar.DAY_OF_YEAR);
        if (timeSmp == 0) {
            editor.putLong("updateday", nc.getTimeInMillis()).commit();
            return true;
        } else {
            // Compares day-of-year values only. For example, stored day 45 and today 46 give a
            // distance of 1, so the current time is saved and the method returns true, while two
            // calls on the same day give 0 and return false.
            long dist = Math.abs(newdays - olddays);
            if (dist > 0) {
                // commit writes synchronously, so the new timestamp is stored before the fetch
                // decision is acted on.
                editor.putLong("updateday", nc.getTimeInMillis()).commit();
                return true;
            }
        }
        return false;
    }

    private boolean hasCachedData() {
        // The key is "p_introduction1" followed by slot 9, so this is true only when the tenth
        // slot's introduction entry has been written.
        return (dataCache.getAsString("p_introduction19") != null);
    }

    private void cacheItems(List<BaoKuItem> items) {
        // Installed items are held here during the first pass so they can be written after every
        // uninstalled item.
        List<BaoKuItem> mInstalledBaokuItems = new Vector<BaoKuItem>();
        int installedCount = 0;
        // Reads at most ten entries. Apps not yet installed are written to slots first, installed
        // ones after, so uninstalled apps fill the lowest positions the grid shows.
        for (int i = 0; i < Math.min(10, items.size()); i++) {
            BaoKuItem item = items.get(i);

            BaoKuItem baokuItem = item;
            if (!PackageInfoHelper.isAvilible(getApplicationContext(), baokuItem.getAppInfo().getPackageName())) {
                // Every field goes under its own key, the field name followed by the slot number.
                // All entries are stored with the same lifetime argument.
                dataCache.put(("p_id" + cachedCount), baokuItem.getAppInfo().getId(), 1000000);
                dataCache.put(("p_pluginName" + cachedCount), baokuItem.getAppInfo().getPluginName(), 1000000);
                dataCache.put(("p_introduceLink" + cachedCount), baokuItem.getAppInfo().getIntroduceLink(), 1000000);
                dataCache.put(("p_iconUrl" + cachedCount), baokuItem.getAppInfo().getIconUrl(), 1000000);
                // The version code is stored as a string because the cache is read back with
                // getAsString and parsed in loadAppInfo.
                dataCache.put(("p_versionCode" + cachedCount), String.valueOf(baokuItem.getAppInfo().getVersionCode()), 1000000);
                dataCache.put(("p_versionName" + cachedCount), baokuItem.getAppInfo().getVersionName(), 1000000);
                dataCache.put(("p_packageName" + cachedCount), baokuItem.getAppInfo().getPackageName(), 1000000);
                dataCache.put(("p_packageUrl" + cachedCount), baokuItem.getAppInfo().getPackageUrl(), 1000000);
                dataCache.put(("p_introduction1" + cachedCount), baokuItem.getAppInfo().getIntroduction1(), 1000000);
                cachedCount++;
                continue;
            } else {
                mInstalledBaokuItems.add(item);
                installedCount++;
                continue;
            }
        }
        // Second pass. For example, with ten items of which three are installed and cachedCount
        // starting at 0, the seven uninstalled items take slots 0 to 6 and these three take slots
        // 7 to 9.
        for (int i = 0; i < installedCount; i++) {
            BaoKuItem item = mInstalledBaokuItems.get(i);
            AppInfo appInfo = item.getAppInfo();
            dataCache.put(("p_id" + cachedCount), appInfo.getId(), 1000000);
            dataCache.put(("p_pluginName" + cachedCount), appInfo.getPluginName(), 1000000);
            dataCache.put(("p_introduceLink" + cachedCount), appInfo.getIntroduceLink(), 1000000);
            dataCache.put(("p_iconUrl" + cachedCount), appInfo.getIconUrl(), 1000000);
            dataCache.put(("p_versionCode" + cachedCount), String.valueOf(appInfo.getVersionCode()), 1000000);
            dataCache.put(("p_versionName" + cachedCount), appInfo.getVersionName(), 1000000);
            dataCache.put(("p_packageName" + cachedCount), appInfo.getPackageName(), 1000000);
            dataCache.put(("p_packageUrl" + cachedCount), appInfo.getPackageUrl(), 1000000);
            dataCache.put(("p_introduction1" + cachedCount), appInfo.getIntroduction1(), 1000000);
            cachedCount++;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Records the key press with the monitoring agent, then leaves handling to the default
        // behaviour.
        NBSActionInstrumentation.onKeyDownAction(keyCode, WDJDemo.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        // Wraps the default restart with begin and end monitoring calls.
        NBSAppInstrumentation.activityRestartBeginIns(WDJDemo.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onStart() {
        // Tells the monitoring agent the activity has started before the framework start runs.
        NBSApplicationStateMonitor.getInstance().activityStarted(WDJDemo.class.getName());
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(WDJDemo.class.getName(), "oms.mmc.fortunetelling.cn.treasury.wdjextend_lib.WDJDemo");
    }

    @Override
    protected void onStop() {
        // Reports the stop to the monitoring agent before the framework stop.
        NBSApplicationStateMonitor.getInstance().activityStopped(WDJDemo.class.getName());
        super.onStop();
    }

    @Override
    public void update() {

    }
}
