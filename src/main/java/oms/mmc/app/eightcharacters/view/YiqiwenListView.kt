/*
 * Shows a home-screen block with three lists (masters, ShangCe questions, Touting questions) and
 * hides it unless the online switch "openHomeYqw" is on. The constructor inflates the layout,
 * wires the click targets, creates one adapter per list and starts three independent GET requests.
 * Each request's callback fills its adapter, or hides its own card when the call or the parsing
 * fails, so one list can disappear while the others stay. A host can set loadStatusListen before
 * the Touting data arrives to learn whether the first Touting row was laid out. Clicks either
 * refetch the Touting list or log a statistics event and open a web page.
 */
package oms.mmc.app.eightcharacters.view

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.GsonCallback
import com.lzy.okgo.cache.CacheMode
import com.lzy.okgo.model.Response
import oms.mmc.app.eightcharacters.R
import oms.mmc.app.eightcharacters.activity.NotificationActivity
import oms.mmc.app.eightcharacters.adapter.YiqiwenListAdapter
import oms.mmc.app.eightcharacters.entity.bean.MasterListBean
import oms.mmc.app.eightcharacters.entity.bean.ShangCeBean
import oms.mmc.app.eightcharacters.entity.bean.TouTingBean
import oms.mmc.app.eightcharacters.tools.CommonUtils
import oms.mmc.app.eightcharacters.tools.OnlineConfigUtils

/**
 * Every RecyclerView, progress bar and card is looked up by id in the inflated layout each time it
 * is used, so all ids named here must exist in include_yiqiwen_list.
 */
class YiqiwenListView : LinearLayout, View.OnClickListener {
    private var adapterOne: YiqiwenListAdapter? = null
    private var adapterTwo: YiqiwenListAdapter? = null
    private var adapterThree: YiqiwenListAdapter? = null
    /**
     * The h5 addresses are opened as pages through NotificationActivity on click; the api
     * addresses are fetched with OkGo.
     */
    private var hotQuestionMoreUrl = "https://h5.qa-portal.example/ScHotlist?id=11"
    private var teacherMoreUrl = "https://h5.qa-portal.example/usercateList?channel=cn_bazipaipan"
    private var masterListUrl = "https://api.qa-portal.example/high_service/teacher"
    private var shangCeListUrl = "https://api.qa-portal.example/sc/question"
    private var toutingListUrl = "https://api.qa-portal.example/ask/free_list"
    private var myQuestionUrl = "https://h5.qa-portal.example/quickStep1?channel=cn_bazipaipan"
    private var quickAskUrl = "https://h5.qa-portal.example/quickStep1?channel=cn_bazipaipan"
    /**
     * Called only from the first Touting load's onSuccess path, never from the refresh in onClick;
     * must be set before that response arrives to be used.
     */
    var loadStatusListen: LoadStatusListener? = null

    constructor(context: Context): this(context, null)
    /**
     * Any exception in setup, including a context that is not an Activity, hides the whole view
     * instead of crashing the host.
     */
    constructor(context: Context, attrs: AttributeSet?): super(context, attrs, 0) {
        LayoutInflater.from(getContext()).inflate(R.layout.include_yiqiwen_list, this, true)

        try {
            //在线参数控制该模块是否展示
            val openOrClose = OnlineConfigUtils.getOpenOrClose("openHomeYqw", (context as Activity).application, false)
            if (!openOrClose) {
                visibility = View.GONE
                return
            }

            // Listeners and adapters are set up before getNetData, because the callbacks
            // dereference the adapters with !!.
            bindClickListeners()
            initAdapters()
            getNetData()
        } catch (e: Exception) {
            "错误报表：" + e.message
            visibility = View.GONE
        }
    }

    /**
     * Each adapter gets a type argument: 0 for the master list, 1 for the ShangCe list and 2 for
     * the Touting list, which fills hotQuestionList.
     */
    private fun initAdapters() {
        adapterThree = YiqiwenListAdapter(0)
        adapterTwo = YiqiwenListAdapter(1)
        adapterOne = YiqiwenListAdapter(2)
        findViewById<RecyclerView>(R.id.hotQuestionListTwo).layoutManager = LinearLayoutManager(context)
        findViewById<RecyclerView>(R.id.hotQuestionListTwo).adapter = adapterTwo
        findViewById<RecyclerView>(R.id.hotQuestionListThree).layoutManager = LinearLayoutManager(context)
        findViewById<RecyclerView>(R.id.hotQuestionListThree).adapter = adapterThree
        findViewById<RecyclerView>(R.id.hotQuestionList).layoutManager = LinearLayoutManager(context)
        findViewById<RecyclerView>(R.id.hotQuestionList).adapter = adapterOne
    }

    private fun bindClickListeners() {
        findViewById<TextView>(R.id.hotQuestionChange).setOnClickListener(this)
        findViewById<TextView>(R.id.hotQuestion).setOnClickListener(this)
        findViewById<TextView>(R.id.hotQuestionTwo).setOnClickListener(this)
        findViewById<TextView>(R.id.hotQuestionThree).setOnClickListener(this)
        findViewById<TextView>(R.id.masterMoreTeacher).setOnClickListener(this)
        findViewById<TextView>(R.id.shanceMoreTeacher).setOnClickListener(this)
    }

    private fun getNetData() {
        // On any null response, body or data, the !! throws inside the try and the whole master
        // card is hidden rather than the app failing.
        getMasterList(object : GsonCallback<MasterListBean>() {
            override fun onSuccess(response: Response<MasterListBean>?) {
                try {
                    findViewById<LinearLayout>(R.id.loginProgressThree).visibility = View.GONE
                    adapterThree!!.setDataList(response!!.body()!!.data.list)
                } catch (e: Exception) {
                    findViewById<CardView>(R.id.dashi).visibility = View.GONE
                }
            }

            override fun onError(response: Response<MasterListBean>?) {
                super.onError(response)
                findViewById<CardView>(R.id.dashi).visibility = View.GONE
            }

            // A cached result goes through the same onSuccess path, so a list can be filled once
            // from cache and again from the network.
            override fun onCacheSuccess(response: Response<MasterListBean>?) {
                super.onCacheSuccess(response)
                onSuccess(response)
            }
        })

        // Same pattern as the master list: a failed or unparsable response hides the shance card
        // only.
        getShangCeList(object : GsonCallback<ShangCeBean>() {
            override fun onSuccess(response: Response<ShangCeBean>?) {
                try {
                    findViewById<LinearLayout>(R.id.loginProgressTwo).visibility = View.GONE
                    adapterTwo!!.setDataList(response!!.body()!!.data)
                } catch (e: Exception) {
                    findViewById<CardView>(R.id.shance).visibility = View.GONE
                }
            }

            override fun onError(response: Response<ShangCeBean>?) {
                super.onError(response)
                findViewById<CardView>(R.id.shance).visibility = View.GONE
            }

            override fun onCacheSuccess(response: Response<ShangCeBean>?) {
                super.onCacheSuccess(response)
                onSuccess(response)
            }
        })

        getToutingList(object : GsonCallback<TouTingBean>() {
            override fun onSuccess(response: Response<TouTingBean>?) {
                try {
                    findViewById<LinearLayout>(R.id.loginProgress).visibility = View.GONE
                    adapterOne!!.setDataList(response!!.body()!!.data.list)
                    // With a listener set, the check runs 200 ms later on the main thread:
                    // childCount 0 gives loadFalse, otherwise loadSuccess receives the first row
                    // view of hotQuestionList.
                    if (loadStatusListen != null) {
                        // 延迟等待列表完成布局后再回调加载状态
                        Handler().postDelayed(Runnable {
                            if (findViewById<RecyclerView>(R.id.hotQuestionList).childCount == 0) {
                                if (null != loadStatusListen) {
                                    loadStatusListen?.loadFalse()
                                }
                            } else {
                                loadStatusListen?.loadSuccess(findViewById<RecyclerView>(R.id.hotQuestionList).getChildAt(0))
                            }
                        }, 200)
                    } else if (null != loadStatusListen) {
                        loadStatusListen?.loadFalse()
                    }
                } catch (e: Exception) {
                    findViewById<CardView>(R.id.touting).visibility = View.GONE
                    if (loadStatusListen != null) {
                        loadStatusListen?.loadFalse()
                    }
                }
            }

            // The error path hides the card but does not call the listener.
            override fun onError(response: Response<TouTingBean>?) {
                super.onError(response)
                findViewById<CardView>(R.id.touting).visibility = View.GONE
            }

            override fun onCacheSuccess(response: Response<TouTingBean>?) {
                super.onCacheSuccess(response)
                onSuccess(response)
            }
        })
    }

    /**
     * 获取大师列表
     */
    fun getMasterList(masterListBeanJsonCallback: GsonCallback<MasterListBean>) {
        // Asks the server for three masters through the "size" parameter; the caller's callback
        // receives cache and network results.
        OkGo.get<MasterListBean>(masterListUrl)
                .params("size", 3)
                .cacheMode(CacheMode.VALID_FOR_TODAY).cacheTime(2)
                .execute(masterListBeanJsonCallback)
    }

    /**
     * 获取尚策列表
     */
    fun getShangCeList(shangCeBeanJsonCallback: GsonCallback<ShangCeBean>) {
        // No paging parameters are sent; the server decides how many ShangCe entries come back.
        OkGo.get<ShangCeBean>(shangCeListUrl)
                .cacheMode(CacheMode.VALID_FOR_TODAY).cacheTime(2)
                .execute(shangCeBeanJsonCallback)
    }

    /**
     * 获取投听列表
     */
    fun getToutingList(touTingBeanJsonCallback: GsonCallback<TouTingBean>) {
        // Used both for the first load and for the refresh button, each time with a different
        // callback.
        OkGo.get<TouTingBean>(toutingListUrl)
                .cacheMode(CacheMode.VALID_FOR_TODAY).cacheTime(2)
                .execute(touTingBeanJsonCallback)
    }

    /**
     * Each branch compares the clicked view with the view found by id, so only the six views bound
     * in bindClickListeners take effect.
     */
    override fun onClick(v: View?) {
        if(v === findViewById<TextView>(R.id.hotQuestionChange)) {
            // The refresh path reloads only the Touting list; the master and ShangCe lists stay as
            // they are.
            CommonUtils.addTongji(context.applicationContext, "v337_shouye_wenda_huanyihuan")
            // The progress bar is shown again before refetching and hidden on success or error; a
            // failed refresh keeps the current list.
            findViewById<LinearLayout>(R.id.loginProgress).visibility = View.VISIBLE
            getToutingList(object : GsonCallback<TouTingBean>() {
                // A null body keeps the current list instead of throwing out of the callback.
                override fun onSuccess(response: Response<TouTingBean>?) {
                    // Hiding the progress bar comes before the try, so it disappears even when the
                    // body is null.
                    findViewById<LinearLayout>(R.id.loginProgress).visibility = View.GONE
                    try {
                        adapterOne!!.setDataList(response!!.body()!!.data.list)
                    } catch (e: Exception) {
                    }
                }

                override fun onError(response: Response<TouTingBean>?) {
                    super.onError(response)
                    findViewById<LinearLayout>(R.id.loginProgress).visibility = View.GONE
                }

                // The cached copy is also delivered through onSuccess, so the list may update
                // twice for one tap.
                override fun onCacheSuccess(response: Response<TouTingBean>?) {
                    super.onCacheSuccess(response)
                    onSuccess(response)
                }
            })
        }else if(v === findViewById<TextView>(R.id.hotQuestion)) {
            CommonUtils.addTongji(context.applicationContext, "v337_shouye_wenda_woyexiangwen")
            NotificationActivity.gotoOnlineListPage(context, myQuestionUrl, false, true)
        }else if(v === findViewById<TextView>(R.id.hotQuestionTwo)) {
            CommonUtils.addTongji(context, "v337_shouye_wenti_more")
            NotificationActivity.gotoOnlineListPage(context, hotQuestionMoreUrl, false, true)
        }else if(v === findViewById<TextView>(R.id.hotQuestionThree)) {
            CommonUtils.addTongji(context, "v337_shouye_zixunlaoshi_gengduolaoshi")
            NotificationActivity.gotoOnlineListPage(context, teacherMoreUrl, false, true)
        }else if(v === findViewById<TextView>(R.id.shanceMoreTeacher)) {
            CommonUtils.addTongji(context.applicationContext, "v337_shouye_wenti_kuaisutiwen")
            NotificationActivity.gotoOnlineListPage(context, quickAskUrl, false, true)
        }else if(v == findViewById<TextView>(R.id.masterMoreTeacher)) {
            CommonUtils.addTongji(context.applicationContext, "v337_shouye_zixunlaoshi_kuaisutiwen")
            NotificationActivity.gotoOnlineListPage(context, quickAskUrl, false, true)
        }
    }

    /**
     * Lets the host react to the Touting list: loadSuccess gets a laid-out row view, and loadFalse
     * means no row was shown.
     */
    interface LoadStatusListener {
        fun loadSuccess(view: View)
        fun loadFalse()
    }
}
