/*
 * Drives DateTimePicker through setCurrentDate, setStyle and its PickerView wheels, found by id,
 * and checks the date and time it reports. Months are given and read back counting from 1, while
 * the year wheel's positions count from 1900 and the month wheel's from 0. The day range follows
 * the chosen month and year, and a day too large for the new month drops to its last day.
 */
package com.telrilio.common.widget.pickview

import android.view.View
import com.telrilio.common.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.Calendar
import kotlin.math.abs

@RunWith(RobolectricTestRunner::class)
class DateTimePickerTest {

    private val context = RuntimeEnvironment.getApplication()

    /**
     * Fails the test with a null pointer if no view has the id.
     */
    private fun DateTimePicker.picker(id: Int) = findViewById<PickerView>(id)!!

    @Test
    fun showsNowAndReportsTheTimeItIsSetTo() {
        val picker = DateTimePicker(context)
        // The picker starts at the current time to the minute, so a minute plus a second of slack
        // is allowed.
        assertTrue(abs(picker.currentTimeInMillis - System.currentTimeMillis()) < 61_000)

        picker.setCurrentDate(2024, 3, 15, 9, 41)
        // clear zeroes seconds and milliseconds, which the picker does not hold; Calendar months
        // count from 0, hence MARCH for 3.
        val expected = Calendar.getInstance().apply {
            clear()
            set(2024, Calendar.MARCH, 15, 9, 41)
        }
        assertEquals(expected.timeInMillis, picker.currentTimeInMillis)
        assertEquals(expected.time, picker.currentTime)
        assertEquals(listOf(2024, 3, 15, 9, 41),
            listOf(picker.currentYear, picker.currentMonth, picker.currentDay, picker.currentHour, picker.currentMin))
    }

    @Test
    fun hoursRunFromMidnightTo23AndMinutesFrom0To59() {
        val picker = DateTimePicker(context)
        picker.setCurrentDate(2024, 3, 15, 0, 0)
        assertEquals(0, picker.currentHour)
        assertEquals(0, picker.currentMin)
        picker.setCurrentDate(2024, 3, 15, 23, 59)
        assertEquals(23, picker.currentHour)
        assertEquals(59, picker.currentMin)
        // The wheels end there: turning them further stays on the last row.
        picker.picker(R.id.hourPicker).setCurrentPosition(24)
        picker.picker(R.id.minPicker).setCurrentPosition(60)
        assertEquals(23, picker.currentHour)
        assertEquals(59, picker.currentMin)
    }

    @Test
    fun theDayRangeFollowsTheMonthAndTheLeapYear() {
        val picker = DateTimePicker(context)
        picker.setCurrentDate(2024, 1, 31, 8, 0)
        assertEquals(31, picker.currentDay)

        picker.picker(R.id.monthPicker).setCurrentPosition(1)
        // January 31 moved to February of 2024, a leap year, clamps the day to 29; year 2023 then
        // clamps it to 28.
        assertEquals(29, picker.currentDay)
        picker.picker(R.id.yearPicker).setCurrentPosition(2023 - 1900)
        assertEquals(28, picker.currentDay)

        picker.setCurrentDate(2023, 12, 31, 8, 0)
        assertEquals(31, picker.currentDay)
        // The Date overload sets the same fields from a Date.
        picker.setCurrentDate(Calendar.getInstance().apply { clear(); set(2023, Calendar.APRIL, 30) }.time)
        assertEquals(listOf(2023, 4, 30), listOf(picker.currentYear, picker.currentMonth, picker.currentDay))
    }

    @Test
    fun eachStyleShowsItsFields() {
        // Style 3 shows only hour and minute, style 2 only the date, style 1 all five wheels.
        val attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.datePickerStyle, "3").build()
        val picker = DateTimePicker(context, attrs)
        val ids = listOf(R.id.yearPicker, R.id.monthPicker, R.id.dayPicker, R.id.hourPicker, R.id.minPicker)
        fun shown() = ids.map { picker.picker(it).visibility == View.VISIBLE }

        assertEquals(listOf(false, false, false, true, true), shown())
        picker.setStyle(2)
        assertEquals(listOf(true, true, true, false, false), shown())
        picker.setStyle(1)
        assertEquals(listOf(true, true, true, true, true), shown())
    }
}
