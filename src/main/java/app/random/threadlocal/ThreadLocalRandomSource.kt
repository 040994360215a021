package app.random.threadlocal

import app.random.delegate.DelegatingRandom
import java.util.concurrent.ThreadLocalRandom

/**
 * An implementation of [kotlin.random.Random] based on jdk's
 * [java.util.concurrent.ThreadLocalRandom].
 */
class ThreadLocalRandomSource() : DelegatingRandom() {

    /**
     * Read on every access, so each thread draws from its own generator.
     */
    override val delegate: java.util.Random
        get() = ThreadLocalRandom.current()
}
