/*
 * Shows a centered privacy-consent popup that cannot be dismissed except through its two buttons.
 * onCreate builds the title and body from string resources, using the app and company names read
 * from manifest metadata. It makes the bracketed policy titles in the body clickable and wires the
 * agree and reject buttons. Tapping a title opens PrivacyWebActivity with an index that selects
 * the page. Either button dismisses the popup and reports true or false through resultCallback.
 * showNow displays it through XPopup with back press and outside touch disabled.
 */
package oms.mmc.app.eightcharacters.dialog

import android.app.Activity
import android.content.Intent
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.CenterPopupView
import oms.mmc.app.eightcharacters.R
import oms.mmc.app.eightcharacters.activity.PrivacyWebActivity
import oms.mmc.app.eightcharacters.tools.ManifestMetaData
import oms.mmc.fast.base.resource.getColor
import oms.mmc.fast.base.resource.getString

class PermissionPrivacyDialog(
    context: Activity,
    private val resultCallback: (Boolean) -> Unit
) : CenterPopupView(context), View.OnClickListener {

    /**
     * This activity is used for the metadata lookups, for starting PrivacyWebActivity and for the
     * XPopup builder.
     */
    var activity = context

    override fun getImplLayoutId(): Int {
        return R.layout.name_privacy_dialog_fragment
    }

    override fun onCreate() {
        super.onCreate()
        val title = findViewById<TextView>(R.id.PrivacyDialog_tvTitle)
        val content = findViewById<TextView>(R.id.PrivacyDialog_tvContent)
        findViewById<TextView>(R.id.PrivacyDialog_tvAgree).setOnClickListener(this)
        findViewById<TextView>(R.id.PrivacyDialog_tvReject).setOnClickListener(this)

        //使用前须注意：APP_NAME（app的名称）、COMPANY（公司名字）要在AndroidManifest.xml中配置
        val appName = ManifestMetaData.getMetaData(activity, "APP_NAME")
        val companyName = ManifestMetaData.getMetaData(activity, "COMPANY")
        // appName fills the title placeholder; the body takes appName, companyName and appName
        // again, in that order.
        val titleText = getString(R.string.privacy_dialog_title, appName)

        // 使用strings.xml中的占位符参数化内容
        val contentRaw = getString(
            R.string.privacy_dialog_content,
            appName,
            companyName,
            appName
        )

        title.text = titleText
        val spannableString = buildPolicySpans(contentRaw)
        content.text = spannableString
        // Without LinkMovementMethod the spans are drawn but taps never reach PolicySpan.onClick.
        content.movementMethod = LinkMovementMethod.getInstance()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.PrivacyDialog_tvAgree -> {
                dismiss()
                resultCallback(true)
            }

            R.id.PrivacyDialog_tvReject-> {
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

    /**
     * 构建带点击代理的隐私政策文字
     *
     * 第一个《》包裹的文字跳转用户协议，最后一个《》包裹的文字跳转隐私政策
     *
     * @param rawText 原始文字
     * @return 带代理的 SpannableString
     */
    private fun buildPolicySpans(rawText: String): SpannableString {
        val spannableString = SpannableString(rawText)

        // 查找"用户协议"和"隐私政策"标题
        val userAgreementStartIndex = rawText.indexOf("《")
        // The first 《 and first 》 mark the user agreement; the last 《 and last 》 mark the privacy
        // policy. For "a《X》b《Y》" these are 1, 3, 5 and 7. With only one bracket pair, both
        // searches find the same indices and both spans are set on that range.
        val userAgreementEndIndex = rawText.indexOf("》")
        val privacyStartIndex = rawText.lastIndexOf("《")
        val privacyEndIndex = rawText.lastIndexOf("》")

        // 设置《用户协议》的点击代理
        if (userAgreementStartIndex != -1 && userAgreementEndIndex != -1 && userAgreementEndIndex > userAgreementStartIndex) {
            // The end is passed as index + 1 because setSpan's end is exclusive, so the span
            // covers 1 to 4 and includes the closing 》. The end > start check skips the span when
            // a 》 comes before the 《.
            spannableString.setSpan(
                PolicySpan { openUserAgreement() },
                userAgreementStartIndex,
                userAgreementEndIndex + 1,
                SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        // 设置《隐私政策》的点击代理
        if (privacyStartIndex != -1 && privacyEndIndex != -1 && privacyEndIndex > privacyStartIndex) {
            spannableString.setSpan(
                PolicySpan {
                    openPrivacyPolicy()
                },
                privacyStartIndex,
                privacyEndIndex + 1,
                SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        return spannableString
    }

    /**
     * 打开用户协议
     */
    private fun openUserAgreement() {
        val intent = Intent(
            activity,
            PrivacyWebActivity::class.java
        )
        // PrivacyWebActivity tells pages apart by this index: 1 for the user agreement, 2 for the
        // privacy policy.
        intent.putExtra("index", 1) // 用户协议
        activity.startActivity(intent)
    }

    /**
     * 打开隐私政策
     */
    private fun openPrivacyPolicy() {
        val intent = Intent(
            activity,
            PrivacyWebActivity::class.java
        )
        intent.putExtra("index", 2) // 隐私政策
        activity.startActivity(intent)
    }

    /**
     * 隐私政策 ClickableSpan 实现
     */
    inner class PolicySpan(
        private val callback: () -> Unit
    ) : ClickableSpan() {
        /**
         * Runs the lambda given at construction, which opens the agreement or policy page.
         */
        override fun onClick(widget: View) {
            callback.invoke()
        }

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            // The default link styling is applied first, then the underline is removed and the
            // text is recolored with the dialog's main color.
            ds.isUnderlineText = false
            ds.color = getColor(R.color.privacy_dialog_main_color)
        }
    }
}
