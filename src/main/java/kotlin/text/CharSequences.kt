/*
 * Declares last and singleOrNull for CharSequence in kotlin.text under the JVM class name
 * CharSequences. The suppressions let the file use the stdlib's internal overload-priority
 * annotation.
 */
@file:JvmName("CharSequences")
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package kotlin.text

import java.util.NoSuchElementException

// Low priority: the stdlib declares the same functions, and a module that sees both would find
// its calls ambiguous.
@kotlin.internal.LowPriorityInOverloadResolution
public fun CharSequence.last(): Char {
    // Checked first: on an empty sequence lastIndex is -1, so indexing would fail with a different
    // exception.
    if (isEmpty())
        throw NoSuchElementException("Char sequence is empty.")
    return this[lastIndex]
}
@kotlin.internal.LowPriorityInOverloadResolution
public fun CharSequence.singleOrNull(): Char? {
    // Returns null both when empty and when longer than one char.
    return if (length == 1) this[0] else null
}
