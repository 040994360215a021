/*
 * Setters only store values. measure turns them into bounds for a given view size, and commit
 * calls it with the attached view's measured size and then invalidates the view. drawPrompt paints
 * from the last bounds, under an alpha layer and a scale about the centre, so the box's size and
 * place follow only the last measure or commit.
 */
package com.telrilio.common.widget.prompt

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.TypedValue
import android.view.View
import kotlin.math.max

/**
 * Draws a prompt over the view it is attached to. Mode 1 draws a dot of the radius; mode 2 the text
 * in a box with the padding and corner radius, and nothing while the text is empty; mode 0
 * nothing. Position 0 puts it top right, 1 top left, 2 bottom right, 3 bottom left, inset from the
 * sides by widthPaddingScale of the view's width and from the top or bottom by heightPaddingScale
 * of its height. The settings are placed by measure() and again, with the view's size, by commit(), which
 * shows them.
 */
class PromptHelper : PromptView {
    private var view: View? = null
    private var mode = MODE_TEXT
    private var text: String? = null
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textAlign = Paint.Align.CENTER }
    private val backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var paddingHorizontal = 0
    private var paddingVertical = 0
    private var radius = 0
    private var position = 0
    private var widthPaddingScale = 0f
    private var heightPaddingScale = 0f
    private var alpha = 1f
    private var scale = 1f
    private val bounds = RectF()

    fun setText(text: String?) {
        this.text = text
    }

    fun setTextColor(color: Int) {
        textPaint.color = color
    }

    fun setTextSize(size: Int) {
        textPaint.textSize = size.toFloat()
    }

    fun setPadding(padding: Int) {
        paddingHorizontal = padding
        paddingVertical = padding
    }

    fun setPaddingHorizontal(padding: Int) {
        paddingHorizontal = padding
    }

    fun setPaddingVertical(padding: Int) {
        paddingVertical = padding
    }

    fun setRadius(radius: Int) {
        this.radius = radius
    }

    fun setPosition(position: Int) {
        this.position = position
    }

    fun setBackground(color: Int) {
        backgroundPaint.color = color
    }

    fun setWidthPaddingScale(scale: Float) {
        widthPaddingScale = scale
    }

    fun setHeightPaddingScale(scale: Float) {
        heightPaddingScale = scale
    }

    fun attach(view: View) {
        this.view = view
    }

    override fun setPromptAlpha(alpha: Float): PromptView {
        this.alpha = alpha
        return this
    }

    override fun setMode(mode: Int): PromptView {
        this.mode = mode
        return this
    }

    /** Scales the drawn prompt about its centre; 1 is its measured size. */
    override fun setScale(scale: Float): PromptView {
        this.scale = scale
        return this
    }

    override fun commit(): PromptView {
        view?.let {
            // Before attach nothing happens; before the view is measured, both sizes are 0.
            measure(it.measuredWidth, it.measuredHeight)
            it.invalidate()
        }
        return this
    }

    /** Places the prompt in a view of this size. */
    fun measure(width: Int, height: Int) {
        // The font's full line height, from ascent to descent.
        val textHeight = textPaint.fontMetrics.let { it.descent - it.ascent }
        val (promptWidth, promptHeight) = when {
            // A dot is a square of twice the radius.
            mode == MODE_DOT -> 2f * radius to 2f * radius
            mode == MODE_TEXT && !text.isNullOrEmpty() -> {
                // E.g. text 6px wide, padding 4 and line height 14: the box is 22 high and max(14,
                // 22) = 22 wide.
                val boxHeight = textHeight + 2 * paddingVertical
                // A short text still gets a box at least as wide as it is high.
                max(textPaint.measureText(text) + 2 * paddingHorizontal, boxHeight) to boxHeight
            }
            else -> {
                // Mode 0, an unknown mode or an empty text leaves the bounds empty, and drawPrompt
                // skips empty bounds.
                bounds.setEmpty()
                return
            }
        }
        val insetX = width * widthPaddingScale
        val insetY = height * heightPaddingScale
        // Positions 0 and 2 hang from the right inset; e.g. width 100, widthPaddingScale 0.1 and a
        // 22px prompt give left 100 - 10 - 22 = 68.
        val left = if (position == 0 || position == 2) width - insetX - promptWidth else insetX
        // Positions 0 and 1 start at the top inset, while 2 and 3 end at the bottom one.
        val top = if (position < 2) insetY else height - insetY - promptHeight
        bounds.set(left, top, left + promptWidth, top + promptHeight)
    }

    fun drawPrompt(canvas: Canvas) {
        // Nothing is drawn before a measure has placed the prompt, or when it is fully
        // transparent.
        if (bounds.isEmpty || alpha <= 0f) return
        // Alpha above 1 counts as 1; e.g. 0.5 gives a layer alpha of 127.
        canvas.saveLayerAlpha(bounds, (alpha.coerceAtMost(1f) * 255).toInt())
        canvas.scale(scale, scale, bounds.centerX(), bounds.centerY())
        if (mode == MODE_DOT) {
            canvas.drawCircle(bounds.centerX(), bounds.centerY(), radius.toFloat(), backgroundPaint)
        } else {
            canvas.drawRoundRect(bounds, radius.toFloat(), radius.toFloat(), backgroundPaint)
            // Centres the text vertically in the box, like PickerView's textOffset.
            val baseline = bounds.centerY() - (textPaint.fontMetrics.ascent + textPaint.fontMetrics.descent) / 2
            canvas.drawText(text!!, bounds.centerX(), baseline, textPaint)
        }
        // Restores the layer and the scale together.
        canvas.restore()
    }

    /** The sizes a prompt takes when its attributes are not set. */
    object Defaults {
        fun textSize(context: Context): Int = px(context, TypedValue.COMPLEX_UNIT_SP, 10f)

        fun padding(context: Context): Int = px(context, TypedValue.COMPLEX_UNIT_DIP, 4f)

        fun radius(context: Context): Int = px(context, TypedValue.COMPLEX_UNIT_DIP, 8f)

        /**
         * Converts with the display metrics and truncates; e.g. 4dp at density 2.625 is 10.5,
         * which gives 10.
         */
        private fun px(context: Context, unit: Int, value: Float): Int =
            TypedValue.applyDimension(unit, value, context.resources.displayMetrics).toInt()
    }

    private companion object {
        const val MODE_DOT = 1
        const val MODE_TEXT = 2
    }
}
