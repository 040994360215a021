/*
 * Shows a horizontal row of wheel pickers for year, month, day, hour and minute, each backed by a
 * RangeAdapter. A field's value is its adapter's start plus its wheel's position. init first
 * inflates the wheels and wires their adapters and listeners, then sets ranges and selects the
 * current time, then applies the XML style; the range step needs the adapters the first step
 * creates. Choosing a year or month recomputes the last valid day. The current* getters read the
 * choice back, and the setCurrentDate overloads move the wheels to a given moment.
 */
package com.telrilio.common.widget.pickview

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.telrilio.common.R
import listener.OnItemSelectedListener
import app.list.range.RangeAdapter
import java.util.Calendar
import java.util.Date

/**
 * 时间选择器
 */
class DateTimePicker @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    /**
     * Starts at 0, which is not a valid style, so the first setStyle call with 1, 2 or 3 always
     * applies.
     */
    private var style = 0
    /**
     * All five adapters are assigned in initPickers, which init runs before any getter or setter
     * can read them.
     */
    private lateinit var yearAdapter: RangeAdapter
    private lateinit var monthAdapter: RangeAdapter
    private lateinit var dayAdapter: RangeAdapter
    private lateinit var hourAdapter: RangeAdapter
    private lateinit var minAdapter: RangeAdapter
    /**
     * Only its YEAR is read elsewhere, as the base that turns a year into a wheel position.
     */
    private lateinit var startDate: Calendar
    private lateinit var endDate: Calendar

    /**
     * For example, start 1900 and position 124 give 2024. The !! throws if the inflated layout
     * lacks the view id.
     */
    val currentYear: Int get() = yearAdapter.start + findViewById<PickerView>(R.id.yearPicker)!!.getCurrentPosition()
    /**
     * Months are 1-based here, so position 0 with start 1 is January.
     */
    val currentMonth: Int
        get() = monthAdapter.start + findViewById<PickerView>(R.id.monthPicker)!!.getCurrentPosition()
    val currentDay: Int get() = dayAdapter.start + findViewById<PickerView>(R.id.dayPicker)!!.getCurrentPosition()
    val currentHour: Int get() = hourAdapter.start + findViewById<PickerView>(R.id.hourPicker)!!.getCurrentPosition()
    val currentMin: Int get() = minAdapter.start + findViewById<PickerView>(R.id.minPicker)!!.getCurrentPosition()
    /**
     * Month is reduced by 1 because Calendar months count from 0. Seconds and milliseconds are
     * zeroed so the same wheels always give the same instant in the default time zone.
     */
    val currentTimeInMillis: Long
        get() {
            val c = Calendar.getInstance()
            c[Calendar.YEAR] = currentYear
            c[Calendar.MONTH] = currentMonth - 1
            c[Calendar.DAY_OF_MONTH] = currentDay
            c[Calendar.HOUR_OF_DAY] = currentHour
            c[Calendar.MINUTE] = currentMin
            c[Calendar.SECOND] = 0
            c[Calendar.MILLISECOND] = 0
            return c.timeInMillis
        }
    /**
     * Builds the same fields as currentTimeInMillis but returns them as a Date.
     */
    val currentTime: Date
        get() {
            val c = Calendar.getInstance()
            c[Calendar.YEAR] = currentYear
            c[Calendar.MONTH] = currentMonth - 1
            c[Calendar.DAY_OF_MONTH] = currentDay
            c[Calendar.HOUR_OF_DAY] = currentHour
            c[Calendar.MINUTE] = currentMin
            c[Calendar.SECOND] = 0
            c[Calendar.MILLISECOND] = 0
            return c.time
        }

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.DateTimePicker)
        // Defaults to style 1, which shows all five wheels.
        val initStyle = a.getInt(R.styleable.DateTimePicker_datePickerStyle, 1)
        a.recycle()

        orientation = HORIZONTAL
        gravity = Gravity.CENTER
        initPickers()
        initRangeAndPosition()
        setStyle(initStyle)
    }

    private fun initRangeAndPosition() {
        // 设置开始时间 和 结束时间
        startDate = Calendar.getInstance()
        startDate[Calendar.YEAR] = 1900
        startDate[Calendar.MONTH] = 1
        startDate[Calendar.DAY_OF_MONTH] = 1
        startDate[Calendar.HOUR_OF_DAY] = 0
        startDate[Calendar.MINUTE] = 0
        startDate[Calendar.SECOND] = 0
        startDate[Calendar.MILLISECOND] = 0
        endDate = Calendar.getInstance()
        endDate[Calendar.YEAR] = 2600
        endDate[Calendar.MONTH] = 1
        endDate[Calendar.DAY_OF_MONTH] = 1
        endDate[Calendar.HOUR_OF_DAY] = 0
        endDate[Calendar.MINUTE] = 0
        endDate[Calendar.SECOND] = 0
        endDate[Calendar.MILLISECOND] = 0

        // 初始化 当前年月日 和 默认选中的 年月日
        val curDate = Calendar.getInstance()
        var curYear = curDate[Calendar.YEAR]
        var curMonth = curDate[Calendar.MONTH] + 1

        // The range starts at the same year as startDate, so position = year − 1900; 2024 lands on
        // position 124.
        yearAdapter.start = 1900
        yearAdapter.end = 2600
        findViewById<PickerView>(R.id.yearPicker)!!.setCurrentPosition(curYear - startDate[Calendar.YEAR])

        monthAdapter.start = 1
        monthAdapter.end = 12
        findViewById<PickerView>(R.id.monthPicker)!!.setCurrentPosition(curMonth - 1)

        val day: Int = curDate[Calendar.DAY_OF_MONTH]
        dayAdapter.start = 1
        // The day range is sized before the day is selected so the position falls inside it; in
        // February 2024 the end is 29.
        dayAdapter.end = daysInMonth(curYear, curMonth)
        findViewById<PickerView>(R.id.dayPicker)!!.setCurrentPosition(day - 1)

        val hour: Int = curDate[Calendar.HOUR_OF_DAY]
        hourAdapter.start = 0
        hourAdapter.end = 23
        // Hour and minute ranges start at 0, so the position equals the value itself.
        findViewById<PickerView>(R.id.hourPicker)!!.setCurrentPosition(hour)

        val min: Int = curDate[Calendar.MINUTE]
        minAdapter.start = 0
        minAdapter.end = 59
        findViewById<PickerView>(R.id.minPicker)!!.setCurrentPosition(min)
    }

    private fun initPickers() {
        // attachToRoot true adds the wheels as children of this layout, which the findViewById
        // calls below depend on.
        LayoutInflater.from(context).inflate(R.layout.widget_date_time_picker, this, true)

        yearAdapter = RangeAdapter()
        // Each wheel gets its own adapter and a listener tagged with the Calendar field it drives.
        findViewById<PickerView>(R.id.yearPicker)!!.setAdapter(yearAdapter)
        findViewById<PickerView>(R.id.yearPicker)!!
            .setOnItemSelectedListener(ItemSelectedListener(Calendar.YEAR))


        monthAdapter = RangeAdapter()
        findViewById<PickerView>(R.id.monthPicker)!!.setAdapter(monthAdapter)
        findViewById<PickerView>(R.id.monthPicker)!!
            .setOnItemSelectedListener(ItemSelectedListener(Calendar.MONTH))

        dayAdapter = RangeAdapter()
        findViewById<PickerView>(R.id.dayPicker)!!.setAdapter(dayAdapter)
        findViewById<PickerView>(R.id.dayPicker)!!
            .setOnItemSelectedListener(ItemSelectedListener(Calendar.DAY_OF_MONTH))

        hourAdapter = RangeAdapter()
        findViewById<PickerView>(R.id.hourPicker)!!.setAdapter(hourAdapter)
        findViewById<PickerView>(R.id.hourPicker)!!
            .setOnItemSelectedListener(ItemSelectedListener(Calendar.HOUR_OF_DAY))

        minAdapter = RangeAdapter()
        findViewById<PickerView>(R.id.minPicker)!!.setAdapter(minAdapter)
        findViewById<PickerView>(R.id.minPicker)!!
            .setOnItemSelectedListener(ItemSelectedListener(Calendar.MINUTE))
    }

    /**
     * 根据年 , 月 获取对应的天数
     */
    private fun daysInMonth(year: Int, month: Int): Int {
        // Because && binds tighter than ||, this reads as (divisible by 4 and not by 100) or
        // divisible by 400: 2000 and 2024 are leap years, 1900 is not.
        val isLeapYear: Boolean = (year % 4 == 0 && year % 100 != 0 || year % 400 == 0)
        // Any month outside 1..12 falls to 30.
        return when (month) {
            1, 3, 5, 7, 8, 10, 12 -> 31
            4, 6, 9, 11 -> 30
            2 -> if (isLeapYear) 29 else 28
            else -> 30
        }
    }

    /**
     * 联动：例如 ： 选中2016年2月份  则获取2016 闰年  2月份的天数
     */
    private inner class ItemSelectedListener(private val type: Int) : OnItemSelectedListener {
        /**
         * A year change matters only while February is shown, since only February's length depends
         * on the year; switching 2024 to 2023 drops the end from 29 to 28. Day, hour and minute
         * changes never touch the range.
         */
        override fun onItemSelected(position: Int) {
            val needUpdateDays = when (type) {
                Calendar.YEAR -> (currentMonth == 2)
                Calendar.MONTH -> true
                else -> false
            }
            if (needUpdateDays)
                updateDays()
        }

        fun updateDays() {
            // Only the adapter's end moves; the day wheel's position is not changed here.
            dayAdapter.end = daysInMonth(currentYear, currentMonth)
        }
    }

    /**
     * Values pass through a lenient Calendar before positions are taken, so year 2023 with month
     * 13 reads back as January 2024. The day range is not recomputed by this method.
     */
    fun setCurrentDate(year: Int, month: Int, day: Int, hour: Int, minute: Int) {
        val c = Calendar.getInstance()
        c[Calendar.YEAR] = year
        c[Calendar.MONTH] = month - 1
        c[Calendar.DAY_OF_MONTH] = day
        c[Calendar.HOUR_OF_DAY] = hour
        c[Calendar.MINUTE] = minute
        c[Calendar.SECOND] = 0
        c[Calendar.MILLISECOND] = 0
        var curYear = c[Calendar.YEAR]
        findViewById<PickerView>(R.id.yearPicker)!!.setCurrentPosition(curYear - startDate[Calendar.YEAR])
        var curMonth = c[Calendar.MONTH] + 1
        findViewById<PickerView>(R.id.monthPicker)!!.setCurrentPosition(curMonth - 1)
        val day: Int = c[Calendar.DAY_OF_MONTH]
        findViewById<PickerView>(R.id.dayPicker)!!.setCurrentPosition(day - 1)
        val hour: Int = c[Calendar.HOUR_OF_DAY]
        findViewById<PickerView>(R.id.hourPicker)!!.setCurrentPosition(hour)
        val min: Int = c[Calendar.MINUTE]
        findViewById<PickerView>(R.id.minPicker)!!.setCurrentPosition(min)
    }

    /**
     * The millis are split into fields using the default time zone, then placed with the same
     * offsets as the other overloads.
     */
    fun setCurrentDate(timeInMillis: Long) {
        val c = Calendar.getInstance()
        c.timeInMillis = timeInMillis
        var curYear = c[Calendar.YEAR]
        findViewById<PickerView>(R.id.yearPicker)!!.setCurrentPosition(curYear - startDate[Calendar.YEAR])
        var curMonth = c[Calendar.MONTH] + 1
        findViewById<PickerView>(R.id.monthPicker)!!.setCurrentPosition(curMonth - 1)
        val day: Int = c[Calendar.DAY_OF_MONTH]
        findViewById<PickerView>(R.id.dayPicker)!!.setCurrentPosition(day - 1)
        val hour: Int = c[Calendar.HOUR_OF_DAY]
        findViewById<PickerView>(R.id.hourPicker)!!.setCurrentPosition(hour)
        val min: Int = c[Calendar.MINUTE]
        findViewById<PickerView>(R.id.minPicker)!!.setCurrentPosition(min)
    }

    /**
     * Reads the Date's fields in the default time zone and sets all five wheels the same way.
     */
    fun setCurrentDate(date: Date) {
        val c = Calendar.getInstance()
        c.time = date
        var curYear = c[Calendar.YEAR]
        findViewById<PickerView>(R.id.yearPicker)!!.setCurrentPosition(curYear - startDate[Calendar.YEAR])
        var curMonth = c[Calendar.MONTH] + 1
        findViewById<PickerView>(R.id.monthPicker)!!.setCurrentPosition(curMonth - 1)
        val day: Int = c[Calendar.DAY_OF_MONTH]
        findViewById<PickerView>(R.id.dayPicker)!!.setCurrentPosition(day - 1)
        val hour: Int = c[Calendar.HOUR_OF_DAY]
        findViewById<PickerView>(R.id.hourPicker)!!.setCurrentPosition(hour)
        val min: Int = c[Calendar.MINUTE]
        findViewById<PickerView>(R.id.minPicker)!!.setCurrentPosition(min)
    }

    /**
     * 设置显示样式
     * @param newStyle 1：年月日时分，2：年月日，3：时分
     */
    fun setStyle(newStyle: Int) {
        // Repeating the current style is a no-op.
        if (style == newStyle) return
        style = newStyle
        // Styles 1 and 3 fall through to show the hour and minute wheels at the end; style 2 hides
        // them and returns. Any other value is still stored in style but leaves visibility
        // unchanged.
        when (style) {
            1 -> {
                findViewById<PickerView>(R.id.yearPicker)!!.visibility = VISIBLE
                findViewById<PickerView>(R.id.monthPicker)!!.visibility = VISIBLE
                findViewById<PickerView>(R.id.dayPicker)!!.visibility = VISIBLE
            }
            2 -> {
                findViewById<PickerView>(R.id.yearPicker)!!.visibility = VISIBLE
                findViewById<PickerView>(R.id.monthPicker)!!.visibility = VISIBLE
                findViewById<PickerView>(R.id.dayPicker)!!.visibility = VISIBLE
                findViewById<PickerView>(R.id.hourPicker)!!.visibility = GONE
                findViewById<PickerView>(R.id.minPicker)!!.visibility = GONE
                return
            }
            3 -> {
                findViewById<PickerView>(R.id.yearPicker)!!.visibility = GONE
                findViewById<PickerView>(R.id.monthPicker)!!.visibility = GONE
                findViewById<PickerView>(R.id.dayPicker)!!.visibility = GONE
            }
            else -> return
        }
        // This tail is shared by styles 1 and 3.
        findViewById<PickerView>(R.id.hourPicker)!!.visibility = VISIBLE
        findViewById<PickerView>(R.id.minPicker)!!.visibility = VISIBLE
    }

    companion object
}
