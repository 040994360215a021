package app.random.delegate

/**
 * A [kotlin.random.Random] that delegates to the [java.util.Random]
 * held by an [ImplStorage].
 */
class StoredRandom : DelegatingRandom() {

    private val implStorage = ImplStorage()

    override val delegate: java.util.Random
        get() {
            // The cast throws ClassCastException if the storage holds any other type.
            return implStorage.get() as java.util.Random
        }
}
