@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.collections

/**
 * An iterator that wraps another iterator and returns an [IndexedValue] for each element of the wrapped iterator, containing the index and an element itself.
 */
class IndexingIterator<out T>(private val iterator: Iterator<T>) : Iterator<IndexedValue<T>> {

    private var index = 0
    override fun hasNext(): Boolean = iterator.hasNext()

    override fun next(): IndexedValue<T> {
        // The index is taken before the wrapped iterator's next() runs, so it advances even if
        // that call throws.
        val current = index++
        // the index counter has overflowed
        if (current < 0) throwIndexOverflow()
        return IndexedValue(current, iterator.next())
    }
}
