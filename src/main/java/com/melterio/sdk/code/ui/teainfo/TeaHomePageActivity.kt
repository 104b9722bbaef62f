/*
 * Shows a teacher's home page: a fixed header list with the teacher and seniority items, a
 * scrolling list with profile, service and evaluation items, three tabs kept in step with that
 * scroll, and a bottom bar with a price and an order button. onCreate reads the teacher id and
 * asks TeaInfoViewModel for teacher info, and the observers build both lists from the results that
 * follow. Choosing a service fetches its price from ChatViewModel, which shows the bottom bar, and
 * ordering creates an order whose number is handed to payment. The flags tabSelectInProgress and
 * ignoreTabSelect are shared by the scroll, tab and touch listeners, so that a scroll driven by a
 * tab and a tab driven by a scroll do not set each other off.
 */
package com.melterio.sdk.code.ui.teainfo

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.MultiTypeAdapter
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.melterio.sdk.R
import com.melterio.sdk.MelteRioSdk
import com.melterio.sdk.code.dialog.WaitLoadingController
import com.melterio.sdk.code.model.http.CreateOrderResult
import com.melterio.sdk.code.model.http.EvaluateResult
import com.melterio.sdk.code.model.http.HttpListModel
import com.melterio.sdk.code.model.http.HttpModel
import com.melterio.sdk.code.model.http.ServerPriceResult
import com.melterio.sdk.code.model.http.TeacherServiceResult
import com.melterio.sdk.code.model.http.User
import com.melterio.sdk.code.ui.teainfo.item.EvaluateBinder
import com.melterio.sdk.code.ui.teainfo.item.NoCommentBinder
import com.melterio.sdk.code.ui.teainfo.item.SpaceBinder
import com.melterio.sdk.code.ui.teainfo.item.TeaInfoTopViewBinder
import com.melterio.sdk.code.ui.teainfo.item.TeacherInfoBinder
import com.melterio.sdk.code.ui.teainfo.item.teacherseniorty.TeacherSeniorityAdapter
import com.melterio.sdk.code.ui.teainfo.model.PlaceholderModel
import com.melterio.sdk.code.ui.teainfo.model.ReservedModel
import com.melterio.sdk.code.ui.teainfo.model.TeacherProfileModel
import com.melterio.sdk.code.ui.teainfo.model.TeacherSeniorityModel
import com.melterio.sdk.code.viewModel.ChatViewModel
import com.melterio.sdk.code.viewModel.TeaInfoViewModel
import com.melterio.sdk.constants.ChatPageIds
import com.melterio.sdk.ui.bindView
import com.melterio.sdk.ui.click
import com.melterio.sdk.ui.dp2px
import com.melterio.sdk.ui.isNonNull
import com.melterio.sdk.ui.isNull
import com.melterio.sdk.ui.setGone
import com.melterio.sdk.ui.setVisible
import com.melterio.sdk.ui2.PayResultHandler
import com.melterio.sdk.ui2.SpanTextBuilder
import com.melterio.sdk.ui2.statusbar.StatusBarUtils
import com.melterio.sdk.widget.StatusView
import kotlin.math.abs

class TeaHomePageActivity : AppCompatActivity() {
    private val statusView by lazy { bindView<StatusView>(R.id.statusView) }
    private val refreshView by lazy { bindView<SmartRefreshLayout>(R.id.refresh_view) }
    private val recyclerViewTop by lazy { bindView<RecyclerView>(R.id.recyclerview_top) }
    private val recyclerView by lazy { bindView<RecyclerView>(R.id.recycler_view) }
    private val bottomView by lazy { bindView<RelativeLayout>(R.id.bottom_view) }
    private val chatButton by lazy { bindView<TextView>(R.id.tv_consult) }
    private val priceView by lazy { bindView<TextView>(R.id.tv_service_price) }
    private val orderButton by lazy { bindView<TextView>(R.id.tv_order_now) }
    private val tabLayout by lazy { bindView<TabLayout>(R.id.tab_layout) }
    /**
     * Shown before createOrder is sent and hidden in the createOrderResult observer, whether or
     * not the order succeeded.
     */
    private val loadingController by lazy { WaitLoadingController(this, this) }

    /**
     * Built directly rather than through ViewModelProvider, and used only for the price and order
     * requests and their results.
     */
    val chatViewModel: ChatViewModel = ChatViewModel()
    private val viewModel by lazy { ViewModelProvider(this).get(TeaInfoViewModel::class.java) }

    /**
     * Backing list for topAdapter, which reads it by reference, so each change must be followed by
     * a notify call.
     */
    private val topItems by lazy { ArrayList<Any>() }
    private val topAdapter by lazy { MultiTypeAdapter(topItems) }
    /**
     * Vertical scrolling is turned off so the header list only lays out its items and never takes
     * the scroll gesture.
     */
    private val topLayoutManager by lazy { MyLayoutManager(this) }

    private val items by lazy { ArrayList<Any>() }
    private val adapter by lazy { MultiTypeAdapter(items) }
    private val layoutManager by lazy { LinearLayoutManager(this) }

    class MyLayoutManager(context: Context) : LinearLayoutManager(context) {
        override fun canScrollVertically(): Boolean {
            return false
        }
    }

    /**
     * scrollY at the first scroll event after comment mode turns on with more than three comments;
     * it stays at that value from then on, since it is only assigned while it is 0.
     */
    private var tabSwitchOffset = 0
    /**
     * True from a tab tap until the next touch on the list, so the scroll listener ignores scrolls
     * caused by the tab.
     */
    var tabSelectInProgress = false
    private var scrollThreshold = 0
    private var snapDistance = 0
    var commentCount = 0
    /**
     * Set by the scroll listener before it selects a tab, so onTabSelected consumes it instead of
     * scrolling the list back.
     */
    var ignoreTabSelect = false
    /**
     * Running sum of dy, clamped at zero before each addition, so it only approximates the real
     * scroll position.
     */
    private var scrollY = 0
    private var commentTabActive = false

    var teacherUid = ""
    /**
     * Empty while no service is chosen; otherwise the id whose price is shown and which
     * createOrder receives.
     */
    var serviceId = ""

    /**
     * The touch listener never calls performClick and returns false, so the list still handles
     * every touch itself.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun setupRecyclerViews() {
        recyclerView.apply {
            itemAnimator = null
            layoutManager = this@TeaHomePageActivity.layoutManager
            adapter = this@TeaHomePageActivity.adapter
            setupScrollSync()
            setOnTouchListener(TouchListener(this, this@TeaHomePageActivity))
        }

        recyclerViewTop.apply {
            itemAnimator = null
            layoutManager = topLayoutManager
            adapter = topAdapter
            isNestedScrollingEnabled = false
        }
    }

    /**
     * Registers a new binder for TeacherSeniorityModel each time teacher info arrives, built from
     * that user's work year, title and introduction.
     */
    private fun addSeniorityItem(user: User) {
        val seniorityAdapter =
            TeacherSeniorityAdapter(this, user.workYear, user.jobTitle, user.introduce) {}
        topAdapter.register(TeacherSeniorityModel::class.java, seniorityAdapter)
    }

    private fun setupListeners() {
        // Asks for the teacher again and hides the bottom bar, with the chat button shown, until a
        // new price result brings it back.
        refreshView.setOnRefreshListener {
            viewModel.getTeaInfo(teacherUid)
            bottomView.visibility = View.GONE
            setVisible(chatButton)
        }

        priceView.click {
            MelteRioSdk.goChat(this, teacherUid)
        }

        orderButton.click {
            loadingController.showWait()
            chatViewModel.createOrder(serviceId, teacherUid)
        }

        chatButton.click {
            MelteRioSdk.goChat(this, teacherUid)
            MelteRioSdk.melteRioEvent?.onEventClick(
                this,
                ChatPageIds.CHAT_TEACHER_MAIN_CALL,
                ChatPageIds.CHAT_TEACHER_MAIN_CALL_CN
            )
        }

        // Tab positions follow the order of the addTab calls below: 0 introduction, 1 services, 2
        // comments.
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // This selection came from the scroll listener, so the list is already in place
                // and must not be scrolled again.
                if (ignoreTabSelect) {
                    ignoreTabSelect = false
                    return
                }
                tabSelectInProgress = true
                when (tab.position) {
                    0 -> recyclerView.smoothScrollToPosition(0)
                    2 -> layoutManager.scrollToPosition(items.size - 1)
                    // Jumping to the end first makes the smooth scroll run upward, so
                    // LinearLayoutManager stops with item 1 at the top edge; the post waits for
                    // the jump to be laid out.
                    1 -> {
                        recyclerView.scrollToPosition(items.size - 1)
                        recyclerView.post { recyclerView.smoothScrollToPosition(1) }
                    }
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}
            // A reselect does not reach onTabSelected, so the flag set by the scroll listener is
            // cleared here instead.
            override fun onTabReselected(tab: TabLayout.Tab) {
                ignoreTabSelect = false
            }
        })

        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.chat_introduce)))
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.chat_server)))
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.chat_comment)))

        val statusHeight = StatusBarUtils.getStatusBarHeight(this)
        val holderView = findViewById<View>(R.id.holderView)
        val holderParams = holderView.layoutParams as LinearLayout.LayoutParams
        // As the app bar collapses, holderView grows from 0 to the status bar height; with a
        // status bar of 72 px, verticalOffset at half of totalScrollRange gives offset -0.5 and a
        // height of 36 px.
        findViewById<AppBarLayout>(R.id.appbar).addOnOffsetChangedListener { appBarLayout, verticalOffset ->
            // 获取偏移百分比
            val offset = verticalOffset * 1.0f / appBarLayout!!.totalScrollRange
            val totalPaddingTop = abs((statusHeight * offset).toInt())
            // Each layout dispatches the offset again, so only a new height asks for a layout.
            if (holderParams.height != totalPaddingTop) {
                holderParams.height = totalPaddingTop
                findViewById<View>(R.id.holderView).layoutParams = holderParams
            }
        }
    }

    private fun observeViewModels() {
        viewModel.apply {
            // Each success clears both lists, so a refresh rebuilds the page; the header gets the
            // user item, and the services observer adds the profile item.
            teaInfoResult.observe(this@TeaHomePageActivity, Observer { model: HttpModel<User> ->
                refreshView.finishRefresh()
                if (model.success() && isNonNull(model.data)) {
                    statusView.showContent()
                    items.clear()
                    topItems.clear()
                    model.data?.also { topItems.add(it) }
                    val user = model.data!!
                    adapter.notifyDataSetChanged()
                    topAdapter.notifyDataSetChanged()
                    addSeniorityItem(user)
                } else statusView.showError()
            })

            // Appended after the user item, which is why it is not cleared here.
            teaSeniorityResult.observe(this@TeaHomePageActivity, Observer { model: HttpModel<TeacherSeniorityModel> ->
                if (model.success() && isNonNull(model.data)) {
                    model.data?.also { topItems.add(it) }
                    topAdapter.notifyDataSetChanged()
                }
            })

            // Builds the profile only when teacher info and evaluations are already held;
            // otherwise the observer returns and adds nothing.
            teacherServerResult.observe(this@TeaHomePageActivity, Observer { model: HttpModel<HttpListModel<TeacherServiceResult>> ->
                if (model.success() && isNonNull(model.data)) {
                    val user = teaInfoResult.value?.data ?: return@Observer
                    val serviceList = model.data?.list ?: return@Observer
                    val evaluateList = evaluateResult.value?.data?.list ?: return@Observer
                    // commentCount takes the size of the service list, and the scroll and binder
                    // logic compare it against 2 and 3.
                    commentCount = serviceList.size
                    items.add(
                        TeacherProfileModel(
                            user!!,
                            serviceList!!,
                            evaluateList!!,
                        )
                    )
                    adapter.notifyDataSetChanged()

                    // The helper receives the adapter and the items list, and its callback gets
                    // the chosen service, or null when none is chosen.
                    CenterContentUiHelper(
                        this@TeaHomePageActivity,
                        TeacherProfileModel(
                            user!!,
                            serviceList!!,
                            evaluateList!!,
                        ), adapter, items
                    ) {
                        // No service: the order bar is hidden and the chat button takes its place.
                        if (it.isNull()) {
                            serviceId = ""
                            setGone(bottomView)
                            setVisible(chatButton)
                        } else {
                            serviceId = it!!.id!!
                            chatViewModel.getTeacherServerPrice(serviceId, teacherUid)
                        }
                    }

                    // A ReservedModel spacer follows the profile when fewer than three services
                    // are listed.
                    if (serviceList!!.size < 3) {
                        items.add(ReservedModel())
                        adapter.notifyDataSetChanged()
                    }
                }
            })

            // A successful price swaps the chat button for the bottom bar, which shows the price
            // from buildPriceText.
            chatViewModel.serverPriceResult.observe(this@TeaHomePageActivity, Observer { model: HttpModel<ServerPriceResult> ->
                if (model.success()) {
                    priceView.text = buildPriceText(model.data?.finalPrice)
                    bottomView.visibility = View.VISIBLE
                    setGone(chatButton)
                }
            })

            // Only a successful order goes on to payment, using the order number; a failure only
            // hides the loading view.
            chatViewModel.createOrderResult.observe(this@TeaHomePageActivity, Observer { model: HttpModel<CreateOrderResult> ->
                loadingController.hideWait()
                if (model.success()) {
                    MelteRioSdk.melteRioEvent?.gotoPay(this@TeaHomePageActivity, model.data?.outTradeNo)
                }
            })
            // An error from TeaInfoViewModel replaces the whole page with the error state.
            error.observe(this@TeaHomePageActivity, Observer { e: Throwable ->
                statusView.showError()
            })
        }
    }

    /**
     * Picks a tab from scrollY. With commentCount 5, dp2px(180) = 540 and tabSwitchOffset = 1000:
     * scrollY 1600 is 600 past the offset and selects tab 2, and scrollY 1200 selects tab 1. At
     * 960, scrollY is below 1000 - 30, so comment mode ends and the later branches select tab 1.
     */
    private fun setupScrollSync() {
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (tabSelectInProgress) return
                if (scrollY < 0) scrollY = 0
                // Makes the tab listener skip the scroll for the selectTab calls below.
                ignoreTabSelect = true
                scrollY += dy
                if (commentCount > 3) {
                    scrollThreshold = 30
                    snapDistance = dp2px(180)
                } else {
                    snapDistance = dp2px(200)
                    scrollThreshold = 0
                }
                if (scrollY < tabSwitchOffset - scrollThreshold) commentTabActive = false

                if (commentTabActive && commentCount > 3) {
                    if (tabSwitchOffset == 0) tabSwitchOffset = scrollY
                    if (scrollY - tabSwitchOffset > snapDistance)
                        tabLayout.selectTab(tabLayout.getTabAt(2))
                    else
                        tabLayout.selectTab(tabLayout.getTabAt(1))
                } else if (scrollY > snapDistance * 1.4 && !commentTabActive && commentCount < 3) {
                    tabLayout.selectTab(tabLayout.getTabAt(2))
                } else if (scrollY > snapDistance && !commentTabActive) {
                    tabLayout.selectTab(tabLayout.getTabAt(1))
                } else {
                    tabLayout.selectTab(tabLayout.getTabAt(0))
                }
            }
        })
    }

    /**
     * The no-comment and evaluation binders get callbacks that turn on comment mode when
     * commentCount is above 2, and the profile binder's callback selects the first tab.
     */
    private fun registerItemBinders() {
        topAdapter.register(User::class.java, TeaInfoTopViewBinder())
        adapter.register(ReservedModel::class.java, SpaceBinder())
        adapter.register(PlaceholderModel::class.java, NoCommentBinder {
            commentTabActive = commentCount > 2
        })
        adapter.register(EvaluateResult::class.java, EvaluateBinder {
            commentTabActive = commentCount > 2
        })
        adapter.register(TeacherProfileModel::class.java, TeacherInfoBinder {
            tabLayout.selectTab(tabLayout.getTabAt(0))
        })
    }

    /**
     * Pay tip, then the price in the highlight colour at 1.8 times size, a space, and the unit at
     * 1.2 times size.
     */
    private fun buildPriceText(
        price: String?
    ): SpanTextBuilder {
        @ColorRes val textRes = R.color.c_ffb30b
        return SpanTextBuilder()
            .append(getString(R.string.chat_need_pay_tip))
            .append(
                price, ForegroundColorSpan(resources.getColor(textRes)), RelativeSizeSpan(1.8f)
            )
            .append(" ")
            .append(
                getString(R.string.chat_service_price_unit),
                ForegroundColorSpan(resources.getColor(textRes)),
                RelativeSizeSpan(1.2f)
            )
    }

    /**
     * A successful payment opens the chat with this teacher; a failure does nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        PayResultHandler.handlePayResult(requestCode, resultCode, data, object : PayResultHandler.PayResultCallback {
            override fun onSuccess(orderNo: String?) {
                MelteRioSdk.goChat(this@TeaHomePageActivity, teacherUid)
            }
            override fun onFail() {

            }
        })
    }

    /**
     * Any touch hands tab control back to the scroll listener. On release or cancel,
     * ignoreTabSelect is cleared after 500 ms so that tab taps work again after a fling.
     */
    private class TouchListener(
        private val recyclerView: RecyclerView,
        private val activity: TeaHomePageActivity,
    ) : View.OnTouchListener {
        override fun onTouch(v: View?, event: MotionEvent): Boolean {
            activity.tabSelectInProgress = false
            if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
                recyclerView.postDelayed({ activity.ignoreTabSelect = false }, 500)
            }
            return false
        }
    }

    companion object {
        /**
         * Intent extra key for the teacher id; a missing extra leaves teacherUid empty, and the
         * request is still sent.
         */
        const val TEACHER_UID = "TEACHER_UID"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Comes before any lazy view is used, because bindView needs the inflated layout.
        setContentView(R.layout.chat_activity_tea_home_page)
        StatusBarUtils.setStatusBarLightMode(this)
        setupListeners()
        setupRecyclerViews()
        // Binders and observers are set before getTeaInfo below, so its result finds them in
        // place.
        registerItemBinders()
        observeViewModels()

        teacherUid = intent.getStringExtra(TEACHER_UID) ?: ""
        viewModel.getTeaInfo(teacherUid)
        MelteRioSdk.melteRioEvent?.onEventClick(
            this, ChatPageIds.CHAT_TEACHER_MAIN, ChatPageIds.CHAT_TEACHER_MAIN_CN
        )
    }
}
