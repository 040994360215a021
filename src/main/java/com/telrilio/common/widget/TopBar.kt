/*
 * Builds its three children in code and reads only android:text from the layout's attributes. Each
 * child's click goes to the listener set by setOnTopBarListener, and clicks made before one is set
 * are dropped. setText and setRightText replace the title and the right text later.
 */
package com.telrilio.common.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.telrilio.common.R

/**
 * The title bar: a left icon (leftImage, the back control unless its screen sets another image), the title from android:text and a right text, each
 * reported to the OnTopBarListener when clicked.
 */
class TopBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    interface OnTopBarListener {
        fun onLeftClick(view: View)
        fun onTitleClick(view: View)
        fun onRightClick(view: View)
    }

    private var listener: OnTopBarListener? = null
    private val leftImage = ImageView(context).apply {
        id = R.id.leftImage
        setImageResource(R.drawable.ic_back)
    }
    private val titleView = TextView(context).apply { textSize = 18f }
    /**
     * The ids let findViewById reach the left image and the right text.
     */
    private val rightText = TextView(context).apply { id = R.id.rightText }

    init {
        // A one-attribute array, so the title's value sits at index 0; the TypedArray is recycled
        // right after it is read.
        val a = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.text))
        titleView.text = a.getText(0)
        a.recycle()
        val size = resources.getDimensionPixelSize(R.dimen.top_bar_height)
        // A square as tall as the bar, at the start edge.
        addView(leftImage, LayoutParams(size, size, Gravity.START or Gravity.CENTER_VERTICAL))
        addView(titleView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        addView(rightText, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END or Gravity.CENTER_VERTICAL))
        leftImage.setOnClickListener { listener?.onLeftClick(it) }
        titleView.setOnClickListener { listener?.onTitleClick(it) }
        rightText.setOnClickListener { listener?.onRightClick(it) }
    }

    fun setOnTopBarListener(listener: OnTopBarListener) {
        this.listener = listener
    }

    fun setText(title: String?) {
        titleView.text = title
    }

    fun setRightText(text: String?) {
        rightText.text = text
    }
}
