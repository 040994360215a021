/*
 * List base that reads size and elements through computeSize() and getElement(), and refuses
 * removal by index.
 */
package app.collections

import java.util.AbstractList

abstract class ReadOnlyListBase<E> protected constructor() : AbstractList<E>() {
    /**
     * A read-only list refuses removal.
     */
    override final fun removeAt(index: Int): E = throw UnsupportedOperationException("Read-only list")

    /**
     * Index reads delegate to getElement, which subclasses implement.
     */
    override fun get(index: Int): E = getElement(index)

    abstract fun getElement(index: Int): E

    abstract fun computeSize(): Int

    final override val size: Int
        get() = computeSize()
}
