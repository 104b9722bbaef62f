/*
 * Bottom sheet that lists a user's teacher services, shows the price of the selected one and
 * creates an order for it. onCreate registers the row binder and observes four ChatViewModel
 * streams, using the host activity as lifecycle owner. It then requests the list for uid. The list
 * result preselects the first service and fetches its price, and tapping another row moves the
 * selection and fetches again. The order button orders the selected id and passes the resulting
 * trade number to the SDK's gotoPay callback.
 */
package com.melterio.sdk.code.dialog

import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.lxj.xpopup.core.BottomPopupView
import com.melterio.sdk.R
import com.melterio.sdk.MelteRioSdk
import com.melterio.sdk.code.item.TeacherServerBinder
import com.melterio.sdk.code.model.http.TeacherServiceResult
import com.melterio.sdk.code.viewModel.ChatViewModel
import com.melterio.sdk.ui.click
import com.melterio.sdk.ui2.SpanTextBuilder
import com.melterio.sdk.widget.BaseListView

class TeacherServerListDialog(context: FragmentActivity, private val uid: String) :
    BottomPopupView(context) {

    private val activity = context
    private val viewModel = ChatViewModel()

    /**
     * Id of the highlighted service. Every price and order request uses it, and the rows' isSelect
     * flags are recomputed from it.
     */
    private var selectedServerId: String? = null

    private var mLoadingController: WaitLoadingController? = WaitLoadingController(context, context)

    override fun getImplLayoutId(): Int {
        return R.layout.chat_teacher_server_list_dialog
    }

    /**
     * Appends the tip text, then the price and a unit label, both coloured c_ffb30b and separated
     * by one plain space. The price is scaled 1.8x and the unit 1.2x.
     */
    private fun buildPriceText(price: String?): SpanTextBuilder {
        return SpanTextBuilder()
            .append(activity.resources.getString(R.string.chat_need_pay_tip))
            .append(
                price,
                ForegroundColorSpan(activity.resources.getColor(R.color.c_ffb30b)),
                RelativeSizeSpan(1.8f)
            )
            .append(" ")
            .append(
                activity.resources.getString(R.string.chat_service_price_unit),
                ForegroundColorSpan(activity.resources.getColor(R.color.c_ffb30b)),
                RelativeSizeSpan(1.2f)
            )
    }

    override fun onCreate() {
        super.onCreate()
        val listView = findViewById<BaseListView>(R.id.baseListView)
        val viewPrice = findViewById<TextView>(R.id.tv_service_price)
        val viewOrderNow = findViewById<TextView>(R.id.tv_order_now)

        // The list is filled by a single request, so pull-to-refresh and load-more are both
        // switched off.
        listView.refreshLayout.setEnableLoadMore(false)
        listView.refreshLayout.setEnableRefresh(false)

        listView.statusView.showLoading()

        listView.adapter.register(
            TeacherServiceResult::class.java,
            TeacherServerBinder { model ->
                if (selectedServerId == model.id) return@TeacherServerBinder
                selectedServerId = model.id
                selectedServerId?.let {
                    viewModel.getTeacherServerPrice(it, uid)
                }
                // Each row is compared with the new id, so only the row matching the new id stays
                // flagged, and then the whole adapter is redrawn.
                listView.items.forEach {
                    if (it is TeacherServiceResult) {
                        it.isSelect = selectedServerId == it.id
                    }
                }
                listView.adapter.notifyDataSetChanged()
            }
        )
        viewOrderNow.click {
            mLoadingController?.showWait()
            selectedServerId?.let {
                viewModel.createOrder(it, uid)
            }
        }

        viewModel.teacherServerResult.observe(activity) {
            if (it.success()) {
                it.data?.let { data ->
                    data.list.firstOrNull()?.isSelect = true
                    listView.setData(data.list)
                    if (data.list.size > 0) {
                        (data.list[0] as TeacherServiceResult).id?.let { id ->
                            selectedServerId = id
                            viewModel.getTeacherServerPrice(selectedServerId!!, uid)
                        }
                    }
                }
            }
        }
        viewModel.serverPriceResult.observe(activity) {
            if (it.success()) {
                viewPrice.text = buildPriceText(it.data?.finalPrice)
            }
        }

        // This observer and the error observer both hide the wait shown by the order button, so
        // the indicator closes whether the order succeeds or fails.
        viewModel.createOrderResult.observe(activity) {
            mLoadingController?.hideWait()
            if (it.success()) {
                MelteRioSdk.melteRioEvent?.gotoPay(getActivityContext(),it.data?.outTradeNo)
            }
        }

        viewModel.error.observe(activity){ ex ->
            mLoadingController?.hideWait()
        }

        viewModel.getTeacherServerList(uid)


    }

    fun getActivityContext(): FragmentActivity {
        return activity
    }
}
