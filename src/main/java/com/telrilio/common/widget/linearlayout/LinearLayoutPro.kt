/*
 * Caps a LinearLayout's measured width and height at optional pixel limits read from XML
 * attributes. Every constructor loads both limits before any measure pass can run. onMeasure then
 * narrows the incoming specs through capSpec and passes them to the standard LinearLayout
 * measuring.
 */
package com.telrilio.common.widget.linearlayout

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.telrilio.common.R
import kotlin.math.min

class LinearLayoutPro : LinearLayout {
    /**
     * Holds the height limit in pixels, or -1 when the attribute is absent. loadAttributes
     * overwrites the 0 initializer in every constructor.
     */
    private var maxHeight = 0
    private var maxWidth = 0

    constructor(context: Context) : super(context) {
        loadAttributes(context, null)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        loadAttributes(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        loadAttributes(context, attrs)
    }

    private fun loadAttributes(context: Context, attrs: AttributeSet?) {
        // The one-argument constructor passes null attrs, so both attributes fall back to their -1
        // defaults and the layout measures like a plain LinearLayout.
        val a = context.obtainStyledAttributes(attrs, R.styleable.LinearLayoutPro)

        maxHeight = a.getDimensionPixelSize(
            R.styleable.LinearLayoutPro_maxHeight,
            -1
        )
        maxWidth = a.getDimensionPixelSize(
            R.styleable.LinearLayoutPro_maxWidth,
            -1
        )
        // The TypedArray must not be read after recycle, so both values are copied out first.
        a.recycle()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var heightMeasureSpec = heightMeasureSpec
        var widthMeasureSpec = widthMeasureSpec

        // -1 表示不限制
        if (maxHeight != -1) heightMeasureSpec = capSpec(heightMeasureSpec, maxHeight)

        // A cap lowers the parent's limit and keeps its mode; with no limit from the parent it is
        // AT_MOST the cap. For example, a 300px cap under a parent's 200px gives at most 200px.
        if (maxWidth != -1) widthMeasureSpec = capSpec(widthMeasureSpec, maxWidth)

        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    /**
     * EXACTLY and AT_MOST keep their mode with the smaller size. For example, EXACTLY 500 with a
     * cap of 300 becomes EXACTLY 300, while EXACTLY 200 stays 200.
     */
    private fun capSpec(spec: Int, cap: Int): Int {
        val mode = MeasureSpec.getMode(spec)
        return if (mode == MeasureSpec.UNSPECIFIED) MeasureSpec.makeMeasureSpec(cap, MeasureSpec.AT_MOST)
        else MeasureSpec.makeMeasureSpec(min(cap, MeasureSpec.getSize(spec)), mode)
    }
}
