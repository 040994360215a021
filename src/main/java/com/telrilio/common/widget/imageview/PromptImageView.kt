/*
 * An image view that draws a prompt over its image through a PromptHelper. init copies the styled
 * attributes into the helper, then attaches this view to it. onMeasure passes the measured size to
 * the helper, and onDraw draws the prompt after the image so it sits on top. The PromptView
 * setters forward to the helper and return what it returns. commit also requests a new layout.
 */
package com.telrilio.common.widget.imageview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.telrilio.common.R
import com.telrilio.common.widget.prompt.PromptHelper
import com.telrilio.common.widget.prompt.PromptView

class PromptImageView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0
) : AppCompatImageView(context, attrs, defStyle), PromptView {

    private val prompt: PromptHelper = PromptHelper()

    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.PromptImageView)
        // Unset attributes fall back to white text on red, with size, padding and radius from
        // PromptHelper.Defaults and 0.06 for both padding scales. getString yields null when
        // promptText is unset.
        prompt.apply {
            setMode(typedArray.getInt(R.styleable.PromptImageView_promptMode, 2))
            setText(typedArray.getString(R.styleable.PromptImageView_promptText))
            setTextColor(typedArray.getColor(R.styleable.PromptImageView_promptTextColor, Color.WHITE))
            setTextSize(typedArray.getDimensionPixelSize(R.styleable.PromptImageView_promptTextSize, PromptHelper.Defaults.textSize(context)))
            setPadding(typedArray.getDimensionPixelSize(R.styleable.PromptImageView_promptPadding, PromptHelper.Defaults.padding(context)))
            setPaddingHorizontal(typedArray.getDimensionPixelSize(R.styleable.PromptImageView_promptPaddingHorizontal, PromptHelper.Defaults.padding(context)))
            setPaddingVertical(typedArray.getDimensionPixelSize(R.styleable.PromptImageView_promptPaddingVertical, PromptHelper.Defaults.padding(context)))
            setRadius(typedArray.getDimensionPixelSize(R.styleable.PromptImageView_promptRadius, PromptHelper.Defaults.radius(context)))
            setPosition(typedArray.getInt(R.styleable.PromptImageView_promptPosition, 0))
            setBackground(typedArray.getColor(R.styleable.PromptImageView_promptBackground, Color.RED))
            setWidthPaddingScale(typedArray.getFloat(R.styleable.PromptImageView_widthPaddingScale, 0.06f))
            setHeightPaddingScale(typedArray.getFloat(R.styleable.PromptImageView_heightPaddingScale, 0.06f))
        }
        typedArray.recycle()
        // Runs only after every setting is in place and the typed array is recycled.
        prompt.attach(this)
    }

    override fun setPromptAlpha(alpha: Float): PromptView = prompt.setPromptAlpha(alpha)

    override fun commit(): PromptView {
        // requestLayout makes onMeasure run again, so the helper gets the current size after the
        // committed changes.
        prompt.commit()
        requestLayout()
        return this
    }

    override fun setMode(mode: Int): PromptView = prompt.setMode(mode)

    override fun setScale(scale: Float): PromptView  = prompt.setScale(scale)

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Drawn after super, so the prompt covers the image rather than the reverse.
        prompt.drawPrompt(canvas)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // super must run first; measuredWidth and measuredHeight are only valid after it.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        prompt.measure(
            measuredWidth,
            measuredHeight
        )
    }
}
