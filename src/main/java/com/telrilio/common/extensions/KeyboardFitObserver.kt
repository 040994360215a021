/*
 * Lifecycle observer that removes a stored global-layout listener from a view on ON_DESTROY; both
 * lateinit fields must be assigned before that event, or access throws.
 */
package com.telrilio.common.extensions

import android.view.View
import android.view.ViewTreeObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

class KeyboardFitObserver : LifecycleObserver {

    lateinit var view: View

    lateinit var layoutListener: ViewTreeObserver.OnGlobalLayoutListener

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        view.viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
    }

}
