/*
 * Keys for element subtypes that also resolve to a root base key, so a lookup can match either
 * one.
 */
package coroutine

import kotlin.coroutines.CoroutineContext

abstract class AbstractKey<B : CoroutineContext.Element, E : B>(
    baseKey: CoroutineContext.Key<B>,
    private val safeCast: (element: CoroutineContext.Element) -> E?
) : CoroutineContext.Key<E> {
    /**
     * Chained keys collapse to the first base that is not an AbstractKey, e.g. C over B over A
     * yields A.
     */
    private val topKey: CoroutineContext.Key<*> = if (baseKey is AbstractKey<*, *>) baseKey.topKey else baseKey

    fun isKeyOf(key: CoroutineContext.Key<*>): Boolean = key === this || topKey === key

    fun tryCast(element: CoroutineContext.Element): E? = safeCast(element)
}
