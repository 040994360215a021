package app.collections

/**
 * An iterator over a sequence of values of type `Int`.
 */
abstract class PrimitiveIntIterator : Iterator<Int> {

    /** Returns a `Int` data of the sequence. */
    abstract fun nextInt(): Int

    /**
     * Boxes the value from nextInt. Subclasses implement only nextInt.
     */
    final override fun next(): Int = nextInt()
}
