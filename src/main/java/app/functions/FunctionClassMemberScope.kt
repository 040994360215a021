package app.functions

import kotlin.reflect.jvm.internal.impl.builtins.functions.FunctionClassDescriptor
import kotlin.reflect.jvm.internal.impl.builtins.functions.FunctionClassKind
import kotlin.reflect.jvm.internal.impl.builtins.functions.FunctionInvokeDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.FunctionDescriptor
import kotlin.reflect.jvm.internal.impl.resolve.scopes.GivenFunctionsMemberScope
import kotlin.reflect.jvm.internal.impl.storage.StorageManager

class FunctionClassMemberScope(storageManager: StorageManager, containingClass: FunctionClassDescriptor) :
    GivenFunctionsMemberScope(storageManager, containingClass) {
    override fun computeDeclaredFunctions(): List<FunctionDescriptor> {
        val descriptor: FunctionInvokeDescriptor
        // Only the Function and SuspendFunction kinds get a member; every other kind yields an
        // empty list. Kotlin reads this library as Java: the parentheses make Factory the static
        // field (the instance) rather than the nested class.
        descriptor = when ((containingClass as FunctionClassDescriptor).functionKind) {
            FunctionClassKind.Function -> (FunctionInvokeDescriptor.Factory).create(containingClass as FunctionClassDescriptor, false)
            // The true flag asks the factory for the suspend form.
            FunctionClassKind.SuspendFunction -> (FunctionInvokeDescriptor.Factory).create(containingClass as FunctionClassDescriptor, true)
            else -> return emptyList()
        }

        return listOf<FunctionDescriptor>(descriptor)
    }
}
