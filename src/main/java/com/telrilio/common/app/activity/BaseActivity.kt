/*
 * Base activity for screens that have a top bar and an optional status view, and that route
 * Loading, Error and Empty states to a loading dialog, the status view, a dialog or a toast. Each
 * setContentView overload runs the same chain after the content is set: showStatusView, then
 * readIntent, then bindViews. Subclasses can therefore rely on intent data being read before their
 * views are bound. onInit runs from onCreate, before any content is set. The state methods post
 * their work to the UI thread, so callers on other threads can use them, and any handler a
 * subclass installs is cleared of pending work in onDestroy.
 */
package com.telrilio.common.app.activity

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import androidx.annotation.CallSuper
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import app.loading.LoadingDialog
import com.telrilio.common.R
import com.telrilio.common.entries.status.Empty
import com.telrilio.common.entries.status.Error
import com.telrilio.common.entries.status.Loading
import com.telrilio.common.entries.status.Success
import com.telrilio.common.extensions.dialog
import com.telrilio.common.extensions.toast
import com.telrilio.common.widget.StatusView
import com.telrilio.common.widget.TopBar
import util.DeviceUtils

@Suppress("unused")
abstract class BaseActivity : AppCompatActivity(), StatusView.OnStatusViewListener, TopBar.OnTopBarListener {

    /**
     * Stays null until bindViews finds a StatusView under R.id.statusView; until then the status
     * calls below do nothing.
     */
    private var statusView: StatusView? = null
    private var handler: Handler? = null
    private var paused = false
    private var resumed = false
    private var loader: LoadingDialog? = null

    /**
     * Computed on first read, then kept for the activity's lifetime.
     */
    val statusBarHeight: Int by lazy { DeviceUtils.getStatusBarHeight(getActivity()) }
    /**
     * Resolves the theme's actionBarSize to pixels, e.g. 56dp at density 3.0 gives 168; it is 0
     * when the theme does not resolve the attribute.
     */
    val topBarHeight: Int by lazy {
        val value = TypedValue()
        if (theme.resolveAttribute(R.attr.actionBarSize, value, true)) {
            TypedValue.complexToDimensionPixelSize(value.data, resources.displayMetrics)
        } else 0
    }

    /**
     * Subclasses return true to have showStatusView apply the top insets.
     */
    open fun needsStatusView() = false

    protected open fun readIntent() {
    }

    protected open fun bindViews() {
        findViewById<View>(R.id.topBar).let {
            if (it is TopBar) it.setOnTopBarListener(this)
        }
        // The view is hidden right after binding, so nothing shows until a state method is called;
        // onStatusViewBound then lets subclasses configure it.
        findViewById<View>(R.id.statusView).let {
            if (it is StatusView) {
                statusView = it
                it.setOnStatusViewListener(this)
                it.dismiss()
                onStatusViewBound()
            }
        }
    }

    protected open fun onStatusViewBound() {
    }

    protected open fun onInit() {
    }

    /**
     * By default the top bar's left action goes back.
     */
    override fun onLeftClick(view: View) {
        onBackPressed()
    }

    override fun onTitleClick(view: View) {
    }

    override fun onRightClick(view: View) {
    }

    override fun onStatusClick(view: View, which: StatusView.Which) {
    }

    open fun showStatusView() {
        if (!needsStatusView()) return
        StatusView.applyInsets(getActivity(), getTotalTopHeight())
    }

    open fun showLoading(loading: Loading) {
        runOnUiThread {
            // Type 1 shows a dialog and stores the returned loader so later calls reuse it; type 2
            // uses the status view; other types are ignored.
            when (loading.type) {
                1 -> {
                    loader = LoadingDialog.show(getContext(), loader, loading.tag)
                }
                2 -> {
                    statusView?.showLoading(loading.tag)
                }
            }
        }
    }

    open fun hideLoading(loading: Loading) {
        runOnUiThread {
            when (loading.type) {
                1 -> {
                    LoadingDialog.dismiss(loader, loading.tag)
                }
                2 -> {
                    statusView?.dismiss(loading.tag)
                }
            }
        }
    }

    open fun showSuccess(success: Success) {
    }

    open fun showError(error: Error) {
        runOnUiThread {
            // Types 1 and 3 prefer the text message and fall back to the string resource when it
            // is null or empty; type 2 shows the status view's error state; other types show
            // nothing.
            when (error.showType) {
                1 -> {
                    val message = error.message
                    if (message.isNullOrEmpty()) {
                        dialog(error.messageRes)
                    } else {
                        dialog(message)
                    }
                }
                2 -> {
                    statusView?.showError()
                }
                3 -> {
                    val message = error.message
                    if (message.isNullOrEmpty()) {
                        toast(error.messageRes)
                    } else {
                        toast(message)
                    }
                }
                else -> {
                }
            }
        }
    }

    open fun showEmpty(empty: Empty) {
        runOnUiThread { statusView?.showEmpty() }
    }

    protected fun setLoader(loader: LoadingDialog?) {
        this.loader = loader
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Runs after the framework's onCreate, so a subclass that sets content in its own onCreate
        // gets onInit before its views exist.
        onInit()
    }

    override fun onDestroy() {
        super.onDestroy()

        // Drops pending callbacks so posted work cannot run against a destroyed activity.
        handler?.removeCallbacksAndMessages(null)
        handler = null
    }

    override fun onPause() {
        super.onPause()
        resumed = false
        paused = true
    }

    override fun onResume() {
        super.onResume()
        resumed = true
        paused = false
    }

    /**
     * The order matters: bindViews may use values that readIntent stored.
     */
    @CallSuper
    override fun setContentView(@LayoutRes layoutResID: Int) {
        super.setContentView(layoutResID)
        showStatusView()
        readIntent()
        bindViews()
    }

    @CallSuper
    override fun setContentView(view: View) {
        super.setContentView(view)
        showStatusView()
        readIntent()
        bindViews()
    }

    @CallSuper
    override fun setContentView(view: View, params: ViewGroup.LayoutParams) {
        super.setContentView(view, params)
        showStatusView()
        readIntent()
        bindViews()
    }

    protected fun getStatusView() = statusView

    protected fun getHandler() = handler

    protected fun setHandler(handler: Handler?) {
        this.handler = handler
    }

    protected fun getLoader() = loader

    fun getContext(): Context = this

    fun getActivity() = this

    /**
     * E.g. a 72px status bar plus a 168px top bar gives 240.
     */
    open fun getTotalTopHeight() = statusBarHeight + topBarHeight

    companion object
}
