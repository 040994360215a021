package app.collections

/**
 * Represents a value with its index.
 */
data class IndexedValue<out T>(val index: Int, val value: T)
