/*
 * Keeps a queue of pending dialogs and a tag for each lifecycle owner, inside one lazily created
 * instance. The inner observer empties an owner's queue when that owner is destroyed. The queue
 * and tag maps are plain HashMaps with no locking.
 */
package com.telrilio.common.manager

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import java.util.HashMap
import java.util.LinkedList

class DialogManager private constructor() {

    private val dialogQueues = HashMap<LifecycleOwner, LinkedList<Any>>()
    private val lifecycleTags = HashMap<LifecycleOwner, Any>()

    /**
     * Drops the queued dialogs of an owner once it is destroyed.
     */
    inner class Observer: LifecycleObserver {

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        fun onDestroy(owner: LifecycleOwner) {
            dialogQueues[owner]?.clear()
        }

    }

    interface OnDismissListener {

        fun onDismiss()

    }

    companion object {

        /**
         * Created on first access under a lock, so callers racing on first use still share one
         * instance.
         */
        private val instance: DialogManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            DialogManager()
        }

    }

}
