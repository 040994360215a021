/*
 * One View.OnClickListener per clickable view; the sourceId lets a single Listener tell the views
 * apart in one switch.
 */
package callback

import android.view.View

/**
 * Click listener of the generated bindings: forwards the click to the binding with its source id.
 */
class ClickCallback(private val listener: Listener, private val sourceId: Int) : View.OnClickListener {

    interface Listener {
        fun _internalCallbackOnClick(sourceId: Int, callbackArg_0: View)
    }

    interface ClickHandler : Listener

    override fun onClick(v: View) {
        listener._internalCallbackOnClick(sourceId, v)
    }
}
