/*
 * Boxes primitives by constructor, giving a new wrapper object on every call.
 */
@file:Suppress("PLATFORM_CLASS_MAPPED_TO_KOTLIN")

package coroutine.debug

internal fun boxInt(primitive: Int): java.lang.Integer = java.lang.Integer(primitive)

internal fun boxLong(primitive: Long): java.lang.Long = java.lang.Long(primitive)
