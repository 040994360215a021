/*
 * Gives each thread its own generator instead of a shared one.
 */
package app.random.delegate

/**
 * Holds one [java.util.Random] per thread, made on the thread's first read.
 */
internal class ImplStorage : ThreadLocal<java.util.Random>() {
    /**
     * Runs once per thread, on its first get.
     */
    override fun initialValue(): java.util.Random = java.util.Random()
}
