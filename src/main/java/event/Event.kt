/*
 * Wraps a value so that only the first getContent call returns it and every later call returns
 * null.
 */
package event

/**
 * A value that is handed out once, so an observer that comes back does not act on it again.
 */
class Event<out T>(private val content: T) {
    private var handled = false

    fun getContent(): T? {
        if (handled) return null
        handled = true
        return content
    }
}
