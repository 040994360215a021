/*
 * Applies common WebView settings: JavaScript on, UTF-8 text, no cache and no mixed content.
 */
package util

import android.annotation.SuppressLint
import android.webkit.WebSettings
import android.webkit.WebView

object WebViewUtils {
    @SuppressLint("SetJavaScriptEnabled")
    @JvmStatic
    fun setupWebSettings(view: WebView?, overviewMode: Boolean = true) {
        // A null view is ignored silently.
        if (view == null) {
            return
        }

        val settings = view.settings
        // overviewMode switches wide viewport and overview loading together, so both follow the
        // same flag.
        settings.useWideViewPort = overviewMode
        settings.loadWithOverviewMode = overviewMode
        settings.javaScriptEnabled = true
        settings.defaultTextEncodingName = "utf-8"
        settings.cacheMode = WebSettings.LOAD_NO_CACHE
        // HTTPS 页面不加载 HTTP 内容
        settings.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
    }
}
