/*
 * Set base whose size is always read from subclass-supplied computeSize().
 */
package app.collections

import java.util.AbstractSet

abstract class ReadOnlySetBase<E> protected constructor() : AbstractSet<E>() {

    /**
     * Returns the number of elements.
     */
    abstract fun computeSize(): Int

    final override val size: Int
        get() = computeSize()
}
