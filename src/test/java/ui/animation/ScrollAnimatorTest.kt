/*
 * Tests ScrollAnimator's scroll helpers on a bare laid-out view. The view moves by the distance
 * over a duration set from it, listeners get each animated value and the end, and a new scroll
 * replaces one still running. The running ValueAnimator and the distance moved sit in view tags
 * that the test reads.
 */
package ui.animation

import android.animation.Animator
import android.animation.ValueAnimator
import android.os.Looper
import android.view.View
import app.refresh.ValueAnimatorListener
import com.telrilio.common.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ScrollAnimatorTest {

    @Test
    fun movesTheViewByTheDistanceAndReportsEachValue() {
        val view = View(RuntimeEnvironment.getApplication())
        view.layout(0, 0, 50, 50)
        val values = mutableListOf<Int>()
        var ended = false
        ScrollAnimator.smoothScrollByWithListener(view, 300, object : ValueAnimatorListener() {
            override fun onAnimationValueChanged(animation: ValueAnimator?) {
                values += animation!!.animatedValue as Int
            }

            override fun onAnimationEnd(animation: Animator) {
                ended = true
            }
        })

        // Nothing moves at the call; frames run only as the looper is idled.
        assertEquals(0, view.top)
        // 1.2 ms a pixel, but never under 500 ms.
        assertEquals(500L, (view.getTag(R.id.tag_pull2refresh_animation) as ValueAnimator).duration)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        assertEquals(300, view.top)
        // Top and bottom both shift by 300, so the view keeps its 50 px height.
        assertEquals(350, view.bottom)
        // Frame by frame, each value a step further on to the distance.
        assertTrue(values.size > 10)
        assertEquals(300, values.last())
        assertEquals(values.sorted(), values)
        // The moving-y tag ends at the full distance scrolled.
        assertEquals(300, view.getTag(R.id.tag_pull2refresh_moving_y))
        assertTrue(ended)

        ScrollAnimator.smoothScrollBy(view, -1000)
        // 1000 px at 1.2 ms a pixel gives 1200 ms, above the floor.
        assertEquals(1200L, (view.getTag(R.id.tag_pull2refresh_animation) as ValueAnimator).duration)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300))
        // From 300, moving −1000 leaves the top at −700.
        assertEquals(-700, view.top)

        // A new scroll while one runs stops the old one where it is and moves on from there.
        var reached: Int? = null
        ScrollAnimator.smoothScrollByWithListener(view, 1000, object : ValueAnimatorListener() {
            override fun onAnimationValueChanged(animation: ValueAnimator?) {
                // reached guards the callback so the second scroll starts once, at the first frame
                // with a value of 500 or more.
                if (reached == null && animation!!.animatedValue as Int >= 500) {
                    reached = view.top
                    ScrollAnimator.smoothScrollBy(view, 300)
                }
            }

            override fun onAnimationEnd(animation: Animator) {}
        })
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300))
        // Ending 300 past the top seen at the interruption shows the rest of the first 1000 was
        // dropped.
        assertEquals(reached!! + 300, view.top)
    }
}
