/*
 * Stack frame linked to its caller; a null callerFrame ends the chain.
 */
package coroutine.debug

interface CoroutineStackFrame {
    val callerFrame: CoroutineStackFrame?
    val stackTraceElement: StackTraceElement?
}
