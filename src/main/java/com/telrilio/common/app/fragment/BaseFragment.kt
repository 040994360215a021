/*
 * Base for fragments that connects a TopBar and a StatusView, found in the layout or added around
 * it, to this fragment as their listener. It routes loading, empty and error states either to a
 * LoadingDialog or to that StatusView. onViewCreated first lets createStatusView attach a
 * StatusView to the parent of the root view, then lets a view with id statusView in the layout
 * take its place. The show and hide methods post their work through runOnUiThread on the host
 * activity, and they do nothing while no activity is attached. onDestroyView removes the added
 * StatusView and clears the cache.
 */
package com.telrilio.common.app.fragment

import android.os.Bundle
import android.os.Handler
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.telrilio.common.R
import com.telrilio.common.entries.status.Empty
import com.telrilio.common.entries.status.Error
import com.telrilio.common.entries.status.Loading
import com.telrilio.common.entries.status.Success
import com.telrilio.common.extensions.dialog
import com.telrilio.common.widget.StatusView
import com.telrilio.common.widget.TopBar
import app.loading.LoadingDialog
import java.util.HashMap

/**
 * 所有自定义Fragment的基类
 */
abstract class BaseFragment : Fragment(), StatusView.OnStatusViewListener, TopBar.OnTopBarListener {

    /**
     * loading对话框
     */
    protected var loadingDialog: LoadingDialog? = null

    /**
     * 状态布局
     */
    protected var statusView: StatusView? = null

    /**
     * Pixel height of the theme's actionBarSize attribute, worked out once on first access; it
     * stays 0 when there is no activity or the attribute does not resolve.
     */
    private val topBarHeight by lazy {
        var value = 0
        activity?.run {
            theme?.run {
                val typedValue = TypedValue()
                if (resolveAttribute(R.attr.actionBarSize, typedValue, true)) {
                    value = TypedValue.complexToDimensionPixelSize(typedValue.data, this@BaseFragment.resources.displayMetrics)
                }
            }
        }
        value
    }

    /**
     * 在主布局的父布局中动态创建StatusView
     *
     * @return 创建的statusView
     */
    open fun createStatusView(): StatusView? {
        var statusView: StatusView? = null

        // Returning null here leaves statusView unset unless the layout itself supplies a view
        // with id statusView.
        if (!needsStatusView()) {
            return statusView
        }

        // The StatusView goes into the parent of the root view, so view must already exist; before
        // onCreateView returns, view is null and nothing is created.
        val mainContentView = view?.parent

        if (mainContentView is ViewGroup) {
            statusView = StatusView.create(mainContentView, getStatusViewTopOffset())
        }

        return statusView
    }

    /**
     * Top offset handed to StatusView.create; 0 unless a subclass overrides it.
     */
    open fun getStatusViewTopOffset(): Int {
        return 0
    }

    /**
     * 是否使用statusView(默认不使用)
     *
     * @return true使用 false不使用
     */
    open fun needsStatusView(): Boolean {
        return false
    }

    /**
     * 从主布局中移除StatusView
     */
    open fun removeStatusView() {
        // Same check as in createStatusView, so the parent is only touched when this fragment
        // would have added a StatusView to it.
        if (!needsStatusView()) {
            return
        }

        val mainContentView = view?.parent

        if (mainContentView is ViewGroup) {
            StatusView.remove(mainContentView)
        }
    }

    /**
     * 关闭加载圈(statusView或LoadingDialog加载圈)
     *
     * @param loading 加载标签
     */
    open fun hideLoading(loading: Loading) {
        activity?.runOnUiThread {
            // Type 1 dismisses the dialog by tag and type 2 hides the StatusView loading by tag;
            // any other type is ignored, so show and hide calls must pass the same type.
            when (loading.type) {
                1 -> LoadingDialog.dismiss(loadingDialog, loading.tag)
                2 -> statusView?.hideLoading(loading.tag)
                else -> {
                }
            }
        }
    }

    /**
     * StatusView的点击事件
     */
    override fun onStatusClick(v: View, which: StatusView.Which) {

    }

    override fun onLeftClick(v: View) {

    }

    override fun onRightClick(v: View) {

    }

    override fun onTitleClick(v: View) {

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // TopBar callbacks are registered only when the layout has a TopBar with id topBar.
        view.findViewById<TopBar>(R.id.topBar)?.setOnTopBarListener(this)
        statusView = createStatusView()
        // A StatusView declared in the layout with id statusView replaces the reference to the one
        // just created, and only the kept one gets this listener.
        val layoutStatusView = view.findViewById<View>(R.id.statusView)
        if (layoutStatusView is StatusView) {
            statusView = layoutStatusView
        }
        statusView?.setOnStatusViewListener(this)
    }

    open fun showEmpty(empty: Empty) {
        activity?.runOnUiThread {
            statusView?.showEmpty()
        }
    }

    open fun showError(error: Error) {
        activity?.runOnUiThread {
            // showType 1 opens a dialog with message, or with messageRes when message is null or
            // empty; showType 2 puts the StatusView into its error state; other values do nothing.
            when (error.showType) {
                1 -> {
                    val message = error.message
                    if (message.isNullOrEmpty()) {
                        dialog(error.messageRes)
                    } else {
                        dialog(message)
                    }
                }
                2 -> statusView?.showError()
                else -> {
                }
            }
        }
    }

    open fun showLoading(loading: Loading) {
        activity?.runOnUiThread {
            when (loading.type) {
                1 -> {
                    // The returned dialog is stored so that a later hideLoading with type 1 can
                    // dismiss it; the current one is passed in as well.
                    loadingDialog = LoadingDialog.show(activity, loadingDialog, loading.tag)
                }
                2 -> statusView?.showLoading(loading.tag)
                else -> {
                }
            }
        }
    }

    open fun showSuccess(success: Success) {

    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops every queued callback and message on the handler before the reference is cleared.
        handler?.run {
            removeCallbacksAndMessages(null)
        }
        handler = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Takes out the StatusView that createStatusView added to the parent.
        removeStatusView()
        clearCache()
    }

    private var handler: Handler? = null

    private var cache: HashMap<*, *>? = null

    open fun clearCache() {
        cache?.clear()
    }
}
