/*
 * Shows a paged list of orders from OrderViewModel, and any row can delete itself. initView
 * registers the row binder and page loader and stores the BaseListView in a lateinit field that
 * the observers read, so it has to run before observeViewModel. A successful result fills the
 * list, and a failure or an error shows the error state.
 */
package com.melterio.sdk.code.ui.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.melterio.sdk.R
import com.melterio.sdk.code.item.OrderBinder
import com.melterio.sdk.code.model.http.HttpListModel
import com.melterio.sdk.code.model.http.HttpModel
import com.melterio.sdk.code.model.http.OrderResult
import com.melterio.sdk.code.viewModel.OrderViewModel
import com.melterio.sdk.widget.BaseListView

class OrderListFragment : Fragment() {

    private val mOrderViewModel by lazy {
        ViewModelProvider(this).get(OrderViewModel::class.java)
    }

    private lateinit var baseListView: BaseListView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.chat_order_list_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view)
        observeViewModel()
    }


    private fun initView(view: View) {
        baseListView = view.findViewById(R.id.baseListView)
        baseListView.apply {
            // A row delete removes the item by position and notifies the adapter before asking the
            // view model to delete the room, so the row disappears at once and the callback's
            // result is ignored.
            adapter.register(
                OrderResult::class.java,
                OrderBinder(activity = activity!!) { position: Int, roomId: String ->
                    items.removeAt(position)
                    adapter.notifyItemRemoved(position)
                    mOrderViewModel.delRoom(roomId) { _ -> }
                })
            statusView.showLoading()
            // Each page the list asks for is passed to getOrderList, and its result comes back
            // through the observer below.
            loadData {
                mOrderViewModel.getOrderList(it)
            }
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun observeViewModel() {
        mOrderViewModel.getOrderList().observe(activity!!) { t: HttpModel<HttpListModel<OrderResult>> ->
            if (t.success() && t.data != null) {
                baseListView.setData(t.data!!.list)
            } else {
                baseListView.statusView.showError()
            }
        }

        mOrderViewModel.error.observe(activity!!) {
            baseListView.statusView.showError()
        }

        // Loads page 1 for the first display; later pages come through loadData.
        mOrderViewModel.getOrderList(1)
    }
}
