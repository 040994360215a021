/*
 * Finds the name of the module that declares a continuation's class, using reflection so the code
 * still runs where module APIs are absent. Handles for Class.getModule, Module.getDescriptor and
 * ModuleDescriptor.name are looked up once, cached, and invoked in that order. A failed lookup
 * caches a sentinel, so later calls return null at once.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package coroutine.debug

import java.lang.reflect.Method
import kotlin.coroutines.jvm.internal.BaseContinuationImpl

internal object ModuleNameResolver {
    /**
     * Null until the first getModuleName call; after that it holds either the loaded handles or
     * UNAVAILABLE.
     */
    private var cachedReflectionInfo: ReflectionInfo? = null

    private val UNAVAILABLE = ReflectionInfo(null, null, null)

    private fun loadReflectionInfo(continuation: BaseContinuationImpl): ReflectionInfo {
        return try {
            val getModuleMethod = Class::class.java.getDeclaredMethod("getModule")
            // Classes are loaded through the continuation's class loader; a null loader throws
            // from !!, and the catch below turns that into UNAVAILABLE.
            val getDescriptorMethod = continuation::class.java.classLoader!!
                .loadClass("java.lang.Module")
                .getDeclaredMethod("getDescriptor")
            val getNameMethod = continuation::class.java.classLoader!!
                .loadClass("java.lang.module.ModuleDescriptor")
                .getDeclaredMethod("name")

            val reflectionInfo = ReflectionInfo(getModuleMethod, getDescriptorMethod, getNameMethod)

            cachedReflectionInfo = reflectionInfo
            reflectionInfo
        } catch (e: Exception) {
            cachedReflectionInfo = UNAVAILABLE
            UNAVAILABLE
        }
    }

    fun getModuleName(continuation: BaseContinuationImpl): String? {
        // Only the first call pays for the reflective lookup; its result, handles or sentinel, is
        // reused after that.
        val reflections = cachedReflectionInfo ?: loadReflectionInfo(continuation)

        if (reflections === UNAVAILABLE) {
            return null
        }

        val module = reflections.moduleMethod
            ?.invoke(continuation::class.java) ?: return null

        // An unnamed module has no descriptor, so null is returned instead of a name.
        val descriptor = reflections.descriptorMethod
            ?.invoke(module) ?: return null

        return reflections.nameMethod
            ?.invoke(descriptor) as? String
    }

    private class ReflectionInfo(
        val moduleMethod: Method?,
        val descriptorMethod: Method?,
        val nameMethod: Method?
    )
}
