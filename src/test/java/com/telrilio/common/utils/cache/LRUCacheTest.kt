/*
 * Checks that LRUCache with a capacity of 2 evicts the entry used longest ago and keeps its keys
 * ordered from oldest to newest use.
 */
package com.telrilio.common.utils.cache

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LRUCacheTest {

    @Test
    fun dropsTheLeastRecentlyUsedEntryWhenFull() {
        val cache = LRUCache<String, Int>(2)
        cache["a"] = 1
        cache["b"] = 2
        // Reading "a" makes "b" the least recently used.
        cache["a"]
        cache["c"] = 3
        assertEquals(listOf("a", "c"), cache.keys.toList())
    }
}
