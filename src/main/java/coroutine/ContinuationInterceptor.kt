/*
 * Context element that wraps continuations, whose lookup and removal honour both its own Key and
 * polymorphic AbstractKey subtypes; the release hook does nothing by default.
 */
package coroutine

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

interface ContinuationInterceptor : CoroutineContext.Element {
    companion object Key : CoroutineContext.Key<ContinuationInterceptor>

    @Suppress("UNCHECKED_CAST")
    override operator fun <E : CoroutineContext.Element> get(key: CoroutineContext.Key<E>): E? = when {
        /**
         * A polymorphic key matches when it, or its root, equals this element's key, and then
         * yields this only if the subtype cast succeeds.
         */
        key is AbstractKey<*, *> -> if (key.isKeyOf(this.key)) key.tryCast(this) as? E else null
        ContinuationInterceptor.Key === key -> this as E
        else -> null
    }
    fun <T> interceptContinuation(continuation: Continuation<T>): Continuation<T>
    fun releaseInterceptedContinuation(continuation: Continuation<*>) {}

    override fun minusKey(key: CoroutineContext.Key<*>): CoroutineContext = when {
        // The element is removed only when the polymorphic key matches and the cast succeeds;
        // otherwise the context comes back unchanged.
        key is AbstractKey<*, *> -> if (key.isKeyOf(this.key) && key.tryCast(this) != null) EmptyCoroutineContext else this
        ContinuationInterceptor.Key === key -> EmptyCoroutineContext
        else -> this
    }
}
