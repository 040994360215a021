package app.functions

import kotlin.reflect.jvm.internal.impl.builtins.functions.FunctionClassDescriptor
import kotlin.reflect.jvm.internal.impl.builtins.functions.FunctionClassKind
import kotlin.reflect.jvm.internal.impl.descriptors.d_2
import kotlin.reflect.jvm.internal.impl.resolve.scopes.GivenFunctionsMemberScope

class FunctionClassMemberScope(storageManager: w8.k_2, containingClass: FunctionClassDescriptor) :
    GivenFunctionsMemberScope(storageManager, containingClass) {
    override fun i(): List<d_2> {
        val descriptor: FunctionTypeFactory
        // Only the Function and SuspendFunction kinds get a member; every other kind yields an
        // empty list.
        descriptor = when ((l() as FunctionClassDescriptor).d1()) {
            FunctionClassKind.Function -> FunctionTypeFactory.create(l() as FunctionClassDescriptor, false)
            // The true flag asks the factory for the suspend form.
            FunctionClassKind.SuspendFunction -> FunctionTypeFactory.create(l() as FunctionClassDescriptor, true)
            else -> return emptyList()
        }

        return listOf<d_2>(descriptor)
    }
}
