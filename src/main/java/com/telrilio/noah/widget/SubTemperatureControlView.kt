/*
 * Draws a circular temperature gauge: a dark track ring, a gradient arc swept clockwise from the
 * top to the current angle, a filled inner disc, and the temperature with its unit and a label in
 * the middle. setTemp maps a clamped temperature to an angle, animates towards it, and picks one
 * of three gradients by level. onSizeChanged lays out the square arc bounds, the text baselines
 * and the gradient centre. tempMode selects the upper limit and middle threshold, and status picks
 * the awake drawing, the dimmed sleep drawing, or nothing.
 */
package com.telrilio.noah.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.RectF
import android.graphics.SweepGradient
import android.text.TextPaint
import android.util.AttributeSet
import android.view.View
import app.extensions.dpToPx
import com.telrilio.iwarm4.R
import com.telrilio.noah.constant.IWarm
import kotlin.math.max
import kotlin.math.min

/**
 * Subtracted from both sides of the view's shorter edge to size the arc bounds.
 */
private val PADDING = 10f.dpToPx()
private val STROKE_WIDTH = 3f.dpToPx()

/**
 * With null positions SweepGradient spreads these five colours evenly over the full circle, so
 * each palette fades to black at the end of the sweep.
 */
private val COLORS_LOW = intArrayOf(
    Color.WHITE,
    0xFF6EC5C4.toInt(),
    0xFF1C4DA0.toInt(),
    0xFF0E2750.toInt(),
    Color.BLACK
)
private val COLORS_MIDDLE = intArrayOf(
    0xFFFFFF00.toInt(),
    0xFFFFB600.toInt(),
    0xFFFF6C00.toInt(),
    0xFF803600.toInt(),
    Color.BLACK
)
private val COLORS_HIGH = intArrayOf(
    0xFFFB8507.toInt(),
    0xFFFF0000.toInt(),
    0xFFBD0404.toInt(),
    0xFF5F0202.toInt(),
    Color.BLACK
)

class SubTemperatureControlView @JvmOverloads constructor(
    context: Context,
    attributes: AttributeSet? = null,
    defStyle: Int = 0
) : View(context, attributes, defStyle) {

    enum class Level {
        Low,
        Middle,
        High,
    }

    // 300 degrees of arc, in radians, spread over the temperature range
    private val perRadians: Double
        get() = 5.235987755982989 / (maxTemp - minTemp)

    private val minTemp: Int
        get() = 30
    // 50 in tempMode 1, otherwise 53; with minTemp 30, perRadians becomes 300°/20 = 15° or 300°/23
    // ≈ 13° per degree.
    private val maxTemp: Int
        get() = if (tempMode == 1) 50 else 53

    // Temperatures up to this value inclusive are Low, up to tempLevel2 inclusive Middle, and
    // above that High; in tempMode 0, 43 is Middle and 47 is High.
    private val tempLevel1: Int
        get() = 38
    private val tempLevel2: Int
        get() = if (tempMode == 1) 45 else 46

    private var tempMode = 0
    // Null until updateGradient first runs, so the first call always builds a gradient.
    private var level: Level? = null

    private var status: IWarm.ChannelStatus = IWarm.ChannelStatus.WeakUp

    private val arcPaint = Paint()
    private val trackPaint = Paint()
    private val glowPaint = Paint()

    private var radius = 0f
    // Radius of the filled inner disc, set 9dp inside the arc radius in onSizeChanged.
    private var dotRadius: Float = 0f

    private lateinit var sweepGradient: SweepGradient

    private val arcBounds = RectF()
    private val center = PointF()

    // End of the arc in radians in canvas terms (0 at 3 o'clock, clockwise positive, −π/2 at the
    // top), kept within (−π, π]; −π/4 gives a 45° sweep.
    private var angle = -Math.PI / 4

    private val tempPaint = TextPaint()
    // Holds the unclamped temperature as shown; updateGradient parses it with toInt to choose the
    // level.
    private var tempText = "43"
    private var tempTextY = 0f

    private val unitPaint = TextPaint()
    private var unitText = "℃"
    private var unitTextWidth = 0f

    private val labelPaint = TextPaint()
    private var labelText = "实际温度"
    private var labelTextY = 0f
    private var labelTextHeight = 0f

    init {
        // Shadow layers on arcs and circles need software rendering on hardware-accelerated views
        // in older Android versions.
        setLayerType(LAYER_TYPE_SOFTWARE, null)

        arcPaint.apply {
            isDither = true
            isAntiAlias = true
            setShadowLayer(10f, 0f, 0f, Color.RED)
            color = Color.RED
            style = Paint.Style.STROKE
            strokeWidth = STROKE_WIDTH
            strokeCap = Paint.Cap.ROUND
        }

        trackPaint.apply {
            isDither = true
            isAntiAlias = true
            color = 0xFF1C1C1C.toInt()
            style = Paint.Style.STROKE
            strokeWidth = STROKE_WIDTH
        }

        glowPaint.apply {
            isDither = true
            isAntiAlias = true
            setShadowLayer(10f, 0f, 0f, 0x681C1C1C)
            color = 0xFF333033.toInt()
            style = Paint.Style.FILL
        }

        tempPaint.apply {
            isDither = true
            isAntiAlias = true
            // −0x44000001 is 0xBBFFFFFF, white with partial alpha; both draw methods overwrite
            // these text colours before they draw.
            color = -0x44000001
            textSize = 24f.dpToPx()
            textAlign = Paint.Align.CENTER
        }

        unitPaint.apply {
            isDither = true
            isAntiAlias = true
            color = -0x44000001
            textSize = 12f.dpToPx()
            textAlign = Paint.Align.LEFT
            // Measured once, since unitText keeps its initial value.
            unitTextWidth = measureText(unitText)
        }

        labelPaint.apply {
            isDither = true
            isAntiAlias = true
            color = -0x44000001
            textSize = 9f.dpToPx()
            textAlign = Paint.Align.CENTER
            // Ascent-to-descent height, used in onSizeChanged to place the label below the
            // temperature.
            labelTextHeight = getTextHeight(this)
        }

        labelText = context.getString(R.string.control_actual_temp)
    }

    private fun drawSleep(canvas: Canvas) {
        // The dimmed colours stay on the shared paints until drawWeakUp sets its own.
        tempPaint.color = 0x77FFFFFF
        unitPaint.color = 0x77FFFFFF
        labelPaint.color = 0x77FFFFFF

        // Sleep draws no value arc, only the track ring and the inner disc.
        canvas.drawCircle(center.x, center.y, arcBounds.width() / 2, trackPaint)
        canvas.drawCircle(center.x, center.y, dotRadius, glowPaint)

        val tempTextWidth = tempPaint.measureText(tempText)
        val tempWidth = tempTextWidth + unitTextWidth
        // Centres number and unit as one block: the CENTER-aligned number sits at center.x −
        // total/2 + numberWidth/2, and because unitPaint is LEFT-aligned the unit's x is its left
        // edge, pulled 5px towards the number.
        canvas.drawText(tempText, center.x - tempWidth / 2 + tempTextWidth / 2, tempTextY, tempPaint)
        canvas.drawText(
            unitText,
            center.x + tempWidth / 2 - unitTextWidth / 2 - 5,
            tempTextY,
            unitPaint
        )

        canvas.drawText(labelText, center.x, labelTextY, labelPaint)
    }

    private fun drawWeakUp(canvas: Canvas) {
        canvas.drawCircle(center.x, center.y, arcBounds.width() / 2, trackPaint)

        val degrees = Math.toDegrees(angle).toFloat()
        // Turns the angle into a clockwise sweep from the top: 79.6° gives 169.6°, and −150° (a
        // wrapped angle) gives −150 + 450 = 300°; the 10° floor keeps a short arc visible at
        // minTemp, where the sweep would be 0.
        val sweep = max(degrees + if (degrees < -90) 360 + 90 else 90, 10f)
        // Starting at −90° puts the arc's origin at 12 o'clock, matching angleForTemp's zero
        // point.
        canvas.drawArc(arcBounds, -90f, sweep, false, arcPaint)
        canvas.drawCircle(center.x, center.y, dotRadius, glowPaint)

        val tempTextWidth = tempPaint.measureText(tempText)
        val tempWidth = tempTextWidth + unitTextWidth
        tempPaint.color = -0x33000001
        unitPaint.color = -0x33000001
        labelPaint.color = -0x33000001
        canvas.drawText(tempText, center.x - tempWidth / 2 + tempTextWidth / 2, tempTextY, tempPaint)
        canvas.drawText(
            unitText,
            center.x + tempWidth / 2 - unitTextWidth / 2 - 5,
            tempTextY,
            unitPaint
        )

        canvas.drawText(labelText, center.x, labelTextY, labelPaint)
    }

    private fun getTextHeight(paint: Paint): Float {
        val metrics = paint.fontMetrics
        return metrics.descent - metrics.ascent
    }

    private fun angleForTemp(temp: Int): Double {
        // Counts from the top: in tempMode 0, 43 gives −1.571 + 13 × 0.2277 ≈ 1.389 rad; 53 gives
        // 3.665 rad, which the wrap below turns into −2.618 rad.
        var result = -Math.PI / 2 + (temp - minTemp) * perRadians
        if (result > Math.PI) {
            result -= Math.PI * 2
        }
        return result
    }

    private fun animateAngle(start: Float, end: Float) {
        val anim = ValueAnimator.ofFloat(start, end)
        // Each animation frame stores the interpolated value as the new angle and requests a
        // redraw.
        anim.addUpdateListener { onAngleUpdate(this, it) }
        anim.duration = 500
        anim.start()
    }

    private fun onAngleUpdate(sub: SubTemperatureControlView, animator: ValueAnimator) {
        sub.angle = (animator.animatedValue as Float).toDouble()
        sub.postInvalidate()
    }

    /**
     * Without force, the gradient is rebuilt only when the level changes; it is centred on center,
     * so it is rebuilt again after layout.
     */
    private fun updateGradient(force: Boolean = false) {
        // Levels come from the displayed, unclamped value, so a reading above maxTemp still counts
        // as High.
        val temp = tempText.toInt()
        val level = when {
            temp <= tempLevel1 -> Level.Low
            temp <= tempLevel2 -> Level.Middle
            else -> Level.High
        }
        // Unforced calls rebuild nothing while the level stays the same.
        if (level == this.level && !force) return
        this.level = level
        sweepGradient = when (level) {
            Level.Low -> SweepGradient(center.x, center.y, COLORS_LOW, null)
            Level.Middle -> SweepGradient(center.x, center.y, COLORS_MIDDLE, null)
            Level.High -> SweepGradient(center.x, center.y, COLORS_HIGH, null)
        }
        // rotate
        val matrix = Matrix()
        // SweepGradient starts at 3 o'clock; rotating by −95° moves its start to 5° before the
        // arc's origin at the top.
        matrix.setRotate(-95f, center.x, center.y)
        sweepGradient.setLocalMatrix(matrix)

        arcPaint.shader = sweepGradient
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // Statuses other than WeakUp and Sleep leave the view blank.
        when (status) {
            IWarm.ChannelStatus.WeakUp -> drawWeakUp(canvas)
            IWarm.ChannelStatus.Sleep -> drawSleep(canvas)
            else -> Unit
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Fits the largest square inside the padding, centred: with w = 300, h = 200 and 30px
        // padding, size is 140 and the bounds start at (80, 30).
        val side = min(w, h).toFloat()
        val size = side - PADDING - PADDING
        val x = (w - size) / 2
        val y = (h - size) / 2
        arcBounds.left = x
        arcBounds.top = y
        arcBounds.right = x + size
        arcBounds.bottom = y + size
        center.x = arcBounds.centerX()
        center.y = arcBounds.centerY()

        radius = arcBounds.width() / 2
        dotRadius = radius - 9.dpToPx()

        val metrics = tempPaint.fontMetrics
        // Subtracting half of bottom + top puts the text's vertical middle on center.y, and the
        // extra 8dp lifts it above centre to make room for the label.
        tempTextY = center.y - metrics.bottom / 2 - metrics.top / 2 - 8.dpToPx()
        labelTextY = tempTextY + labelTextHeight + 5.dpToPx()

        // Forced because the gradient is anchored at center, which has just moved, even when the
        // level has not changed.
        updateGradient(true)
    }

    fun setStatus(status: IWarm.ChannelStatus) {
        if (this.status == status) return
        this.status = status
        postInvalidate()
    }

    fun setTemp(temp: Int) {
        // Only the angle uses the clamped value: 60 in tempMode 0 points the arc at 53.
        val clampedTemp = temp.coerceAtMost(maxTemp).coerceAtLeast(minTemp)
        val tempAngle = angleForTemp(clampedTemp)
        // A temperature that lands on the current angle starts no animation and triggers no
        // redraw.
        if (tempAngle == angle) return
        animateAngle(angle.toFloat(), tempAngle.toFloat())
        this.tempText = temp.toString()
        updateGradient()
        postInvalidate()
    }

    fun setTempConfig(mode: Int) {
        if (tempMode == mode) return
        // Changes maxTemp, tempLevel2 and perRadians through their getters, but the current angle
        // and gradient stay as they are until the next setTemp.
        tempMode = mode
        postInvalidate()
    }

}
