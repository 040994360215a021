@file:JvmName("q_2")

package kotlin.text

import java.util.NoSuchElementException

public fun CharSequence.last(): Char {
    if (isEmpty())
        throw NoSuchElementException("Char sequence is empty.")
    return this[lastIndex]
}
public fun CharSequence.singleOrNull(): Char? {
    // Returns null both when empty and when longer than one char.
    return if (length == 1) this[0] else null
}
