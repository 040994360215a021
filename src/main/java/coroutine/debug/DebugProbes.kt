/*
 * Debug hooks that do nothing: creation returns the completion unchanged, and suspension and
 * resumption are no-ops.
 */
package coroutine.debug

import coroutine.Continuation

internal fun <T> probeCoroutineCreated(completion: Continuation<T>): Continuation<T> = completion

internal fun probeCoroutineSuspended(frame: Continuation<*>) {}

internal fun probeCoroutineResumed(frame: Continuation<*>) {}
