/*
 * Tests the package's own context keys. Dispatcher sits under the ContinuationInterceptor key, and
 * its AbstractKey reaches that base key and casts what it finds there. MainDispatcher's key chains
 * on from Dispatcher's, and lookup or removal by a sub-key succeeds only when the cast does.
 */
package coroutine

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test

class ContinuationInterceptorTest {

    open class Dispatcher : AbstractElement(ContinuationInterceptor), ContinuationInterceptor {
        override fun <T> interceptContinuation(continuation: Continuation<T>): Continuation<T> = continuation

        /**
         * The lambda is the cast applied to the element stored under ContinuationInterceptor; a
         * null from it counts as not found.
         */
        companion object Key : AbstractKey<ContinuationInterceptor, Dispatcher>(ContinuationInterceptor, { it as? Dispatcher })
    }

    class MainDispatcher : Dispatcher() {
        companion object Key : AbstractKey<Dispatcher, MainDispatcher>(Dispatcher, { it as? MainDispatcher })
    }

    object Unrelated : CoroutineContext.Key<CoroutineContext.Element>

    @Test
    fun subKeyFindsAndRemovesTheInterceptor() {
        val dispatcher = Dispatcher()

        assertSame(dispatcher, dispatcher[Dispatcher])
        assertSame(dispatcher, dispatcher[ContinuationInterceptor])
        /**
         * A lone element is a one-element context, so removing it by its own key or the base key
         * leaves EmptyCoroutineContext.
         */
        assertEquals(EmptyCoroutineContext, dispatcher.minusKey(Dispatcher))
        assertEquals(EmptyCoroutineContext, dispatcher.minusKey(ContinuationInterceptor))
    }

    @Test
    fun subKeyOfAnotherTypeNeitherFindsNorRemoves() {
        val dispatcher = Dispatcher()

        // MainDispatcher's key reaches the same top key, but the cast fails.
        assertNull(dispatcher[MainDispatcher])
        // minusKey returns the context itself when nothing matches.
        assertSame(dispatcher, dispatcher.minusKey(MainDispatcher))
        assertNull(dispatcher[Unrelated])
        assertSame(dispatcher, dispatcher.minusKey(Unrelated))

        val main = MainDispatcher()
        assertSame(main, main[Dispatcher])
        assertSame(main, main[MainDispatcher])
    }
}
