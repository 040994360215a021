/*
 * Checks ModuleNameResolver.getModuleName on BaseContinuationImpl instances, which the file-level
 * suppression lets this test name. A probe loaded from the class path gives null. The same class
 * copied into a jar and loaded through a new module layer gives that automatic module's name.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package coroutine.debug

import coroutine.debug.probe.probe
import java.lang.module.ModuleFinder
import java.util.jar.JarEntry
import java.util.jar.JarOutputStream
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.BaseContinuationImpl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder

class ModuleNameResolverTest {

    @get:Rule
    val folder = TemporaryFolder()

    @Test
    fun continuationOfAClassPathClassHasNoModuleName() {
        assertNull(ModuleNameResolver.getModuleName(probe as BaseContinuationImpl))
    }

    @Test
    fun continuationOfANamedModuleGivesThatModulesName() {
        // The probe's class, packed alone into heater.probe.jar, loads as the automatic module "heater.probe".
        val dir = folder.root.toPath()
        val className = probe.javaClass.name
        val classFile = className.replace('.', '/') + ".class"
        JarOutputStream(dir.resolve("heater.probe.jar").toFile().outputStream()).use { jar ->
            jar.putNextEntry(JarEntry(classFile))
            javaClass.classLoader.getResourceAsStream(classFile)!!.use { it.copyTo(jar) }
        }
        val boot = ModuleLayer.boot()
        val configuration = boot.configuration()
            .resolve(ModuleFinder.of(dir), ModuleFinder.of(), setOf("heater.probe"))
        // The test's class loader is the parent, so what the probe class refers to outside its
        // module still loads from the class path.
        val layer = boot.defineModulesWithOneLoader(configuration, javaClass.classLoader)
        val probeClass = layer.findLoader("heater.probe").loadClass(className)
        val constructor = probeClass.getDeclaredConstructor(Continuation::class.java).apply { isAccessible = true }
        // The constructor takes the completion continuation; null will do, as the probe is never
        // run.
        val moduleProbe = constructor.newInstance(null) as BaseContinuationImpl

        assertEquals("heater.probe", ModuleNameResolver.getModuleName(moduleProbe))
    }
}
