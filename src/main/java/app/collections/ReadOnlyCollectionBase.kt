/*
 * Collection base whose size is always read from computeSize(), which subclasses must supply.
 */
package app.collections

import java.util.AbstractCollection

abstract class ReadOnlyCollectionBase<E> protected constructor() : AbstractCollection<E>() {
    /**
     * Returns the number of elements.
     */
    abstract fun computeSize(): Int

    final override val size: Int
        get() = computeSize()
}
