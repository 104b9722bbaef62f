/*
 * Lists downloadable apps page by page and lets the user start, cancel or open each one. Loading
 * runs as a message loop: loadMore and reloadData post code 2 or 4 to the UI handler, and
 * requestAppList hands the work to a background BaoKuLoaderThread that calls pager.nextData. The
 * result returns as code 1 to onAppsLoaded, which adds it to the manager's list and refreshes the
 * adapter. A row button click posts code 3 with its item, and onDownloadMessage acts on that
 * item's state code.
 */
package oms.mmc.fortunetelling.cn.treasury;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import oms.mmc.app.BaseMMCActivity;
import oms.mmc.util.Logger;
import oms.mmc.util.StringUtils;
import oms.mmc.fortunetelling.cn.treasury.baoku.AppInfo;
import oms.mmc.fortunetelling.cn.treasury.baoku.AppInfoRepository;
import oms.mmc.fortunetelling.cn.treasury.baoku.AppLauncher;
import oms.mmc.fortunetelling.cn.treasury.baoku.BaoKuItem;
import oms.mmc.fortunetelling.cn.treasury.baoku.BaoKuItemManager;
import oms.mmc.fortunetelling.cn.treasury.baoku.BaoKuItemManager.UpdateListener;
import oms.mmc.fortunetelling.cn.treasury.baoku.LooperThread;
import oms.mmc.fortunetelling.cn.treasury.baoku.ThumbnailLoader;
import oms.mmc.fortunetelling.cn.treasury.wdjextend_lib.util.BaokuReporter;
import oms.mmc.fortunetelling.cn.treasury.wdjextend_lib.util.PackageInfoHelper;

/**
 * app宝库列表页面
 */
@NBSInstrumented
public class BaoKuActivity extends BaseMMCActivity implements Callback, OnItemClickListener, OnScrollListener, UpdateListener {

    private ListView listView;//宝库列表
    private View progressView, footerView, emptyView;//进度视图、尾部、空记录视图

    private BaoKuItemAdapter adapter;//列表适配器

    private BaoKuLoaderThread loaderThread;//加载数据线程
    private ThumbnailLoader thumbnailLoader;//缩略图加载器

    private BaoKuItemManager manager;//宝库项管理器
    private AppInfoRepository pager;//列表分页处理器

    /**
     * True whenever the list is not idle. onScroll asks for another page only while this is true,
     * so scroll callbacks that arrive while the list is idle do not start a load.
     */
    boolean scrolling = false;//列表是否滚动
    /**
     * Set by loadMore and reloadData and cleared only in onAppsLoaded, so onScroll queues no
     * second page request before the current result arrives.
     */
    boolean loading = false;//是否正在异步加载中

    /**
     * Created on the UI thread, so every message it handles runs there, including pages posted
     * back from the loader thread.
     */
    private Handler handler = new Handler(this);//用于与数据线程的通信

    /**
     * Exceptions from startActivity, such as the activity not being declared, are printed and
     * swallowed.
     */
    public static void goBaoKu(Context context) {
        try {
            context.startActivity(new Intent(context, BaoKuActivity.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param remote   true-需要动画 false-不需要动画
     */
    public static void goBaoKu(Activity activity, boolean remote) {
        try {
            Intent intent = new Intent(activity, BaoKuActivity.class);
            // With remote set, the extras hold the exit animation pair that onBackPressed reads
            // back: entering 0, leaving oms_mmc_popup_out. Without it no extras are stored, both
            // reads fall back to -1, and back uses the default transition.
            if (remote) {
                intent.putExtra("animal_in", 0);
                intent.putExtra("animal_out", R.anim.oms_mmc_popup_out);
            }
            activity.startActivity(intent);

            if (remote) {
                // popup_in animates the new screen opening, and 0 leaves the caller's exit without
                // animation.
                overridePendingTransition(activity, R.anim.oms_mmc_popup_in, 0);
            }
        } catch (Exception e) {
            Logger.w("AndroidManifest没有声明BaoKuActivity!");
        }
    }

    @SuppressLint("NewApi")
    public static void overridePendingTransition(Activity activity, int animallIn, int animalOut) {
        // overridePendingTransition first appeared in API level 5, so on older devices the call is
        // skipped and the default transition runs.
        if (Build.VERSION.SDK_INT >= 5) {
            activity.overridePendingTransition(animallIn, animalOut);
        }
    }

    //基本属性
    @Override
    protected void setupTitle(TextView title) {
        title.setText(R.string.china_baoku_app_name);
    }

    @Override
    protected void setupBackButton(Button btn) {
        btn.setOnClickListener(new OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                c.c.d.a.a_2.trackViewOnClick(v);
                onBackPressed();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(BaoKuActivity.class.getName());

        // initData must run before initViews, because initViews installs the adapter built there.
        // The first page then goes through the same message path as every later page.
        super.onCreate(savedInstanceState);
        requestAds(false);//禁止页面广告点位
        setContentView(R.layout.china_baoku_activity_main);
        initData();//初始化数据
        initViews();//初始化控件
        loadMore();//加载数据

        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // The manager gets this activity twice: as context and as the UpdateListener whose
        // update() refreshes the list. The adapter is built on the list the manager returns, which
        // onAppsLoaded later grows through addBaoKuItemInfoList.
        manager = new BaoKuItemManager(this, this);
        adapter = new BaoKuItemAdapter(this, manager.getBaoKuItemInfoList());
        thumbnailLoader = new ThumbnailLoader(R.drawable.china_baoku_default_icon);
        pager = new AppInfoRepository("1");
    }

    private void initViews() {
        this.listView = (ListView) findViewById(R.id.baoku_listview);
        this.progressView = findViewById(R.id.progress_layout);

        this.footerView = LayoutInflater.from(this).inflate(R.layout.china_baoku_list_footer_layout, null);
        this.emptyView = findViewById(R.id.baoku_empty_layout);
        View reloadButton = findViewById(R.id.baoku_reload_btn);//重新加载按钮
        // Reload brings back the full-screen progress and hides the empty view before posting code
        // 4.
        reloadButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                c.c.d.a.a_2.trackViewOnClick(v);
                progressView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
                reloadData();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // The footer is added before setAdapter, which older ListView versions require, and it
        // starts hidden. onScroll shows it while a further page loads, and onAppsLoaded hides it
        // or removes it.
        this.listView.addFooterView(footerView);
        this.progressView.setVisibility(View.VISIBLE);
        this.footerView.setVisibility(View.GONE);

        this.listView.setOnItemClickListener(this);
        this.listView.setOnScrollListener(this);
        this.listView.setAdapter(adapter);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Code 1 carries a loaded page from the loader thread, 2 asks for the next page, 4 resets
        // the pager and asks again, and 3 carries a clicked row's item. Unknown codes are consumed
        // as well.
        switch (msg.what) {
            case 1:
                return onAppsLoaded(msg);
            case 2:
            case 4:
                requestAppList(msg);
                return true;
            case 3:
                onDownloadMessage(msg);
                return true;
        }
        return true;
    }

    /**
     * 应用列表加载完成处理
     */
    @SuppressWarnings("unchecked")
    private boolean onAppsLoaded(Message msg) {
        // obj is null when pager.nextData returned null. The views are still reset below, so the
        // progress view does not stay on screen.
        Object object = msg.obj;
        if (object != null) {
            List<BaoKuItem> items = (List<BaoKuItem>) object;
            if (items != null) {
                manager.addBaoKuItemInfoList(items);
            }
        }
        progressView.setVisibility(View.GONE);//隐藏进度
        footerView.setVisibility(View.GONE);
        // Once hasNext is false, the footer is taken out of the list instead of only being hidden.
        if (!pager.hasNext()) {
            listView.removeFooterView(footerView);//获取到最后一页则移除
        }
        // The empty view depends on the manager's whole list, not on this page, so a null or empty
        // page after earlier pages still leaves the list showing.
        if (manager.getBaoKuItemInfoList().size() <= 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
        loading = false;//不在加载
        adapter.notifyDataSetChanged();//发送刷新通知
        return true;
    }

    /**
     * 当安装列表发生变化时刷新
     */
    @Override
    public void update() {
        // The manager holds this activity as its listener from initData. The manager is built
        // before the adapter there, so a callback that early finds adapter null. Any exception
        // from the refresh is logged, not thrown.
        try {
            if (adapter != null)
                adapter.notifyDataSetChanged();
        } catch (Exception e) {
            Logger.e("BaoKuActivity", "", e);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NBSActionInstrumentation.onItemClickEnter(view, position, this);
        c.c.d.a.a_2.trackListView(parent, view, position);
        // Positions at or past the adapter count belong to the footer: with 20 items the footer
        // sits at position 20, and a tap on it is ignored.
        if (position >= adapter.getCount()) {
            NBSActionInstrumentation.onItemClickExit();
            return;
        }
        AppInfo appInfo = adapter.getItem(position).getAppInfo();
        // Items without an introduction link are ignored. Others open BaoKuBrowserActivity with
        // the link as the intent data and the AppInfo as the appinfo extra.
        if (StringUtils.isEmpty(appInfo.getIntroduceLink())) {
            String failMsg = "没有找到该简介:" + appInfo.getPluginName();
            NBSActionInstrumentation.onItemClickExit();
            return;
        }
        Intent intent = new Intent(this, BaoKuBrowserActivity.class);
        intent.setData(Uri.parse(appInfo.getIntroduceLink()));
        intent.putExtra("appinfo", appInfo);
        startActivity(intent);
        NBSActionInstrumentation.onItemClickExit();
    }

    /**
     * 发送重新加载数据
     */
    private void reloadData() {
        // Setting the flag before the message is handled keeps onScroll from queuing another page
        // meanwhile.
        loading = true;
        handler.sendEmptyMessage(4);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Icon loading and the manager are paused with the screen and resumed in onResume.
        thumbnailLoader.pause();
        manager.onPause();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(BaoKuActivity.class.getName());
        super.onResume();

        thumbnailLoader.resume();
        manager.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        thumbnailLoader.stop();
        // The loader thread is told to quit and the field cleared, so requestAppList would create
        // a fresh thread if it ran again.
        if (loaderThread != null)
            loaderThread.quit();
        loaderThread = null;
        manager.onDestroy();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Any non-idle state, touch scroll or fling, counts as scrolling.
        if (scrollState != OnScrollListener.SCROLL_STATE_IDLE) {
            scrolling = true;
        } else {
            scrolling = false;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // totalItemCount includes the footer while it is attached: with 20 items it is 21, and the
        // test holds once position 20, the footer, is visible.
        if (view.getLastVisiblePosition() >= totalItemCount - 1) {
            // A page is requested only while the user scrolls, the pager has more, and neither the
            // pager nor this activity is already loading.
            if (scrolling && pager.hasNext() && !pager.isLoading() && !loading) {
                footerView.setVisibility(View.VISIBLE);
                loadMore();
            }
        }
    }

    /**
     * 加载更多数据
     */
    private void loadMore() {
        this.loading = true;
        handler.sendEmptyMessage(2);
    }

    @SuppressWarnings("unchecked")
    private void onDownloadMessage(Message msg) {
        // The item comes from postItemState after a row's button click; a null item is ignored.
        BaoKuItem item = (BaoKuItem) msg.obj;
        if (item == null) {
            return;
        }
        // Final copy so the reporting thread below can capture it.
        final BaoKuItem item1 = item;
        //对所有数据进行处理
        switch (item.getState()) {
            case 1:
            case 2:
                manager.removeDownloadTask(item);
                break;
            case 3:
                String packageName = item.getAppInfo().getPackageName();
                AppLauncher.openApplication(this, packageName);
                break;
            case 0:
                manager.addDownloadTask(item);

                // The report runs on a new thread, so the package lookup and report call stay off
                // the UI thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        BaokuReporter.BaokuList_down(PackageInfoHelper.getPackageInfo(getApplicationContext()), item1.getAppInfo().getPackageName());
                    }
                }).start();

                break;
        }
    }

    private void postItemState(BaoKuItem item) {
        // The item is posted rather than handled at once, so its action runs in a later UI-thread
        // turn through handleMessage code 3.
        handler.obtainMessage(3, item).sendToTarget();
    }

    private void requestAppList(Message msg) {
        // The loader thread is created and started on the first request, or again after onDestroy
        // has cleared it.
        if (loaderThread == null) {
            loaderThread = new BaoKuLoaderThread();
            loaderThread.start();
        }
        // For a reload, the pager is reset here on the UI thread before the load is queued, while
        // nextData itself runs on the loader thread.
        if (msg.what == 4) {
            pager.reload();
        }
        loaderThread.requestLoader();
    }

    @Override
    public void onBackPressed() {
        // Both extras fall back to -1. Only a launch from goBaoKu with remote set, which stores 0
        // and popup_out, gets a custom exit animation, applied after finish.
        int animallIn = getIntent().getIntExtra("animal_in", -1);
        int animalOut = getIntent().getIntExtra("animal_out", -1);
        finish();
        if (animallIn != -1 && animalOut != -1) {
            overridePendingTransition(this, animallIn, animalOut);
        }
    }

    @Override
    @SuppressLint("NewApi")
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, BaoKuActivity.class.getName());
        // onBackPressed does not exist on the platform before API level 5, so there the back key
        // is routed to it here. getRepeatCount() == 0 skips auto-repeat from a held key.
        if (Build.VERSION.SDK_INT < 5) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                onBackPressed();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onRestart() {
        // Restart, start and stop only wrap the superclass calls in the same tracing
        // instrumentation as onCreate and onResume.
        NBSAppInstrumentation.activityRestartBeginIns(BaoKuActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(BaoKuActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(BaoKuActivity.class.getName());
        super.onStop();
    }

    /**
     * 下载应用项目列表列表适配器
     */
    @NBSInstrumented
    private class BaoKuItemAdapter extends BaseAdapter implements OnClickListener {
        /**
         * getCount and getItem read the list given at construction directly, so items added to it
         * show after notifyDataSetChanged.
         */
        List<BaoKuItem> items;
        LayoutInflater inflater;

        public BaoKuItemAdapter(Context context, List<BaoKuItem> list) {
            this.inflater = LayoutInflater.from(context);
            this.items = list;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public BaoKuItem getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder mHolder;
            View mView;
            BaoKuItem item = getItem(position);
            AppInfo info = item.getAppInfo();
            //如果为新建项
            if (convertView == null) {
                mHolder = new ViewHolder();
                mView = inflater.inflate(R.layout.china_baoku_item_layout, null);
                mHolder.iconView = (ImageView) mView.findViewById(R.id.baoku_item_icon_img);
                mHolder.titleView = (TextView) mView.findViewById(R.id.baoku_item_title_text);
                mHolder.messageView = (TextView) mView.findViewById(R.id.baoku_item_message_text);

                mHolder.installButton = (Button) mView.findViewById(R.id.baoku_item_install_btn);
                mHolder.waitView = (TextView) mView.findViewById(R.id.baoku_item_download_wait_text);
                mHolder.progressLayout = mView.findViewById(R.id.baoku_item_progress_layout);
                mHolder.progressBar = (ProgressBar) mView.findViewById(R.id.baoku_item_download_progressbar);
                mHolder.progressText = (TextView) mView.findViewById(R.id.baoku_item_download_progress_text);
                mView.setTag(mHolder);
            } else {
                mView = convertView;
                mHolder = (ViewHolder) mView.getTag();
            }
            //刷新数据
            mHolder.titleView.setText(info.getPluginName());//设置标题
            String msg = info.getIntroduction1();//设置描述
            mHolder.messageView.setText(msg);
            // Visibility, enabled state, tag and listener are reset on every call, because a
            // recycled row still carries the previous item's state.
            mHolder.messageView.setVisibility(View.INVISIBLE);
            mHolder.waitView.setVisibility(View.INVISIBLE);
            mHolder.progressLayout.setVisibility(View.GONE);
            mHolder.installButton.setEnabled(true);
            // The tag stores the row position so the shared onClick handler can find the item.
            mHolder.installButton.setTag(Integer.valueOf(position));
            mHolder.installButton.setOnClickListener(this);

            // The switch below sets the button text again for states 0 to 4, so this update text
            // stays only for other state values.
            if (item.isCanUpdate()) {
                mHolder.installButton.setText(R.string.china_baoku_state_update);
            }

            Resources res = BaoKuActivity.this.getResources();
            switch (item.getState()) {
                case 0:
                    mHolder.installButton.setCompoundDrawablesWithIntrinsicBounds(null, res.getDrawable(R.drawable.china_baoku_button_install), null, null);
                    mHolder.installButton.setText(R.string.china_baoku_state_uninstall);
                    mHolder.messageView.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    mHolder.installButton.setCompoundDrawablesWithIntrinsicBounds(null, res.getDrawable(R.drawable.china_baoku_button_cancel), null, null);
                    mHolder.installButton.setText(R.string.china_baoku_state_installing);
                    mHolder.progressLayout.setVisibility(View.VISIBLE);

                    mHolder.progressBar.setProgress(item.getProgress());
                    // %3d pads the number to three characters: 7 gives "  7%" and 100 gives
                    // "100%".
                    mHolder.progressText.setText(String.format("%3d%%", item.getProgress()));
                    break;
                case 2:
                    mHolder.installButton.setCompoundDrawablesWithIntrinsicBounds(null, res.getDrawable(R.drawable.china_baoku_button_cancel), null, null);
                    mHolder.installButton.setText(R.string.china_baoku_state_installing);
                    mHolder.waitView.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    mHolder.installButton.setCompoundDrawablesWithIntrinsicBounds(null, res.getDrawable(R.drawable.china_baoku_button_open), null, null);
                    mHolder.installButton.setText(R.string.china_baoku_state_installed);
                    mHolder.messageView.setVisibility(View.VISIBLE);
                    break;
                // State 4 also replaces the message with a stopping notice and disables the
                // button, so a tap posts nothing.
                case 4:
                    mHolder.installButton.setCompoundDrawablesWithIntrinsicBounds(null, res.getDrawable(R.drawable.china_baoku_button_install), null, null);
                    mHolder.installButton.setText(R.string.china_baoku_state_uninstall);
                    mHolder.messageView.setVisibility(View.VISIBLE);
                    mHolder.messageView.setText(R.string.china_baoku_message_info_stopping);
                    mHolder.installButton.setEnabled(false);
                    break;
            }
            //加载图标
            thumbnailLoader.loadAppIcon(mHolder.iconView, info.getIconUrl());
            return mView;
        }

        @Override
        public void onClick(View view) {
            NBSActionInstrumentation.onClickEventEnter(view, this);
            c.c.d.a.a_2.trackViewOnClick(view);
            //进行下载或者更新等任务
            Object tag = view.getTag();
            // Views without a tag are ignored; getView gives every install button its Integer
            // position.
            if (tag == null) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            Integer position = (Integer) view.getTag();
            BaoKuItem item = getItem(position);
            postItemState(item);
            NBSActionInstrumentation.onClickEventExit();
        }

        class ViewHolder {
            ImageView iconView;
            TextView titleView, messageView, waitView;
            View progressLayout;
            TextView progressText;
            ProgressBar progressBar;
            Button installButton;
        }
    }

    /**
     * 宝库数据加载器
     */
    private class BaoKuLoaderThread extends LooperThread implements Callback {
        /**
         * Bound to this thread's looper and created on the first requestLoader call.
         */
        private Handler handler;

        public BaoKuLoaderThread() {
            super("BaoKuXmlHandlerThread");
        }

        public void requestLoader() {
            if (handler == null) {
                handler = new Handler(getLooper(), this);
            }

            // The message code is not read; each message loads one page.
            handler.sendEmptyMessage(0);
        }

        @Override
        public boolean handleMessage(Message msg) {
            // Runs on the loader thread. It fetches the next page, wraps each AppInfo in a new
            // BaoKuItem, passes the list to manager.setupDownloadBaokuItem, then posts the list to
            // the UI handler as code 1, or null when nextData returned null.
            List<AppInfo> appList = pager.nextData();
            List<BaoKuItem> rtnLst = null;
            if (appList != null) {
                rtnLst = new ArrayList<BaoKuItem>();
                Iterator<AppInfo> iter = appList.iterator();
                while (iter.hasNext()) {
                    AppInfo app = iter.next();
                    rtnLst.add(new BaoKuItem(app));
                }
                manager.setupDownloadBaokuItem(rtnLst);
            }
            BaoKuActivity.this.handler.obtainMessage(1, rtnLst).sendToTarget();
            return true;
        }
    }

    /**
     * Public trace field that goes with the class's instrumentation annotation; this class never
     * assigns it.
     */
    public NBSTraceUnit _nbs_trace;
}
