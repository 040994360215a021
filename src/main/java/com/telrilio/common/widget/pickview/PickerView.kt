/*
 * Keeps how far the wheel has turned in wheelY and the chosen row in currentPosition. A drag moves
 * wheelY directly. On release, either a fling runs through the OverScroller, driven frame by frame
 * by turn, or settle starts a short scroll to the nearest row. When the scroller ends, settle runs
 * again and select fixes the row and reports it. Adapter changes arrive through observer, which
 * reclamps the selection and remeasures.
 */
package com.telrilio.common.widget.pickview

import android.content.Context
import android.database.DataSetObserver
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import android.view.ViewConfiguration
import android.widget.OverScroller
import app.list.range.ObservableListAdapter
import listener.OnItemSelectedListener
import kotlin.math.abs
import kotlin.math.roundToInt

/**
 * A wheel over the rows of an ObservableListAdapter: the selected row sits in the middle with
 * VISIBLE_ROWS / 2 rows fading out above and below. Dragging or flinging turns it; when it stops it
 * settles on the nearest row and reports that row.
 */
class PickerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : View(context, attrs, defStyle) {

    private var adapter: ObservableListAdapter<*>? = null
    private var listener: OnItemSelectedListener? = null
    private var currentPosition = 0

    /** How far the wheel has turned, in px: row p sits in the middle at p * rowHeight. */
    private var wheelY = 0

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textAlign = Paint.Align.CENTER
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16f, resources.displayMetrics)
    }
    /**
     * Rows are 2.2 text sizes tall; e.g. a 32px text size gives 70.4, rounded to 70px.
     */
    private val rowHeight = (paint.textSize * 2.2f).roundToInt()
    /**
     * Moves the baseline so the text's vertical centre lies on the row's y.
     */
    private val textOffset = paint.fontMetrics.let { -(it.ascent + it.descent) / 2f }
    /** The width of the adapter's widest text, measured when its data changes. */
    private var widest = 0f
    private val scroller = OverScroller(context)
    private var velocityTracker: VelocityTracker? = null
    private var lastTouchY = 0f
    private val minFlingVelocity = ViewConfiguration.get(context).scaledMinimumFlingVelocity
    private val maxFlingVelocity = ViewConfiguration.get(context).scaledMaximumFlingVelocity

    /** Turns the wheel one frame along the scroller, and settles once the scroller is done. */
    private val turn = object : Runnable {
        override fun run() {
            scroller.computeScrollOffset()
            wheelY = scroller.currY
            invalidate()
            if (scroller.isFinished) settle() else postOnAnimation(this)
        }
    }

    private val observer = object : DataSetObserver() {
        override fun onChanged() {
            // A shorter range keeps the selection on its last row.
            select(currentPosition)
            // Measures every row's text so the width fits the widest one; an empty adapter gives
            // 0.
            widest = (0 until count).maxOfOrNull { paint.measureText(adapter!!.getItemText(it)) } ?: 0f
            requestLayout()
            invalidate()
        }
    }

    fun setAdapter(adapter: ObservableListAdapter<*>) {
        this.adapter?.unregisterObserver(observer)
        this.adapter = adapter
        adapter.registerObserver(observer)
        // Handles the new data at once, clamping the selection and measuring the rows before any
        // change is posted.
        observer.onChanged()
    }

    fun setOnItemSelectedListener(listener: OnItemSelectedListener) {
        this.listener = listener
    }

    fun getCurrentPosition(): Int = currentPosition

    fun setCurrentPosition(position: Int) {
        stopTurning()
        select(position)
        invalidate()
    }

    private val count: Int get() = adapter?.count ?: 0

    /** Moves the wheel onto the row, clamped to the adapter, and reports it when it changed. */
    private fun select(position: Int) {
        // With no rows the range is 0..0, so the wheel rests at 0.
        val row = position.coerceIn(0, (count - 1).coerceAtLeast(0))
        wheelY = row * rowHeight
        // Selecting the current row reports nothing, including row 0 on a new view.
        if (row != currentPosition) {
            currentPosition = row
            listener?.onItemSelected(row)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // One extra rowHeight of width beyond the widest text; the height holds VISIBLE_ROWS rows.
        val width = widest.roundToInt() + rowHeight + paddingLeft + paddingRight
        val height = rowHeight * VISIBLE_ROWS + paddingTop + paddingBottom
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val adapter = adapter ?: return
        val centerY = paddingTop + (height - paddingTop - paddingBottom) / 2f
        val centerX = paddingLeft + (width - paddingLeft - paddingRight) / 2f
        val middleRow = wheelY / rowHeight
        // One extra row on each side covers rows that are partly in view while the wheel sits
        // between rows.
        for (row in middleRow - VISIBLE_ROWS / 2 - 1..middleRow + VISIBLE_ROWS / 2 + 1) {
            if (row < 0 || row >= adapter.count) continue
            val y = centerY + row * rowHeight - wheelY
            // Rows fade with their distance from the middle and vanish at the edges.
            val fade = 1f - abs(y - centerY) / (rowHeight * (VISIBLE_ROWS / 2 + 1))
            // E.g. a row two rows away gets a fade of 1 - 2/3, or alpha 85; three rows away the
            // fade is 0 and the row is skipped.
            if (fade <= 0f) continue
            val selected = abs(y - centerY) < rowHeight / 2f
            paint.color = if (selected) SELECTED_COLOR else ROW_COLOR
            // Alpha is set after the color, since setting the color replaces the paint's alpha.
            paint.alpha = (255 * fade).roundToInt()
            canvas.drawText(adapter.getItemText(row), centerX, y + textOffset, paint)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // With no rows the view takes no touch, so the events go elsewhere.
        if (count == 0) return false
        val tracker = velocityTracker ?: VelocityTracker.obtain().also { velocityTracker = it }
        tracker.addMovement(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                stopTurning()
                lastTouchY = event.y
                // Stops the parent from taking the drag as its own scroll.
                parent?.requestDisallowInterceptTouchEvent(true)
            }
            MotionEvent.ACTION_MOVE -> {
                // Dragging down brings the earlier rows into the middle.
                wheelY = (wheelY - (event.y - lastTouchY).roundToInt()).coerceIn(0, maxWheelY)
                lastTouchY = event.y
                invalidate()
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // Velocity in px per second, capped at the system maximum.
                tracker.computeCurrentVelocity(1000, maxFlingVelocity.toFloat())
                val velocity = tracker.yVelocity.roundToInt()
                if (event.actionMasked == MotionEvent.ACTION_UP && abs(velocity) > minFlingVelocity) {
                    // The velocity is negated because wheelY grows as the finger moves up; the
                    // fling stays within 0..maxWheelY.
                    scroller.fling(0, wheelY, 0, -velocity, 0, 0, 0, maxWheelY)
                    postOnAnimation(turn)
                } else {
                    // A cancel never flings; it only settles.
                    settle()
                }
                tracker.recycle()
                // Cleared so the next gesture obtains a fresh tracker.
                velocityTracker = null
            }
        }
        return true
    }

    private fun stopTurning() {
        scroller.forceFinished(true)
        // Drops any pending frame of turn so it cannot move the wheel after the stop.
        removeCallbacks(turn)
    }

    /** Turns the wheel onto the nearest row; when it is already there, that row is selected. */
    private fun settle() {
        // E.g. wheelY 100 with rowHeight 70 rounds 1.43 to row 1: the wheel scrolls by -30, turn
        // calls settle again at 70, and row 1 is selected.
        val row = (wheelY.toFloat() / rowHeight).roundToInt()
        if (wheelY == row * rowHeight) {
            select(row)
            invalidate()
        } else {
            scroller.startScroll(0, wheelY, 0, row * rowHeight - wheelY)
            postOnAnimation(turn)
        }
    }

    private val maxWheelY: Int get() = (count - 1).coerceAtLeast(0) * rowHeight

    companion object {
        private const val VISIBLE_ROWS = 5
        private const val SELECTED_COLOR = 0xFF333333.toInt()
        private const val ROW_COLOR = Color.GRAY
    }
}
