/*
 * Shows a paged list of installable apps whose rows can start, cancel or open an install, with
 * pages fetched on a background looper thread. onCreate builds the download manager, adapter, icon
 * loader and repository, then the views, then asks for the first page. A load request goes from
 * the UI handler to handleLoadRequest, which starts ListLoaderThread if needed. That thread pulls
 * one page from the repository, wraps it as BaoKuItem objects and posts it back as
 * HANDLER_DATA_LOADED, where handleDataLoaded adds it to the download manager and refreshes the
 * adapter. Row button clicks travel the same UI handler as HANDLER_INSTALLING and are dispatched
 * on the item's state.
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
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

import analytics.autotrack.sdk.helper.ClickTracker;
import oms.mmc.app.BaseMMCActionBarActivity;
import oms.mmc.util.Logger;
import oms.mmc.util.StringUtils;
import oms.mmc.fortunetelling.cn.treasury.baoku.AppInfo;
import oms.mmc.fortunetelling.cn.treasury.baoku.AppInfoRepository;
import oms.mmc.fortunetelling.cn.treasury.baoku.AppLauncher;
import oms.mmc.fortunetelling.cn.treasury.baoku.BaoKuItem;
import oms.mmc.fortunetelling.cn.treasury.baoku.BaoKuItemManager;
import oms.mmc.fortunetelling.cn.treasury.baoku.LooperThread;
import oms.mmc.fortunetelling.cn.treasury.baoku.ThumbnailLoader;

/**
 * Acts as its own UI Handler.Callback, list click and scroll listener, and
 * BaoKuItemManager.UpdateListener.
 */
@NBSInstrumented
public class BaoKuBarActivity extends BaseMMCActionBarActivity implements Handler.Callback,
        AdapterView.OnItemClickListener, AbsListView.OnScrollListener, BaoKuItemManager.UpdateListener {

    private static final String TAG = "BaoKuActivity";

    // Message codes for the loader thread's handler
    private static final int HANDLER_REQUEST_LOAD_LISTDATA = 0;

    // Message codes for the UI handler
    private static final int HANDLER_DATA_LOADED = 1;
    /**
     * HANDLER_LOAD and HANDLER_RELOAD both go to handleLoadRequest, and RELOAD also resets the
     * repository first; these codes belong to a different handler from the loader thread's code 0,
     * so the values do not clash.
     */
    private static final int HANDLER_LOAD = 2;
    private static final int HANDLER_INSTALLING = 3;
    private static final int HANDLER_RELOAD = 4;

    private ListView listView;
    private View progressLayout;
    private View emptyLayout;
    private View footerView;
    private AppListAdapter adapter;

    private ThumbnailLoader iconLoader;
    private AppInfoRepository dataSource;
    private ListLoaderThread loaderThread;
    private BaoKuItemManager downloadManager;

    /**
     * Set by onScrollStateChanged; onScroll only loads more while this is true, so layout-time
     * scroll callbacks do not start a load.
     */
    boolean isScrolling = false;
    /**
     * Set before a load message is posted and cleared only in handleDataLoaded, so at most one
     * page request is outstanding from this activity.
     */
    boolean isLoadingData = false;

    /**
     * Created during field initialisation on the main thread with no Looper argument, so it binds
     * to the main looper and handleMessage runs on the UI thread.
     */
    private Handler handler = new Handler(this);

    /**
     * Any failure to start the activity, such as an undeclared activity, is printed and swallowed
     * rather than crashing the caller.
     */
    public static void goBaoKu(Context context) {
        try {
            context.startActivity(new Intent(context, BaoKuBarActivity.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs initData to have run first, because it installs the adapter built there.
     */
    private void initViews() {
        listView = (ListView) findViewById(R.id.baoku_listview);
        progressLayout = findViewById(R.id.progress_layout);
        LayoutInflater inflater = LayoutInflater.from(this);
        footerView = inflater.inflate(R.layout.china_baoku_list_footer_layout, null);
        emptyLayout = findViewById(R.id.baoku_empty_layout);
        View reloadBtn = findViewById(R.id.baoku_reload_btn);
        // Retrying shows the spinner again and hides the empty view before the repository is reset
        // and reloaded.
        reloadBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                ClickTracker.trackViewOnClick(view);
                progressLayout.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
                reloadData();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // The footer is added before setAdapter, which older ListView versions require for
        // footers.
        listView.addFooterView(footerView);
        progressLayout.setVisibility(View.VISIBLE);
        // The footer stays hidden until onScroll asks for a further page, and handleDataLoaded
        // hides it again.
        footerView.setVisibility(View.GONE);
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(this);
        listView.setAdapter(adapter);
    }

    /**
     * overridePendingTransition exists only from API level 5, so older platforms skip the
     * animation.
     */
    @SuppressLint("NewApi")
    public static void overridePendingTransition(Activity activity, int i, int j) {
        if (Build.VERSION.SDK_INT >= 5) {
            activity.overridePendingTransition(i, j);
        }
    }

    /**
     * Creates the objects that initViews and the loader depend on, which is why onCreate calls it
     * first.
     */
    private void initData() {
        downloadManager = new BaoKuItemManager(this, this);
        adapter = new AppListAdapter(this, downloadManager.getBaoKuItemInfoList());
        iconLoader = new ThumbnailLoader(R.drawable.china_baoku_default_icon);
        dataSource = new AppInfoRepository("1");
    }

    /**
     * The flag is set at once, before the message is handled, so a scroll callback arriving
     * meanwhile cannot queue a second load.
     */
    private void reloadData() {
        isLoadingData = true;
        handler.sendEmptyMessage(HANDLER_RELOAD);
    }

    private void loadNextPage() {
        isLoadingData = true;
        handler.sendEmptyMessage(HANDLER_LOAD);
    }

    /**
     * Unknown codes are still reported as handled by returning true.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case HANDLER_DATA_LOADED:
                return handleDataLoaded(msg);
            case HANDLER_LOAD:
            case HANDLER_RELOAD:
                handleLoadRequest(msg);
                return true;
            case HANDLER_INSTALLING:
                handleStateMessage(msg);
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestAds(false);
        requestTopView(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.china_baoku_activity_main);
        initData();
        initViews();
        // Requests the first page, and the spinner from initViews stays up until handleDataLoaded.
        loadNextPage();

        // getSupportActionBar can return null; any exception here is ignored so the screen still
        // opens.
        try {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } catch (Exception e) {
        }
    }

    /**
     * Stops icon loading and quits the loader thread; loaderThread is nulled so a later request
     * would have to build a new one.
     */
    protected void onDestroy() {
        super.onDestroy();
        iconLoader.stop();
        if (loaderThread != null) {
            loaderThread.quit();
        }
        loaderThread = null;
        downloadManager.onDestroy();
    }

    /**
     * The footer row comes after the adapter's items, so its position equals getCount() and is
     * ignored; with 10 items, position 10 is the footer.
     */
    public void onItemClick(AdapterView<?> listView, View view, int position, long id) {
        NBSActionInstrumentation.onItemClickEnter(view, position, this);
        ClickTracker.trackListView(listView, view, position);
        if (position >= adapter.getCount()) {
            NBSActionInstrumentation.onItemClickExit();
            return;
        }
        AppInfo appInfo = adapter.getItem(position).getAppInfo();
        // Items without an introduction link only log a warning and open nothing.
        if (StringUtils.isEmpty(appInfo.getIntroduceLink())) {
            Logger.w(TAG, "没有找到该简介:" + appInfo.getPluginName());
            NBSActionInstrumentation.onItemClickExit();
            return;
        }
        // The link is passed as the intent data and the AppInfo as the "appinfo" extra.
        Intent intent = new Intent(BaoKuBarActivity.this, BaoKuBrowserBarActivity.class);
        Uri uri = Uri.parse(appInfo.getIntroduceLink());
        intent.setData(uri);
        intent.putExtra("appinfo", appInfo);
        startActivity(intent);
        NBSActionInstrumentation.onItemClickExit();
    }

    /**
     * Pauses icon loading and the download manager while the screen is hidden, and onResume
     * restarts both.
     */
    protected void onPause() {
        super.onPause();
        iconLoader.pause();
        downloadManager.onPause();
    }

    protected void onResume() {
        super.onResume();
        iconLoader.resume();
        downloadManager.onResume();
    }

    /**
     * Reaching the last row (last visible position at least totalItemCount - 1) triggers a new
     * page only during a user scroll, while the repository has more pages, is not already loading
     * and no request is pending. With 20 items plus the footer, total is 21, so showing position
     * 20 qualifies.
     */
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (view.getLastVisiblePosition() >= totalItemCount - 1) {
            if (isScrolling) {
                if (dataSource.hasNext() && !dataSource.isLoading() && !isLoadingData) {
                    footerView.setVisibility(View.VISIBLE);
                    loadNextPage();
                }
            }
        }
    }

    /**
     * Both touch scrolling and fling count as scrolling; only the idle state clears the flag.
     */
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            isScrolling = true;
        } else {
            isScrolling = false;
        }
    }

    protected void onStart() {
        super.onStart();
    }

    /**
     * Download manager callback that redraws rows when item states or progress change; exceptions
     * are logged, not thrown.
     */
    public void update() {
        try {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            Logger.e(TAG, "", e);
        }

    }

    /**
     * Runs on the UI thread; msg.obj is null when the repository returned no page, and the
     * spinner, footer and flag are still reset so loading can resume later.
     */
    private boolean handleDataLoaded(Message msg) {
        List<BaoKuItem> baokuItemList = (List<BaoKuItem>) msg.obj;
        if (baokuItemList != null) {
            downloadManager.addBaoKuItemInfoList(baokuItemList);
        }
        progressLayout.setVisibility(View.GONE);
        footerView.setVisibility(View.GONE);
        // Once the repository reports no further page, the footer is removed for good, and
        // onScroll's last-row test then counts only items.
        if (!dataSource.hasNext()) {
            listView.removeFooterView(footerView);
        }
        if (downloadManager.getBaoKuItemInfoList().size() <= 0) {
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.GONE);
        }
        isLoadingData = false;
        adapter.notifyDataSetChanged();
        return true;
    }

    /**
     * The loader thread is started lazily on the first request and reused for later pages.
     */
    private void handleLoadRequest(Message msg) {
        if (loaderThread == null) {
            loaderThread = new ListLoaderThread();
            loaderThread.start();
        }
        // On reload the repository is reset before the request, so the thread's next nextData call
        // starts from the beginning.
        if (msg.what == HANDLER_RELOAD) {
            dataSource.reload();
        }
        loaderThread.requestLoader();
    }

    /**
     * Button clicks land here via sendStateMessage: state 0 queues a download, 1 and 2 cancel it,
     * and 3 opens the installed app by package name. State 4, whose button getView disables, and
     * any other value do nothing.
     */
    private void handleStateMessage(Message msg) {
        BaoKuItem item = (BaoKuItem) msg.obj;
        if (item == null) {
            return;
        }
        switch (item.getState()) {
            case 0:
                downloadManager.addDownloadTask(item);
                break;
            case 1:
            case 2:
                downloadManager.removeDownloadTask(item);
                break;
            case 3:
                AppInfo appInfo = item.getAppInfo();
                AppLauncher.openApplication(this, appInfo.getPackageName());
                break;
        }
    }

    /**
     * With flag set, the in and out animation ids go into the intent as extras, and the calling
     * activity then plays the popup-in enter animation with no exit animation. Any exception is
     * logged as a missing manifest declaration.
     */
    public static void goBaoKu(Activity activity, boolean flag) {
        try {
            Intent intent = new Intent(activity, BaoKuBarActivity.class);
            if (flag) {
                intent.putExtra("animal_in", 0);
                intent.putExtra("animal_out", R.anim.oms_mmc_popup_out);
            }
            activity.startActivity(intent);
            if (flag) {
                overridePendingTransition(activity, R.anim.oms_mmc_popup_in, 0);
            }
        } catch (Exception e) {
            Logger.w("AndroidManifest没有声明BaoKuActivity!");
        }
    }

    /**
     * Routes button clicks through the UI handler, so state changes are handled as queued messages
     * rather than inside the click callback.
     */
    private void sendStateMessage(BaoKuItem item) {
        handler.obtainMessage(HANDLER_INSTALLING, item).sendToTarget();
    }

    //---------------------
    //以下是定义的内部类
    //---------------------
    private class ListLoaderThread extends LooperThread implements Handler.Callback {

        /**
         * Handler on this thread's looper, created lazily by requestLoader; it shadows the
         * activity's handler of the same name.
         */
        private Handler handler;

        /**
         * Fixes the thread name used for the loader's looper thread.
         */
        public ListLoaderThread() {
            super("BaoKuXmlHandlerThread");
        }

        /**
         * Runs on the loader thread, and every message loads exactly one page whatever its code.
         * The download manager prepares the new items before they reach the UI thread. The
         * activity's handler must be named with BaoKuBarActivity.this because the inner field
         * hides it.
         */
        public boolean handleMessage(Message msg) {
            List<AppInfo> appInfos = dataSource.nextData();
            List<BaoKuItem> baokuItems = null;
            if (appInfos != null) {
                baokuItems = new ArrayList<BaoKuItem>();
                for (AppInfo appInfo : appInfos) {
                    baokuItems.add(new BaoKuItem(appInfo));
                }
                downloadManager.setupDownloadBaokuItem(baokuItems);
            }
            BaoKuBarActivity.this.handler.obtainMessage(HANDLER_DATA_LOADED, baokuItems).sendToTarget();
            return true;
        }

        /**
         * Called only from handleLoadRequest on the UI thread, so the lazy handler creation is not
         * raced.
         */
        public void requestLoader() {
            if (handler == null) {
                handler = new Handler(getLooper(), this);
            }
            handler.sendEmptyMessage(HANDLER_REQUEST_LOAD_LISTDATA);
        }

    }

    /**
     * Renders the items list it was given; item ids are just positions.
     */
    @NBSInstrumented
    private class AppListAdapter extends BaseAdapter implements View.OnClickListener {

        LayoutInflater inflater;
        List<BaoKuItem> items;

        public AppListAdapter(Context context, List<BaoKuItem> items) {
            this.inflater = LayoutInflater.from(context);
            this.items = items;
        }

        public int getCount() {
            return items.size();
        }

        public BaoKuItem getItem(int position) {
            return items.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Recycles rows through ViewHolder and resets visibility and enablement on every bind,
         * since a recycled row keeps the previous item's state. The action button is tagged with
         * its position so onClick can find the item.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            View view = null;
            BaoKuItem item = getItem(position);
            AppInfo appInfo = item.getAppInfo();
            if (convertView == null) {
                holder = new ViewHolder();
                view = inflater.inflate(R.layout.china_baoku_item_layout, null);
                holder.icon = (ImageView) view.findViewById(R.id.baoku_item_icon_img);
                holder.titleText = (TextView) view.findViewById(R.id.baoku_item_title_text);
                holder.messageText = (TextView) view.findViewById(R.id.baoku_item_message_text);
                holder.actionButton = (Button) view.findViewById(R.id.baoku_item_install_btn);
                holder.waitText = (TextView) view.findViewById(R.id.baoku_item_download_wait_text);
                holder.progressLayout = view.findViewById(R.id.baoku_item_progress_layout);
                holder.progressBar = (ProgressBar) view.findViewById(R.id.baoku_item_download_progressbar);
                holder.progressText = (TextView) view.findViewById(R.id.baoku_item_download_progress_text);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) convertView.getTag();
            }
            holder.titleText.setText(appInfo.getPluginName());
            String message = appInfo.getIntroduction1();
            holder.messageText.setText(message);
            // The message line is hidden by default and shown again only for states 0, 3 and 4.
            holder.messageText.setVisibility(View.INVISIBLE);
            holder.waitText.setVisibility(View.INVISIBLE);
            holder.progressLayout.setVisibility(View.GONE);
            holder.actionButton.setEnabled(true);
            holder.actionButton.setTag(position);
            holder.actionButton.setOnClickListener(this);
            if(item.isCanUpdate()) {
                holder.actionButton.setText(R.string.china_baoku_state_update);
            }
            Resources resources = BaoKuBarActivity.this.getResources();
            switch (item.getState()) {
                case 0:
                    holder.actionButton.setCompoundDrawablesWithIntrinsicBounds(null, resources.getDrawable(R.drawable.china_baoku_button_install), null, null);
                    holder.actionButton.setText(R.string.china_baoku_state_uninstall);
                    holder.messageText.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    holder.actionButton.setCompoundDrawablesWithIntrinsicBounds(null, resources.getDrawable(R.drawable.china_baoku_button_cancel), null, null);
                    holder.actionButton.setText(R.string.china_baoku_state_installing);
                    holder.progressLayout.setVisibility(View.VISIBLE);
                    holder.progressBar.setProgress(item.getProgress());
                    // "%3d%%" pads the percentage to three characters, so 7 becomes "  7%" and 100
                    // becomes "100%".
                    holder.progressText.setText(String.format("%3d%%", item.getProgress()));
                    break;
                case 2:
                    holder.actionButton.setCompoundDrawablesWithIntrinsicBounds(null, resources.getDrawable(R.drawable.china_baoku_button_cancel), null, null);
                    holder.actionButton.setText(R.string.china_baoku_state_installing);
                    holder.waitText.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    holder.actionButton.setCompoundDrawablesWithIntrinsicBounds(null, resources.getDrawable(R.drawable.china_baoku_button_open), null, null);
                    holder.actionButton.setText(R.string.china_baoku_state_installed);
                    holder.messageText.setVisibility(View.VISIBLE);
                    break;
                case 4:
                    holder.actionButton.setCompoundDrawablesWithIntrinsicBounds(null, resources.getDrawable(R.drawable.china_baoku_button_install), null, null);
                    holder.actionButton.setText(R.string.china_baoku_state_uninstall);
                    holder.actionButton.setEnabled(false);
                    holder.messageText.setVisibility(View.VISIBLE);
                    // State 4 disables the button and replaces the introduction with the stopping
                    // message.
                    holder.messageText.setText(R.string.china_baoku_message_info_stopping);
                    break;
            }
            // Icon fetching goes to the shared ThumbnailLoader, which onPause and onResume pause
            // and resume.
            iconLoader.loadAppIcon(holder.icon, appInfo.getIconUrl());
            return view;
        }

        /**
         * The tag is the row position set in getView; an untagged view is ignored.
         */
        public void onClick(View view) {
            NBSActionInstrumentation.onClickEventEnter(view, this);
            ClickTracker.trackViewOnClick(view);
            Object obj = view.getTag();
            if (obj == null) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            BaoKuItem item = getItem((Integer) obj);
            sendStateMessage(item);
            NBSActionInstrumentation.onClickEventExit();
        }

        //ListView的ViewHolder
        class ViewHolder {
            ImageView icon;
            TextView titleText;
            TextView messageText;
            Button actionButton;
            // 下载时候显示，等待的文字
            TextView waitText;
            /**
             * Holds progressBar and progressText and is shown only in state 1; state 2 shows
             * waitText instead.
             */
            View progressLayout;
            ProgressBar progressBar;
            TextView progressText;
        }
    }


}
