package com.telrilio.common.widget.linearlayout

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.telrilio.common.R

/**
 * Caps the measured size with the maxHeight and maxWidth attributes. A value of -1 means that
 * dimension has no cap.
 */
class LinearLayoutPro : LinearLayout {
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
        val a = context.obtainStyledAttributes(attrs, R.styleable.LinearLayoutPro)

        // A missing attribute reads as -1, which onMeasure treats as no limit.
        maxHeight = a.getDimensionPixelSize(
            R.styleable.LinearLayoutPro_maxHeight,
            -1
        )
        maxWidth = a.getDimensionPixelSize(
            R.styleable.LinearLayoutPro_maxWidth,
            -1
        )
        // The TypedArray must not be read after recycle.
        a.recycle()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var heightMeasureSpec = heightMeasureSpec
        var widthMeasureSpec = widthMeasureSpec

        // -1 表示不限制
        if (maxHeight != -1) heightMeasureSpec =
            MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST)

        // When a cap is set, the parent's spec is replaced outright with AT_MOST, so the parent's
        // own mode and size are not consulted. For example, a 300px cap gives at most 300px.
        if (maxWidth != -1) widthMeasureSpec =
            MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.AT_MOST)

        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }
}
