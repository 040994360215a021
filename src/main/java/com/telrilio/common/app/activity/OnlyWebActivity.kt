/*
 * Screen that shows one web page in a WebView, taking the title from the key_title extra and the
 * URL from key_content. The inherited setContentView chain reads these extras before bindViews
 * sets the top bar text, configures the WebView, installs the client and loads the URL. Main-frame
 * load failures reported by WebClient set hasError, and after that a back press leaves the
 * activity instead of walking the WebView history. Downloads are handed to an outside app, and the
 * WebView's pause, resume and destroy follow the activity's lifecycle.
 */
package com.telrilio.common.app.activity

import android.content.Intent
import android.net.Uri
import android.net.http.SslError
import android.os.Bundle
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import app.extensions.setFullWindow
import com.telrilio.common.R
import com.telrilio.common.widget.TopBar
import util.WebViewUtils

@Suppress("unused")
open class OnlyWebActivity : BaseActivity() {

    private var title: String? = null
    private var url: String? = null
    private var hasError = false
    private var webView: WebView? = null
    private var viewCache: MutableMap<Int, View?>? = null

    open val layoutId
        @LayoutRes get() = R.layout.activity_base_only_web

    private inner class WebClient : WebViewClient() {

        /**
         * Only main-frame failures count; errors for subresources such as images leave hasError
         * unset.
         */
        override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
            super.onReceivedError(view, request, error)
            if(request!=null && request.isForMainFrame){
                hasError = true
                onPageError()
            }
        }

        override fun onReceivedHttpError(view: WebView?, request: WebResourceRequest?, errorResponse: WebResourceResponse?) {
            super.onReceivedHttpError(view, request, errorResponse)
            if(request!=null && request.isForMainFrame){
                hasError = true
                onPageError()
            }
        }

        override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
            // The default implementation cancels loading pages with certificate errors
            super.onReceivedSslError(view, handler, error)
        }

        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            return super.shouldOverrideUrlLoading(view, request)
        }
    }

    override fun readIntent() {
        super.readIntent()
        intent.also {
            title = it.getStringExtra("key_title")
            url = it.getStringExtra("key_content")
        }
    }

    override fun bindViews() {
        super.bindViews()
        (getCachedView(R.id.topBar) as TopBar).setOnTopBarListener(this)
        (getCachedView(R.id.topBar) as TopBar).setText(title)
        webView = findViewById<WebView>(R.id.webView)
        configureWebView()
        // The client is installed before loadUrl so the first load already reports errors through
        // it.
        webView?.webViewClient = createWebViewClient()
        url?.let { webView?.loadUrl(it) }
        // Download links open in an outside app through a browsable ACTION_VIEW intent instead of
        // loading in the WebView.
        webView?.setDownloadListener { url, _, _, _, _ ->
            Intent(Intent.ACTION_VIEW).also {
                it.addCategory(Intent.CATEGORY_BROWSABLE)
                it.data = Uri.parse(url)
            }.also {
                startActivity(it)
            }
        }
    }

    /**
     * A client returned here in place of WebClient leaves hasError unset, so a back press keeps
     * walking the history.
     */
    open fun createWebViewClient(): WebViewClient{
        return WebClient()
    }

    override fun onInit() {
        super.onInit()
        // Runs from BaseActivity.onCreate, before onCreate below sets the content view.
        setFullWindow()
    }

    /**
     * A lookup that returns null is stored as null and retried on the next call, so only views
     * that were found are reused.
     */
    open fun getCachedView(@IdRes id: Int): View? {
        val cache = viewCache ?: HashMap<Int, View?>().also {
            viewCache = it
        }
        var view = cache[id]
        if (view == null) {
            view = findViewById(id)
            cache[id] = view
        }
        return view
    }

    open fun configureWebView(){
        WebViewUtils.setupWebSettings(webView)
    }

    open fun onPageError(){

    }

    override fun onBackPressed() {
        if (webView != null && webView!!.canGoBack() && !hasError) {
            webView?.goBack()
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layoutId)
    }

    override fun onPause() {
        super.onPause()
        webView?.onPause()
    }

    override fun onResume() {
        super.onResume()
        webView?.onResume()
    }

    override fun onDestroy() {
        // The WebView is released before the base teardown runs.
        webView?.destroy()
        super.onDestroy()
    }

    companion object

}
