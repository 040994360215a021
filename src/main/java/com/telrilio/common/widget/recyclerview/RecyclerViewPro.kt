package com.telrilio.common.widget.recyclerview

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import com.telrilio.common.R
import kotlin.math.min

/**
 *<pre>
 * 说明:      支持设置maxWidth和设置maxHeight属性
 *</pre>
 */

class RecyclerViewPro @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {


    /**
     * 限制 RecyclerView 的最大高度
     */
    var maxHeight = 0
        set(maxHeight) {
            field = maxHeight
            // Re-measure so the new limit takes effect at once.
            requestLayout()
        }
    /**
     * 限制 RecyclerView 的最大宽度
     */
    var maxWidth = 0
        set(maxWidth) {
            field = maxWidth
            requestLayout()
        }

    init {
        // A missing attribute reads as -1, which onMeasure treats as "no limit".
        val a = context.obtainStyledAttributes(attrs, R.styleable.RecyclerViewPro)
        maxHeight = a.getDimensionPixelSize(R.styleable.RecyclerViewPro_maxHeight,-1)
        maxWidth = a.getDimensionPixelSize(R.styleable.RecyclerViewPro_maxWidth,-1)
        a.recycle()
    }


    /**
     * Lowers the parent's limit to size and keeps its mode; with no limit from the parent it
     * builds an AT_MOST spec, so content may measure smaller. For example, maxHeight 600 under a
     * parent's at most 400 gives at most 400.
     */
    private fun capSpec(spec: Int, size: Int): Int {
        val mode = MeasureSpec.getMode(spec)
        return if (mode == MeasureSpec.UNSPECIFIED) MeasureSpec.makeMeasureSpec(size, MeasureSpec.AT_MOST)
        else MeasureSpec.makeMeasureSpec(min(size, MeasureSpec.getSize(spec)), mode)
    }

    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        val realWidthSpec: Int =
            if (maxWidth != -1) capSpec(widthSpec, maxWidth) else widthSpec
        val realHeightSpec: Int =
            if (maxHeight!= -1) capSpec(heightSpec, maxHeight) else heightSpec
        super.onMeasure(realWidthSpec, realHeightSpec)
    }



}
