/*
 * Callback resumed with a success or failure Result, carrying its coroutine context.
 */
package coroutine

import kotlin.coroutines.CoroutineContext

interface Continuation<in T> {
    val context: CoroutineContext
    fun resumeWith(result: Result<T>)
}
