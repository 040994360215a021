/*
 * An image view whose measure specs are reshaped by an AspectRatio before AppCompatImageView
 * measures. With no widthScale or heightScale attribute, the ratio defaults to 16 by 9.
 */
package com.telrilio.common.widget.imageview

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.telrilio.common.R
import scale.AspectRatio

class ScaleImageView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0
) : AppCompatImageView(context, attrs, defStyle) {

    private val ratio: AspectRatio

    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.ScaleImageView)
        val widthScale: Int = typedArray.getInt(R.styleable.ScaleImageView_widthScale, 16)
        val heightScale: Int = typedArray.getInt(R.styleable.ScaleImageView_heightScale, 9)
        typedArray.recycle()
        ratio = AspectRatio(widthScale, heightScale)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The width spec is element 0 and the height spec element 1; both are passed unchanged to
        // the image view's own measure.
        val specs = ratio.measure(layoutParams, widthMeasureSpec, heightMeasureSpec)
        super.onMeasure(specs[0], specs[1])
    }

    /**
     * Changes the shared ratio object; requestLayout makes the next measure pass use it.
     */
    fun setRatio(widthScale: Int, heightScale: Int) {
        ratio.setRatio(widthScale, heightScale)
        requestLayout()
    }
}
