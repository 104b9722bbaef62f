/*
 * Shows the user's prize (coupon) list, loaded page by page, and returns the chosen prize to the
 * caller. onCreate binds the views, wires the pull-to-refresh and load-more handlers, and sets an
 * empty adapter. Each onResume triggers a refresh, and a refresh always requests page 1.
 * requestPrizes sends each page request. Its callback either replaces the list or appends to it,
 * based on currentPage. result2list also overwrites currentPage and totalPage with the page
 * numbers the server reports, so paging state follows each response. Picking a usable item ends
 * the activity with result code 10001.
 */
package oms.mmc.pay.prize;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;

import oms.mmc.R;
import oms.mmc.app.BaseMMCActivity;
import oms.mmc.pay.MMCPayController;
import oms.mmc.pay.PayIntentParams;
import oms.mmc.pay.PayOrderManager;
import oms.mmc.widget.loadmore.LoadMoreContainer;
import oms.mmc.widget.loadmore.LoadMoreHandler;
import oms.mmc.widget.loadmore.LoadMoreListViewContainer;
import oms.mmc.widget.refresh.PtrClassicFrameLayout;
import oms.mmc.widget.refresh.PtrFrameLayout;
import oms.mmc.widget.refresh.PtrHandler;
import oms.mmc.widget.refresh.PtrDefaultHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MMCPrizeActivity extends BaseMMCActivity implements View.OnClickListener {

    /**
     * Created empty in setupViews; rows arrive later through setData for page 1 and addData for
     * later pages.
     */
    private PrizeAdapter adapter;
    private PayOrderManager payService;
    private PtrClassicFrameLayout refreshLayout;
    private View reloadLayout;
    protected PayIntentParams intentParams;

    /**
     * 1-based page last requested or reported by the server; refresh resets it to 1, load-more
     * raises it, and a failed load-more lowers it again.
     */
    private int currentPage = 1;
    /**
     * Stays 0 until the first successful parse, so load-more does nothing before page 1 has
     * arrived.
     */
    private int totalPage = 0;
    private LoadMoreListViewContainer loadMoreContainer;
    private ListView listView;
    private Button reloadButton;
    private LinearLayout prizeLayout;

    /**
     * Parses one page response into entities and, as a side effect, updates currentPage and
     * totalPage. optInt yields 0 for missing page keys. On a JSONException, the entities parsed
     * before the bad element are still returned, so a broken page gives a short or empty list
     * rather than an exception.
     */
    private ArrayList<PrizeEntity> result2list(String jsonString) {
        ArrayList<PrizeEntity> alList = new ArrayList<PrizeEntity>();
        try {
            JSONObject jsonObj = new JSONObject(jsonString);
            currentPage = jsonObj.optInt("current_page");
            totalPage = jsonObj.optInt("total_page");
            JSONArray jsonArr = new JSONArray(jsonObj.optString("lists"));
            for (int i = 0; i < jsonArr.length(); i++) {
                PrizeEntity prizeEntity = new PrizeEntity();
                JSONObject obj = jsonArr.getJSONObject(i);
                prizeEntity.setPrizeid(obj.optString("prizeid"));
                prizeEntity.setPriceType(obj.optString("price_type"));//1是时光币，默认是0
                prizeEntity.setPrizeruleid(obj.optString("prizeruleid"));
                prizeEntity.setCurl(obj.optString("curl"));
                prizeEntity.setPrizestatus(obj.optInt("prizestatus"));
                prizeEntity.setPrizename(obj.optString("prizename"));
                prizeEntity.setCode(obj.optString("code"));
                prizeEntity.setNum(obj.optLong("num"));
                prizeEntity.setOvertime(obj.optString("overtime"));
                prizeEntity.setTotallimit(obj.optInt("totallimit"));
                prizeEntity.setCurrentlimit(obj.optInt("currentlimit"));
                prizeEntity.setProductid_android(obj.optString("productid_android"));
                prizeEntity.setExtra(obj.optString("extra"));
                alList.add(prizeEntity);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return alList;
    }

    private void setupViews() {
        payService = PayOrderManager.getInstance(this);
        // Every request reads userid, serverid and other fields from this object, so the activity
        // must be started with this extra set.
        intentParams = getIntent().getParcelableExtra("com_velviria_pay_intent_params");

        loadMoreContainer.useDefaultFooter();
        loadMoreContainer.setShowLoadingForFirstPage(true);
        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer frame) {
                // Example: with currentPage 2 and totalPage 3, page 3 is requested; with both at
                // 3, loading finishes and reports no more pages.
                if (currentPage < totalPage) {
                    currentPage = currentPage + 1;
                    requestPrizes(currentPage);
                } else {
                    loadMoreContainer.loadMoreFinish(false, currentPage != totalPage);
                }
            }
        });

        reloadButton.setOnClickListener(this);

        adapter = new PrizeAdapter(getActivity(), R.layout.oms_mmc_prize_listview_item);
        /**
         * 列表项目点击事件
         */
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PrizeEntity prizeEntity = (PrizeEntity) parent.getAdapter().getItem(position);
                int prizestatus = prizeEntity.getPrizestatus();
                // Only statuses 0 and 4 can be picked; the adapter labels these as "use" and
                // "waiting to activate", while other statuses do nothing on tap.
                if (prizestatus == 0 || prizestatus == 4) {
                    Intent intent = new Intent();
                    intent.putExtra("prize", prizeEntity.getPrizeid());
					/**
					 * 优惠券的名称现在为：优惠券+x时间券
					 */
                    int num = (int) prizeEntity.getNum();
                    // Same title rule as PrizeAdapter.convert, so the caller gets the text the row
                    // shows. Example: price type "1", name "P", num 5 gives "P5" plus the
                    // time-coupon string. The long num is truncated to int first.
                    if ("1".equals(prizeEntity.getPriceType()) && num != 0) {
                        intent.putExtra("prize_name", prizeEntity.getPrizename() + num + getString(R.string.com_velviria_pay_act_time_coupon));
                    } else {
                        String saleDiscount = PrizeEntity.getSaleDiscount(prizeEntity.getNum());
                        intent.putExtra("prize_name", TextUtils.isEmpty(saleDiscount) ? prizeEntity.getPrizename() : prizeEntity.getPrizename() + saleDiscount + "折");
                    }
                    setResult(10001, intent);
                    finish();
                }
            }
        });

        /**
         * view状态切换
         */
        updateViewState(null, true, false);
        listView.setAdapter(adapter);

        refreshLayout.setLastUpdateTimeRelateObject(this);
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                currentPage = 1;
                // Re-enables load-more, which may have been turned off after the last page of the
                // previous listing.
                loadMoreContainer.setHasMore(true);
                requestPrizes(currentPage);
            }
        });

        refreshLayout.setResistance(1.7f);
        refreshLayout.setRatioOfHeaderHeightToRefresh(1.2f);
        refreshLayout.setDurationToClose(200);
        refreshLayout.setDurationToCloseHeader(1000);
        refreshLayout.setPullToRefresh(false);
        refreshLayout.setKeepHeaderWhenRefresh(true);
    }

    private void findViews() {
        reloadLayout = findViewById(R.id.lingji_reload_lay);
        prizeLayout = findViewById(R.id.lingji_prize_linearlayout);
        loadMoreContainer = findViewById(R.id.load_more_list_view_container);
        listView = findViewById(R.id.lingji_prize_listview);
        refreshLayout = findViewById(R.id.lingji_prize_rotate_header);
        reloadButton = findViewById(R.id.reload_button);
    }

    /**
     * Only one page number is passed, but the callback decides between replacing and appending by
     * reading currentPage when the reply arrives, not by the requested page. Type 1 means success.
     * On failure for a later page, currentPage is rolled back so the next load-more asks for the
     * same page again.
     */
    private void requestPrizes(int page) {
        payService.asyncRequestPrize(intentParams.userid,
                intentParams.serverid,
                intentParams.prizeRuldid,
                page,
                intentParams.channel,
                intentParams.productid,
                new MMCPayController.OrderCallBack() {
                    @Override
                    public void callback(String result, int type) {
                        if (type == 1) {
                            if (currentPage == 1) {
                                updateViewState(result, false, false);
                                refreshLayout.refreshComplete();
                            } else {
                                appendPrizes(result);
                                // An empty body counts as an empty page; hasMore is true while the
                                // server-reported current page differs from the total.
                                loadMoreContainer.loadMoreFinish(TextUtils.isEmpty(result), currentPage != totalPage);
                            }
                        } else {
                            if (currentPage == 1) {
                                updateViewState(null, false, true);
                            } else {
                                currentPage = currentPage - 1;
                            }
                            refreshLayout.refreshComplete();
                            loadMoreContainer.loadMoreFinish(false, true);
                            Toast.makeText(getMMCApplication(), R.string.oms_mmc_web_net_no, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Sets which of three areas shows: the list (refreshLayout), prizeLayout, or the reload panel.
     * A non-empty result is parsed. With items, it replaces the adapter data and shows the list.
     * With no items, it shows prizeLayout. A null or empty result picks the panel from the flags:
     * init hides both panels, no error shows prizeLayout, and an error shows the reload panel.
     * Init together with an error leaves the two panels unchanged.
     */
    private void updateViewState(String result, boolean isInit, boolean isLoadingError) {
        ArrayList<PrizeEntity> alList;
        if (!TextUtils.isEmpty(result)) {
            alList = new ArrayList<PrizeEntity>();
            alList = result2list(result);
            if (alList != null && alList.size() > 0) {
                adapter.setData(alList);
                reloadLayout.setVisibility(View.GONE);
                prizeLayout.setVisibility(View.GONE);
                refreshLayout.setVisibility(View.VISIBLE);
            } else {
                prizeLayout.setVisibility(View.VISIBLE);
                reloadLayout.setVisibility(View.GONE);
            }
        } else {
            refreshLayout.setVisibility(View.VISIBLE);
            if (isInit && !isLoadingError) {
                prizeLayout.setVisibility(View.GONE);
                reloadLayout.setVisibility(View.GONE);
            } else if (!isInit && !isLoadingError) {
                prizeLayout.setVisibility(View.VISIBLE);
                reloadLayout.setVisibility(View.GONE);
            } else if (!isInit && isLoadingError) {
                prizeLayout.setVisibility(View.GONE);
                reloadLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    private void appendPrizes(String result) {
        ArrayList<PrizeEntity> alList = new ArrayList<PrizeEntity>();
        alList = result2list(result);
        // result2list has already advanced currentPage and totalPage from this page before the
        // rows are added.
        adapter.addData(alList);
    }

    @Override
    public void onClick(View v) {
        if (v == reloadButton) {
            //重新加载点击
            refreshLayout.autoRefresh();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.oms_mmc_pay_prize);
        // findViews must run first because setupViews uses every view it looks up.
        findViews();
        setupViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (refreshLayout != null) {
            // Delayed by 100 ms on the layout's message queue. It runs after the first onCreate
            // and again on every return, so the list is reloaded from page 1 each time the
            // activity resumes.
            refreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.autoRefresh();
                }
            }, 100);
        }
    }
}
