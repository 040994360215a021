/*
 * Base for context elements whose key is fixed once at construction.
 */
package coroutine

import kotlin.coroutines.CoroutineContext

abstract class AbstractElement(override val key: CoroutineContext.Key<*>) : CoroutineContext.Element
