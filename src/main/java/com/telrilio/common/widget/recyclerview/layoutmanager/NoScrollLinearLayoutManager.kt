/*
 * A LinearLayoutManager built from XML attributes that refuses scrolling in both directions, so
 * RecyclerView never scrolls its content.
 */
package com.telrilio.common.widget.recyclerview.layoutmanager

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager

class NoScrollLinearLayoutManager(
    context: Context,
    attrs: AttributeSet,
    defStyleAttr: Int,
    defStyleRes: Int
) :
    LinearLayoutManager(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * 水平方向是否可以滚动
     * @return 是否可以滚动
     */
    override fun canScrollHorizontally(): Boolean {
        return false
    }

    /**
     * 垂直方向是否可以滚动
     * @return 是否可以滚动
     */
    override fun canScrollVertically(): Boolean {
        return false
    }

    /**
     * Keeps auto-measure on so RecyclerView can size itself to wrap_content through a layout pass.
     */
    override fun isAutoMeasureEnabled(): Boolean {
        return true
    }
}
