package app.random.delegate

/**
 * A [kotlin.random.Random] that delegates to the [java.util.Random]
 * held by an [ImplStorage].
 */
class StoredRandom : DelegatingRandom() {

    private val implStorage = ImplStorage()

    override val delegate: java.util.Random
        get() {
            return implStorage.get()
        }
}
