package app.collections

/**
 * An iterable over the elements of the iterator created by [iteratorFactory],
 * also providing the index of every element.
 */
class IndexingIterable<out T>(private val iteratorFactory: () -> Iterator<T>) : Iterable<IndexedValue<T>> {

    /**
     * Each call asks the factory for a new iterator, so indices start again at 0.
     */
    override fun iterator(): Iterator<IndexedValue<T>> = IndexingIterator(iteratorFactory())
}
