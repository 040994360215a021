package util

import java.lang.reflect.InvocationTargetException

object ReflectUtils {
    fun invokeMethod(
        owner: Any,
        methodName: String,
        args: Any,
        argClasses: Class<*>
    ): Any? {
        try {
            val method = owner.javaClass.getDeclaredMethod(methodName, argClasses)
            method.isAccessible = true
            return method.invoke(owner, args)
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
        } catch (e: InvocationTargetException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        }

        return null
    }
}
