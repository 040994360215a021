/*
 * Callbacks for an integer status that changes or is reset to a value.
 */
package app.refresh

interface IntStateListener {
    fun onStatusChanged(newStatus: Int)

    fun onStatusReset(status: Int)
}
