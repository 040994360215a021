/*
 * A single-method callback type that takes an Int position, which implementers act on.
 */
package listener

/**
 * Told the row a picker settled on, whether the user turned it or the code set it.
 */
interface OnItemSelectedListener {
    fun onItemSelected(position: Int)
}
