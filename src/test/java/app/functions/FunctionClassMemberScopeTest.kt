/*
 * Checks which invoke functions FunctionClassMemberScope declares for function-class descriptors
 * from kotlin-reflect's internal builtins. Each test takes a FunctionClassDescriptor, either from
 * the builtins reached through Any's descriptor or built directly for the KFunction kind.
 * declaredInvokes asks the scope for its contributed "invoke" functions and keeps only
 * declarations. The Suppress annotation is what lets this file use kotlin-reflect's internal
 * types. FunctionN gets one operator, non-suspend invoke with N parameters, SuspendFunctionN gets
 * one suspend invoke, and a KFunction class declares none.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.functions

import kotlin.reflect.KFunction
import kotlin.reflect.jvm.internal.KClassImpl
import kotlin.reflect.jvm.internal.impl.builtins.functions.FunctionClassDescriptor
import kotlin.reflect.jvm.internal.impl.builtins.functions.FunctionClassKind
import kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.PackageFragmentDescriptor
import kotlin.reflect.jvm.internal.impl.incremental.components.NoLookupLocation
import kotlin.reflect.jvm.internal.impl.name.Name
import kotlin.reflect.jvm.internal.impl.storage.LockBasedStorageManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class FunctionClassMemberScopeTest {

    /**
     * One storage manager backs every scope and descriptor the tests create.
     */
    private val storageManager = LockBasedStorageManager("FunctionClassMemberScopeTest")
    /**
     * The builtins come from the descriptor of Any's KClassImpl, so the tests use the builtins
     * instance kotlin-reflect itself loaded.
     */
    private val builtIns = (Any::class as KClassImpl<*>).descriptor.defaultType.constructor.builtIns
    private val invoke = Name.identifier("invoke")

    /**
     * Keeping only Kind.DECLARATION drops contributed members of any other kind, such as fake
     * overrides, so single() in the tests fails if the scope declares more or fewer than one
     * invoke.
     */
    private fun declaredInvokes(descriptor: FunctionClassDescriptor) =
        FunctionClassMemberScope(storageManager, descriptor)
            .getContributedFunctions(invoke, NoLookupLocation.FROM_REFLECTION)
            .filter { it.kind == CallableMemberDescriptor.Kind.DECLARATION }

    @Test
    fun functionClassDeclaresInvokeOverItsParameters() {
        // getFunction(2) gives Function2, whose invoke must take two value parameters. The cast is
        // needed because the scope's constructor takes a FunctionClassDescriptor.
        val function2 = builtIns.getFunction(2) as FunctionClassDescriptor

        val invoke = declaredInvokes(function2).single()

        assertEquals(2, invoke.valueParameters.size)
        assertTrue(invoke.isOperator)
        assertFalse(invoke.isSuspend)
    }

    @Test
    fun suspendFunctionClassDeclaresSuspendInvoke() {
        val suspendFunction1 = builtIns.getSuspendFunction(1) as FunctionClassDescriptor

        val invoke = declaredInvokes(suspendFunction1).single()

        assertEquals(1, invoke.valueParameters.size)
        assertTrue(invoke.isSuspend)
    }

    @Test
    fun reflectionFunctionClassDeclaresNothing() {
        // KFunction1 is built directly in the package fragment that contains KFunction's own
        // descriptor, with arity 1.
        val reflectPackage = (KFunction::class as KClassImpl<*>).descriptor.containingDeclaration as PackageFragmentDescriptor
        val kFunction1 = FunctionClassDescriptor(storageManager, reflectPackage, FunctionClassKind.KFunction, 1)

        // An empty list means the scope declares no invoke for the KFunction kind. Anything it
        // inherits has already been filtered out by declaredInvokes.
        assertEquals(emptyList<Any>(), declaredInvokes(kFunction1))
    }
}
