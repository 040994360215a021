/*
 * Checks that StoredRandom gives each thread its own generator and returns the same one when a
 * thread reads delegate again. The test reads delegate on its own thread, then once on a second
 * thread. That thread is joined before the asserts, so other is set by the time it is checked.
 */
package app.random.delegate

import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import kotlin.concurrent.thread

// kotlin.random.Random's first use reads android.os.Build: outside Robolectric that fails and
// leaves Build broken for the Robolectric tests that run after it in the same JVM.
@RunWith(RobolectricTestRunner::class)
class StoredRandomTest {

    @Test
    fun eachThreadDrawsFromItsOwnGenerator() {
        val random = StoredRandom()
        val mine = random.delegate
        var other: java.util.Random? = null
        thread { other = random.delegate }.join()

        assertSame(mine, random.delegate)
        assertNotSame(mine, other)
        // The upper bound of nextInt(1, 7) is exclusive, so every draw lands in 1..6.
        assertTrue(random.nextInt(1, 7) in 1..6)
    }
}
