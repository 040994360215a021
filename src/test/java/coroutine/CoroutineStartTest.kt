/*
 * Tests the package's startCoroutine for a suspend block with a receiver. The block runs on the
 * given receiver and its result reaches the completion. The start passes once through the
 * context's ContinuationInterceptor, and a block that suspends returns control to the caller until
 * it is resumed.
 */
package coroutine

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class CoroutineStartTest {

    /**
     * Records the one result it is resumed with; null means the coroutine has not completed yet.
     */
    private class Completion<T>(override val context: CoroutineContext = EmptyCoroutineContext) : Continuation<T> {
        var result: Result<T>? = null
        override fun resumeWith(result: Result<T>) {
            this.result = result
        }
    }

    @Test
    fun blockRunsOnReceiverAndResumesCompletion() {
        val completion = Completion<Int>()
        val block: suspend String.() -> Int = { length }

        block.startCoroutine("heater", completion)

        // The receiver heater has length 6, and the result is already there, so the block finished
        // without suspending.
        assertEquals(Result.success(6), completion.result)
    }

    @Test
    fun startGoesThroughTheContextInterceptorAndWaitsForSuspension() {
        val intercepted = mutableListOf<Continuation<*>>()
        val interceptor = object : AbstractCoroutineContextElement(ContinuationInterceptor), ContinuationInterceptor {
            override fun <T> interceptContinuation(continuation: Continuation<T>): Continuation<T> =
                continuation.also { intercepted += it }
        }
        var pending: Continuation<Int>? = null
        val completion = Completion<Int>(interceptor)
        val block: suspend Int.() -> Int = { this + suspendCoroutine<Int> { pending = it } }

        block.startCoroutine(40, completion)

        assertEquals(1, intercepted.size)
        assertNull(completion.result)
        // Resuming with 2 finishes the block as 40 + 2 = 42.
        pending!!.resume(2)
        assertEquals(Result.success(42), completion.result)
    }
}
