/*
 * Shows a paged list of messages from MessageViewModel and opens a chat when a row is tapped.
 * onViewCreated registers the row binder and page loader first, then subscribes to the result and
 * error data and requests page 1. A successful result is cut down to chat entries before it
 * reaches the list, and a failure or error shows the error state.
 */
package com.melterio.sdk.code.ui.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.melterio.sdk.R
import com.melterio.sdk.MelteRioSdk
import com.melterio.sdk.code.item.MessageListBinder
import com.melterio.sdk.code.model.http.HttpListModel
import com.melterio.sdk.code.model.http.HttpModel
import com.melterio.sdk.code.model.http.MessageListResult
import com.melterio.sdk.code.viewModel.MessageViewModel
import com.melterio.sdk.widget.BaseListView

class MessageListFragment : Fragment() {

    /**
     * Looked up again on every access through requireView, so reading it while the fragment has no
     * view throws.
     */
    private val baseListView: BaseListView get() = requireView().findViewById(R.id.baseListView)

    private val mMessageViewModel by lazy {
        ViewModelProvider(this).get(MessageViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.chat_message_list_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view)
        observeViewModel()
    }

    private fun initView(view: View) {
        view.findViewById<BaseListView>(R.id.baseListView).apply {
            adapter.register(MessageListResult::class.java, MessageListBinder {
                val actionContent = it.actioncontent
                if (actionContent != null) {
                    val data = actionContent.data
                    if (data != null) {
                        val uid = data.uid
                        if (uid != null) {
                            // A tap opens a chat only when the row's action content carries data
                            // with a non-null uid; any other row does nothing.
                            MelteRioSdk.goChat(activity!!, uid)
                        }
                    }
                }
            })
            statusView.showLoading()
            // The list passes the page number it wants, and the results arrive through the
            // observer set up in observeViewModel.
            loadData {
                mMessageViewModel.getList(it)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun observeViewModel() {
        mMessageViewModel.messageListResult.observe(
            activity!!
        ) { httpModel: HttpModel<HttpListModel<MessageListResult>> ->
            if (httpModel.success() && httpModel.data != null) {
                // The list is cast to ArrayList so the loop below can remove entries in place.
                val messageList = httpModel.data!!.list as ArrayList<MessageListResult>
                // keep only chat messages
                val iterator = messageList.iterator()
                // Removing through the iterator avoids a ConcurrentModificationException; for
                // example, entries flagged chat true, false, true leave two rows.
                while (iterator.hasNext()) {
                    if (!iterator.next().isChat) {
                        iterator.remove()
                    }
                }
                baseListView.setData(messageList)
            } else {
                baseListView.statusView.showError()
            }
        }

        mMessageViewModel.error.observe(activity!!){
            baseListView.statusView.showError()
        }

        // Fetches page 1 for the first display; later pages are requested through loadData.
        mMessageViewModel.getList(1)
    }

}
