package app.collections

import java.util.AbstractList

abstract class ReadOnlyListBase<E> protected constructor() : AbstractList<E>() {
    /**
     * Returns the element at index and leaves the list unchanged.
     */
    override final fun removeAt(index: Int): E = getElement(index)

    abstract fun getElement(index: Int): E

    abstract fun computeSize(): Int

    /**
     * Not cached. computeSize runs on every read of size.
     */
    final override val size: Int
        get() = computeSize()
}
