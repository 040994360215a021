/*
 * A FrameLayout whose measure specs are reshaped by an AspectRatio before FrameLayout measures its
 * children. The ratio comes from the widthScale and heightScale attributes, each 1 when unset.
 */
package com.telrilio.common.widget.framelayout

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.telrilio.common.R
import scale.AspectRatio

class ScaleFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    private val ratio: AspectRatio

    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.ScaleFrameLayout)
        val widthScale = typedArray.getInt(R.styleable.ScaleFrameLayout_widthScale, 1)
        val heightScale = typedArray.getInt(R.styleable.ScaleFrameLayout_heightScale, 1)
        typedArray.recycle()
        ratio = AspectRatio(widthScale, heightScale)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The returned array holds the width spec at index 0 and the height spec at index 1.
        val specs = ratio.measure(layoutParams, widthMeasureSpec, heightMeasureSpec)
        super.onMeasure(specs[0], specs[1])
    }

    /**
     * The ratio is changed in place; requestLayout makes the next measure pass use it.
     */
    fun setRatio(widthScale: Int, heightScale: Int) {
        ratio.setRatio(widthScale, heightScale)
        requestLayout()
    }
}
