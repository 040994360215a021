/*
 * Calls a one-argument method by name through reflection, returning its result or null.
 */
package util

import java.lang.reflect.InvocationTargetException

object ReflectUtils {
    fun invokeMethod(
        owner: Any,
        methodName: String,
        arg: Any,
        argClass: Class<*>
    ): Any? {
        try {
            // Searches only the owner's own runtime class, not its superclasses, and argClass must
            // equal the declared parameter type exactly.
            val method = owner.javaClass.getDeclaredMethod(methodName, argClass)
            method.isAccessible = true
            return method.invoke(owner, arg)
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
        } catch (e: InvocationTargetException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        }

        // Null also comes back when the method returns null or is void, so callers can't tell that
        // apart from failure.
        return null
    }
}
