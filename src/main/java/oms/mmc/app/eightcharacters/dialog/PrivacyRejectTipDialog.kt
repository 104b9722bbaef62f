/*
 * A centered popup with only agree and reject buttons. Each button dismisses it and then reports
 * true or false through resultCallback. showNow disables back press and outside touch, so only
 * these buttons close it.
 */
package oms.mmc.app.eightcharacters.dialog

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.CenterPopupView
import oms.mmc.app.eightcharacters.R

class PrivacyRejectTipDialog(
    context: Activity,
    private val resultCallback: (Boolean) -> Unit
) : CenterPopupView(context), View.OnClickListener {

    var activity = context

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_privacy_reject_tip
    }

    override fun onCreate() {
        super.onCreate()
        // Both buttons share this listener, and onClick tells them apart by view id; any other id
        // does nothing.
        findViewById<TextView>(R.id.RejectTipDialog_tvAgree).setOnClickListener(this)
        findViewById<TextView>(R.id.RejectTipDialog_tvReject).setOnClickListener(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.RejectTipDialog_tvAgree -> {
                dismiss()
                resultCallback(true)
            }

            R.id.RejectTipDialog_tvReject -> {
                dismiss()
                resultCallback(false)
            }
        }
    }

    override fun showNow() {
        XPopup.Builder(activity)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .asCustom(this)
            .show()
    }
}
