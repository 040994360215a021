/*
 * Checks that ThreadLocalRandomSource draws from the calling thread's ThreadLocalRandom and keeps
 * nextInt within its bounds.
 */
package app.random.threadlocal

import java.util.concurrent.ThreadLocalRandom
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

// kotlin.random.Random's first use reads android.os.Build: outside Robolectric that fails and
// leaves Build broken for the Robolectric tests that run after it in the same JVM.
@RunWith(RobolectricTestRunner::class)
class ThreadLocalRandomSourceTest {

    @Test
    fun drawsFromTheCurrentThreadLocalRandom() {
        val random = ThreadLocalRandomSource()

        // assertSame compares against the current thread's instance, so delegate must resolve to
        // ThreadLocalRandom.current() rather than to a generator of its own.
        assertSame(ThreadLocalRandom.current(), random.delegate)
        // The upper bound 46 is exclusive, so all 100 draws must fall in 30..45.
        repeat(100) { assertTrue(random.nextInt(30, 46) in 30..45) }
    }
}
