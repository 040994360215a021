/*
 * Provides a FrameLayout that can only be built from code, because its one constructor takes just
 * a Context. The lint suppression covers the missing XML constructors.
 */
package com.telrilio.common.widget.load

import android.annotation.SuppressLint
import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout

@SuppressLint("ViewConstructor")
class LoadLayout(context: Context) : FrameLayout(context) {

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }

    /**
     * Each read builds a new MATCH_PARENT by MATCH_PARENT params object.
     */
    private val defaultLayoutParams: LayoutParams
        private get() = LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
}
