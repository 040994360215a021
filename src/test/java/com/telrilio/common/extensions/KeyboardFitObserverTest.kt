/*
 * Checks that KeyboardFitObserver, given a view and the global layout listener registered on it,
 * unregisters that listener only when its lifecycle owner is destroyed. A hand-made LifecycleOwner
 * backed by a LifecycleRegistry lets the test drive lifecycle events directly. Each
 * dispatchOnGlobalLayout adds one to layouts while the listener is still attached.
 */
package com.telrilio.common.extensions

import android.view.View
import android.view.ViewTreeObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class KeyboardFitObserverTest {

    @Test
    fun removesTheLayoutListenerWhenTheOwnerIsDestroyed() {
        val owner = object : LifecycleOwner {
            val registry = LifecycleRegistry(this)
            override fun getLifecycle(): Lifecycle = registry
        }
        val view = View(RuntimeEnvironment.getApplication())
        var layouts = 0
        val listener = ViewTreeObserver.OnGlobalLayoutListener { layouts++ }
        view.viewTreeObserver.addOnGlobalLayoutListener(listener)
        owner.lifecycle.addObserver(KeyboardFitObserver().apply {
            this.view = view
            layoutListener = listener
        })
        // ON_RESUME moves the registry through created and started up to resumed, and the observer
        // receives each step.
        owner.registry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
        view.viewTreeObserver.dispatchOnGlobalLayout()

        owner.registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
        view.viewTreeObserver.dispatchOnGlobalLayout()
        // Both dispatches, one while resumed and one after stopping, reached the listener, so
        // stopping alone leaves it attached.
        assertEquals(2, layouts)

        owner.registry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        view.viewTreeObserver.dispatchOnGlobalLayout()
        // The count stays at 2 after ON_DESTROY, so the listener was removed.
        assertEquals(2, layouts)
    }
}
