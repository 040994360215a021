/*
 * Keeps a LinearLayout at a width-to-height ratio read from XML. The AspectRatio built in init
 * rewrites the parent's specs on every onMeasure, and setRatio changes that same instance and then
 * asks for a new layout.
 */
package com.telrilio.common.widget.linearlayout

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.telrilio.common.R
import scale.AspectRatio

class ScaleLinearLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    private val scaler: AspectRatio

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.ScaleLinearLayout)
        // Each side defaults to 1, so a layout with no attributes gets a 1:1 ratio.
        val widthScale = a.getInt(R.styleable.ScaleLinearLayout_widthScale, 1)
        val heightScale = a.getInt(R.styleable.ScaleLinearLayout_heightScale, 1)
        a.recycle()
        scaler = AspectRatio(widthScale, heightScale)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // 按宽高比例换算出新的测量规格：[宽, 高]
        val measureSpecs = scaler.measure(
            layoutParams,
            widthMeasureSpec,
            heightMeasureSpec
        )
        super.onMeasure(measureSpecs[0], measureSpecs[1])
    }

    fun setRatio(widthScale: Int, heightScale: Int) {
        scaler.setRatio(widthScale, heightScale)
        // Without requestLayout, the new ratio would not apply until some other change triggered a
        // measure pass.
        requestLayout()
    }

}
