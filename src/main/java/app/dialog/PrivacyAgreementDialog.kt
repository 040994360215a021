/*
 * Shows a privacy agreement that the user must accept or reject, and records acceptance in storage
 * so that canShow turns false afterwards. The result listener receives true only from the agree
 * button; reject and back both report false. The body text embeds the localized title as a red
 * clickable span that opens the privacy page in an in-app web activity.
 */
package app.dialog

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView

import app.extensions.setFakeBold
import app.ui.dialog.CustomDialog

import com.telrilio.common.utils.StorageUtils
import com.telrilio.iwarm4.R
import com.telrilio.noah.R as NoahR
import com.telrilio.noah.modules.base.AppOnlyWebActivity

class PrivacyAgreementDialog(context: Context) : CustomDialog(context) {

    private var resultListener: ((Boolean) -> Unit)? = null

    companion object {
        fun canShow(): Boolean {
            // Defaults to true until onAgreeClick stores false under the same key, so the dialog
            // stays eligible until it is accepted once.
            return StorageUtils.getBoolean("key_privacy_agreement_can_show", true)
        }
    }

    fun setOnResultListener(listener: ((Boolean) -> Unit)?) {
        resultListener = listener
    }

    private fun onAgreeClick(view: View?) {
        // The flag is persisted before the listener is notified, so a listener that calls canShow
        // already sees false.
        StorageUtils.putBoolean("key_privacy_agreement_can_show", false)
        resultListener?.invoke(true)
        dismiss()
    }

    private fun onRejectClick(view: View?) {
        resultListener?.invoke(false)
        dismiss()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // With setCancelable(false), super.onBackPressed does not close the dialog, so back is
        // treated as a rejection and the dialog is dismissed here.
        resultListener?.invoke(false)
        dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_privacy_agreement_dialog)
        // 不允许点击外部取消
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        findViewById<TextView>(NoahR.id.title)!!.setFakeBold()
        findViewById<TextView>(NoahR.id.submit)!!.setFakeBold()
        findViewById<TextView>(NoahR.id.submit)!!.setOnClickListener(this::onAgreeClick)
        findViewById<TextView>(NoahR.id.reject)!!.setOnClickListener(this::onRejectClick)
        val title = context.getString(R.string.privacy_content_title)
        val content = context.getString(R.string.privacy_content_link, title)
        val ss = SpannableString(content)
        // The formatted content must contain the title; indexOf takes its first occurrence, so a
        // title of length 6 found at index 10 gets spans over 10 to 16.
        val start = content.indexOf(title)
        val end = start + title.length
        ss.setSpan(PrivacyLinkSpan(title), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        ss.setSpan(ForegroundColorSpan(Color.RED), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        findViewById<TextView>(NoahR.id.content)!!.text = ss
        // Hides the highlight that LinkMovementMethod draws over a pressed span.
        findViewById<TextView>(NoahR.id.content)!!.highlightColor = Color.TRANSPARENT
        // Without this movement method, taps never reach ClickableSpan.onClick.
        findViewById<TextView>(NoahR.id.content)!!.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * Inner class, so onClick can start the activity from the dialog's context.
     */
    private inner class PrivacyLinkSpan(private val text: String) : ClickableSpan() {
        override fun onClick(widget: View) {
            val title = widget.context.getString(R.string.privacy_title)
            val intent = Intent(widget.context, AppOnlyWebActivity::class.java)
            intent.putExtra("key_title", title)
            intent.putExtra("key_content", "http://www.app-vendor.example/privacy.html")
            context.startActivity(intent)
        }

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            // Keeps the link color but drops the default underline.
            ds.color = ds.linkColor
            ds.isUnderlineText = false
        }
    }

}
