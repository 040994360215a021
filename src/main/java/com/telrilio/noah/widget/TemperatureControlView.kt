/*
 * Draws a circular temperature dial with a draggable knob and turns finger drags into a
 * whole-degree temperature, which it reports to a listener while moving and again on release. The
 * angle angleRad holds the knob position. setTemp and drags both write it, tempFromAngle and
 * angleFromTemp convert between it and the number kept in tempText, and updateLevel then picks the
 * gradient and knob bitmap for that temperature's band. onSizeChanged lays out the arc square,
 * centre and text positions that drawing and the touch maths read. While a finger is down, calls
 * to setTemp are ignored.
 */
package com.telrilio.noah.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.SweepGradient
import android.text.TextPaint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import app.extensions.dpToPx
import com.telrilio.iwarm4.R
import com.telrilio.noah.constant.IWarm.ChannelStatus
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.roundToInt
import kotlin.math.sin

class TemperatureControlView @JvmOverloads constructor(context: Context, attributes: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attributes, defStyleAttr) {

    companion object {
        private val KNOB_RADIUS = 26.dpToPx()
        private val KNOB_OUTER_RADIUS = 32.dpToPx()
        private val ARC_PADDING = 25F.dpToPx()
        private val STROKE_WIDTH = 8F.dpToPx()

        /**
         * Five colour stops per band, each ending in black; with null positions the SweepGradient
         * spreads them evenly around the circle.
         */
        private val LOW_COLORS = intArrayOf(Color.WHITE, 0xff6ec5c4.toInt(), 0xff1c4da0.toInt(), 0xff0e2750.toInt(), Color.BLACK)
        private val MIDDLE_COLORS = intArrayOf(0xffffff00.toInt(), 0xffffb600.toInt(), 0xffff6c00.toInt(), 0xff803600.toInt(), Color.BLACK)
        private val HIGH_COLORS = intArrayOf(0xfffb8507.toInt(), 0xffff0000.toInt(), 0xffbd0404.toInt(), 0xff5f0202.toInt(), Color.BLACK)
    }

    /**
     * Null until the first updateLevel, so that first call always builds a gradient and bitmap.
     */
    private var currentLevel: Level? = null
    private var progressListener: ((temp: Int, stop: Boolean) -> Unit)? = null
    /**
     * True from ACTION_DOWN until ACTION_UP/CANCEL; setTemp checks it so outside updates do not
     * move the knob under the finger.
     */
    private var touching: Boolean = false
    /**
     * 1 selects a 50° maximum and a 45° middle band limit; any other value selects 53° and 46°.
     */
    private var tempConfig = 0
    private lateinit var sweepGradient: SweepGradient
    private var arcRadius: Float = 0F
    private var tempY = 0F
    private var titleY = 0F
    private var tempTextX = 0F
    private var unitTextX = 0F
    private var titleHeight = 0F
    private var tempTextWidth = 0F
    private var unitTextWidth = 0F
    private val arcPaint: Paint = Paint()
    private val glowPaint: Paint = Paint()
    private var arcRect = RectF()
    private var center = PointF()

    private var outerRect = RectF()
    private var innerRect = RectF()
    private var bitmapSrcRect = Rect()

    /**
     * Radians in screen coordinates as returned by atan2 with y pointing down, so -π/2 is straight
     * up (the minimum) and values grow clockwise.
     */
    private var angleRad: Double = -PI / 4
    private val tempPaint = TextPaint()
    /**
     * Also the numeric source for updateLevel and the listener, which parse it with toInt(), so it
     * must always hold a plain integer.
     */
    private var tempText: String = minTemp.toString()

    private val unitPaint = TextPaint()
    private var unitText: String = "℃"

    private val titlePaint = TextPaint()
    private var titleText = "目标温度"


    private var channelStatus = ChannelStatus.WeakUp
    private var bitmap: Bitmap
    private var lowBitmap: Bitmap
    /**
     * Records which drawable bitmap holds, so drawSleep only swaps in lowBitmap when needed.
     */
    private var bitmapResId: Int = 0

    fun setOnProgressChangedListener(listener: ((temp: Int, stop: Boolean) -> Unit)?) {
        this.progressListener = listener
    }

    /**
     * Sleep switches the knob to the low bitmap. Any other status reruns updateLevel with force,
     * restoring the gradient and bitmap for the current temperature even if the band has not
     * changed.
     */
    fun setStatus(status: ChannelStatus) {
        if (channelStatus == status) {
            return
        }

        channelStatus = status
        if (status == ChannelStatus.Sleep) {
            bitmap = BitmapFactory.decodeResource(resources, R.drawable.temp_slider_low)
            bitmapResId = R.drawable.temp_slider_low
        } else {
            updateLevel(true)
        }

        postInvalidate()
    }

    /**
     * Clamps first, e.g. setTemp(60) with tempConfig 1 becomes 50. It returns without redrawing
     * when the clamped value maps to the current angle.
     */
    fun setTemp(temp: Int) {

        if (touching) {
            return
        }
        val newTemp = Math.min(maxTemp, Math.max(temp, minTemp))
        val newRad = angleFromTemp(newTemp)
        if (newRad == angleRad) return
        angleRad = newRad
        tempText = newTemp.toString()
        updateLevel()
        postInvalidate()

    }

    /**
     * Only stores the value and redraws. The maximum and band limits read it lazily, so angleRad
     * and tempText keep their values until the next setTemp or drag.
     */
    fun setTempConfig(newConfig: Int) {

        if (tempConfig == newConfig) {
            return
        }

        tempConfig = newConfig

        postInvalidate()

    }

    private fun updateRects(x: Float, y: Float) {
        innerRect.left = x - KNOB_RADIUS
        innerRect.top = y - KNOB_RADIUS
        innerRect.right = x + KNOB_RADIUS
        innerRect.bottom = y + KNOB_RADIUS

        outerRect.left = x - KNOB_OUTER_RADIUS
        outerRect.top = y - KNOB_OUTER_RADIUS
        outerRect.right = x + KNOB_OUTER_RADIUS
        outerRect.bottom = y + KNOB_OUTER_RADIUS
    }

    /**
     * The sleep face ignores angleRad: the knob sits at the top, the arc has zero sweep and the
     * text shows minTemp.
     */
    private fun drawSleep(canvas: Canvas) {
        if (bitmapResId != R.drawable.temp_slider_low) {
            bitmap = lowBitmap
            bitmapResId = R.drawable.temp_slider_low
        }
        // The glow circle is drawn first so the arc, knob and text paint over it.
        canvas.drawCircle(center.x, center.y, arcRect.width() / 2, glowPaint)
        canvas.drawArc(arcRect, -90F, 0F, false, arcPaint)
        drawKnob(canvas, -PI / 2)
        canvas.drawText(minTemp.toString(), center.x, tempY, tempPaint)
        canvas.drawText(unitText, unitTextX, tempY, unitPaint)
        canvas.drawText(titleText, center.x, titleY, titlePaint)
    }

    /**
     * Places the knob centre on the arc circle at the given angle and scales the whole bitmap into
     * the KNOB_RADIUS square around it.
     */
    private fun drawKnob(canvas: Canvas, angleRad: Double) {
        val knobX = (center.x + arcRadius * cos(angleRad)).toFloat()
        val knobY = (center.y + arcRadius * sin(angleRad)).toFloat()
        updateRects(knobX, knobY)
        canvas.drawBitmap(bitmap, bitmapSrcRect, innerRect, arcPaint)
    }

    private fun drawNormal(canvas: Canvas) {
        // Example: at 60° the sweep is 150°, from -90° to 60°. At -150° (the maximum end) the
        // angle is below -90°, so 450° is added, giving 300°.
        val currentAngleDegree = Math.toDegrees(angleRad).toFloat()
        // Sweep from the top (-90°) to the current angle, wrapping past 180°
        val extraArcDegree = currentAngleDegree + if (currentAngleDegree < -90F) 90F + 360F else 90F
        canvas.drawCircle(center.x, center.y, arcRect.width() / 2, glowPaint)
        canvas.drawArc(arcRect, -90F, extraArcDegree, false, arcPaint)
        drawKnob(canvas, angleRad)
        canvas.drawText(tempText, center.x, tempY, tempPaint)
        canvas.drawText(unitText, unitTextX, tempY, unitPaint)
        canvas.drawText(titleText, center.x, titleY, titlePaint)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Only Sleep and WeakUp draw anything; any other status leaves the view blank.
        when (channelStatus) {
            ChannelStatus.Sleep -> drawSleep(canvas)
            ChannelStatus.WeakUp -> drawNormal(canvas)
            else -> {}
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        val shorterSide = min(w, h).toFloat()
        // The arc lives in a square of the shorter side minus ARC_PADDING on each side, centred in
        // the view. Its radius is half that side, so the stroke runs along the square's edge.
        val arcSide = shorterSide - ARC_PADDING - ARC_PADDING
        arcRect.left = (w - arcSide) / 2F
        arcRect.top = (h - arcSide) / 2F
        arcRect.right = arcRect.left + arcSide
        arcRect.bottom = arcRect.top + arcSide
        center.x = arcRect.centerX()
        center.y = arcRect.centerY()
        arcRadius = arcRect.width() / 2F
        tempY = center.y + 8.dpToPx()
        titleY = tempY + titleHeight + 8.dpToPx()
        // Laid out for a two-digit number (tempTextWidth measures "00") followed by the unit. The
        // temperature is drawn centred on center.x and the left-aligned unit starts just past its
        // right half, pulled 5px in.
        tempTextX = center.x - (tempTextWidth + unitTextWidth) / 2 + tempTextWidth / 2 + 5F
        unitTextX = center.x + tempTextWidth / 2 + unitTextWidth / 2 - 5F
        // Forced: the gradient is centred on center, which has just moved.
        updateLevel(true)

    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Returning false when disabled lets the events reach other handlers.
        if (!isEnabled) return false
        val x = event.x
        val y = event.y
        return when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                touching = true
                // Keeps a scrolling parent from taking over the gesture while the knob is dragged;
                // it is released again on up or cancel.
                parent.requestDisallowInterceptTouchEvent(true)
                true
            }
            MotionEvent.ACTION_MOVE -> {
                // atan2 gives (-π, π], in the same clockwise-from-right convention as angleRad.
                val newAngleRad = atan2((y - center.y), (x - center.x))
                // Ignore the gap between the end and the start of the dial
                if (newAngleRad >= -PI * 5 / 6 && newAngleRad <= -PI / 2) {
                    true
                } else if (isJumpTooLarge(newAngleRad)) {
                    true
                } else {

                    setInnerProgress(newAngleRad)
                    // stop=false marks an in-progress value; the up/cancel branch reports the
                    // final value with stop=true.
                    progressListener?.invoke(tempText.toInt(), false)
                    true
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {

                progressListener?.invoke(tempText.toInt(), true)

                touching = false
                parent.requestDisallowInterceptTouchEvent(false)
                true
            }
            else -> true
        }
    }

    private fun isJumpTooLarge(newAngleRad: Float): Boolean {
        // Compares magnitudes only, with a limit of π/8 (22.5°). For example, 0.3 to -0.3 counts
        // as no jump, while 0.3 to 1.0 (0.7 rad) is rejected.
        return abs(Math.abs(angleRad) - Math.abs(newAngleRad.toDouble())) >= PI / 8
    }

    private fun textHeight(textPaint: Paint): Float {
        val fontMetrics = textPaint.fontMetrics
        return fontMetrics.descent - fontMetrics.ascent
    }

    private fun tempFromAngle(angleRad: Double): Int {
        // Angles left of the top (below -π/2) are moved up by 2π so the dial reads as one
        // increasing run from -π/2. Example, max 50: perRadians is π/12, and -5π/6 becomes 7π/6,
        // which is 20 steps, giving 50.
        val realRad = if (angleRad < -PI / 2) angleRad + 2 * PI else angleRad
        val deltaTemp = ((realRad - (-PI / 2)) / perRadians).roundToInt()
        // The min guards against rounding past the top. No lower clamp is applied; touch input in
        // the gap is already filtered out.
        return min(minTemp + deltaTemp, maxTemp)
    }

    private fun angleFromTemp(temp: Int): Double {
        // Example, max 50: 40° gives -π/2 + 10·π/12 = π/3 (60°). Results past π wrap into the
        // negative range to match atan2, e.g. 50° gives 7π/6, which becomes -5π/6.
        val rad = -PI / 2 + (temp - minTemp) * perRadians
        return if (rad > PI) (rad - 2 * PI) else rad
    }

    private val perRadians: Double
        get() = (5 * PI / 3) / (maxTemp - minTemp)

    private val minTemp: Int
        get() = 30

    private val maxTemp: Int
        get() = if (tempConfig == 1) 50 else 53

    private val tempLevel1: Int
        get() = 38

    private val tempLevel2: Int
        get() = if (tempConfig == 1) 45 else 46


    /**
     * Bands are: up to 38 Low, up to tempLevel2 Middle, else High. Without force, nothing is
     * rebuilt while the band stays the same, so the bitmap is decoded only on band changes.
     */
    private fun updateLevel(force: Boolean = false) {

        val temp = tempText.toInt()
        val level = when {
            temp <= tempLevel1 -> Level.Low
            temp <= tempLevel2 -> Level.Middle
            else -> Level.High
        }

        if (level == currentLevel && !force) {
            return
        }
        currentLevel = level

        when (level) {
            Level.Low -> {
                sweepGradient = SweepGradient(center.x, center.y, LOW_COLORS, null)
                bitmap = BitmapFactory.decodeResource(resources, R.drawable.temp_slider_low)
                bitmapResId = R.drawable.temp_slider_low
            }
            Level.Middle -> {
                sweepGradient = SweepGradient(center.x, center.y, MIDDLE_COLORS, null)
                bitmap = BitmapFactory.decodeResource(resources, R.drawable.temp_slider_middle)
                bitmapResId = R.drawable.temp_slider_middle
            }
            Level.High -> {
                sweepGradient = SweepGradient(center.x, center.y, HIGH_COLORS, null)
                bitmap = BitmapFactory.decodeResource(resources, R.drawable.temp_slider_high)
                bitmapResId = R.drawable.temp_slider_high
            }
        }
        // A sweep gradient starts at 3 o'clock. Rotating it by -95° about the centre moves its
        // first colour stop to just before the top, where the arc begins.
        val matrix = Matrix().apply {
            setRotate(-90F - 5F, center.x, center.y)
        }
        sweepGradient.setLocalMatrix(matrix)
        arcPaint.shader = sweepGradient
    }

    /**
     * Only called from drags. It uses invalidate rather than postInvalidate because touch events
     * arrive on the UI thread.
     */
    private fun setInnerProgress(rad: Float) {

        angleRad = rad.toDouble()

        tempText = tempFromAngle(angleRad).toString()

        updateLevel()
        invalidate()
    }

    enum class Level {
        Low,
        Middle,
        High
    }

    init {
        // Software rendering so the shadow layers on arcPaint and glowPaint are drawn for the arc
        // and circle, which hardware acceleration does not do on older API levels.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null)

        arcPaint.run {
            isDither = true
            isAntiAlias = true
            setShadowLayer(8F, 0F, 0F, Color.BLACK)
            color = Color.RED
            style = Paint.Style.STROKE
            strokeWidth = STROKE_WIDTH
        }
        glowPaint.run {
            isDither = true
            isAntiAlias = true
            setShadowLayer(10F, 0F, 10F.dpToPx(), 0x681C1C1C)
            color = 0xff1c1c1c.toInt()
            style = Paint.Style.STROKE
            strokeWidth = STROKE_WIDTH
        }

        bitmap = BitmapFactory.decodeResource(resources, R.drawable.temp_slider_low)
        lowBitmap = BitmapFactory.decodeResource(resources, R.drawable.temp_slider_low)
        bitmapResId = R.drawable.temp_slider_low
        // The source rect covers the whole low bitmap and is reused for every knob bitmap drawn
        // later.
        bitmapSrcRect = Rect(0, 0, bitmap.width, bitmap.height)

        tempPaint.run {
            isDither = true
            isAntiAlias = true
            color = Color.WHITE
            textSize = 60F.dpToPx()
            textAlign = Paint.Align.CENTER
            // Width of two digits, used by the text layout in onSizeChanged.
            tempTextWidth = measureText("00")
        }

        unitPaint.run {
            isDither = true
            isAntiAlias = true
            color = Color.WHITE
            textSize = 20F.dpToPx()
            textAlign = Paint.Align.LEFT
            unitTextWidth = measureText(unitText)
        }

        titlePaint.run {
            isDither = true
            isAntiAlias = true
            color = 0xBBFFFFFF.toInt()
            textSize = 13F.dpToPx()
            textAlign = Paint.Align.CENTER
            // Full line height from ascent to descent, used to place the title below the
            // temperature.
            titleHeight = textHeight(this)

        }

        titleText = context.getString(R.string.control_target_temp)

    }
}
