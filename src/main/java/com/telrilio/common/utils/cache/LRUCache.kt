/*
 * Bounded map that evicts the least recently accessed entry once it holds more than maxSize
 * entries, because the access-ordered LinkedHashMap moves every get or put to the tail.
 */
package com.telrilio.common.utils.cache

class LRUCache<K: Any?, V: Any?>(private val maxSize: Int): LinkedHashMap<K, V>(maxSize, 0.75f, true) {

    /**
     * 首先会验证存入对象的个数是否大于设置的长度，如果大于，则删除链表头部的Entry
     */
    override fun removeEldestEntry(eldest: MutableMap.MutableEntry<K, V>): Boolean {
        return size > maxSize
    }

    override val entries: MutableSet<MutableMap.MutableEntry<K, V>>
        get() = super.entries

    override val keys: MutableSet<K>
        get() = super.keys

    override val size: Int
        get() = super.size

    override val values: MutableCollection<V>
        get() = super.values

    companion object
}
