package app.reflect.property

import k7.d0_2
import kotlin.reflect.jvm.internal.KCallableImpl
import kotlin.reflect.jvm.internal.KDeclarationContainerImpl
import kotlin.reflect.jvm.internal.KFunctionImpl
import kotlin.reflect.jvm.internal.KMutableProperty0Impl
import kotlin.reflect.jvm.internal.KMutableProperty1Impl
import kotlin.reflect.jvm.internal.KMutableProperty2Impl
import kotlin.reflect.jvm.internal.KProperty0Impl
import kotlin.reflect.jvm.internal.KProperty1Impl
import kotlin.reflect.jvm.internal.KProperty2Impl
import kotlin.reflect.jvm.internal.KotlinReflectionInternalError
import kotlin.reflect.jvm.internal.impl.descriptors.FunctionDescriptor
import n7.k_2

/**
 * Builds KFunctionImpl for function descriptors, and a property implementation for d0_2
 * descriptors. The Unit data argument is not used.
 */
internal open class CallableCreator(private val container: KDeclarationContainerImpl) : k_2<KCallableImpl<*>, Unit>() {
    override fun d(descriptor: FunctionDescriptor, data: Unit): KCallableImpl<*> =
        KFunctionImpl(container, descriptor)

    override fun b(descriptor: d0_2, data: Unit): KCallableImpl<*> {
        // The count is 0 to 2, one for each of J() and U() that is non-null. With only J() set,
        // the count is 1 and a Property1 variant is built.
        val receiverCount = (if (descriptor.J() != null) 1 else 0) + (if (descriptor.U() != null) 1 else 0)

        // When P() is true, the mutable implementations are built, otherwise the read-only ones.
        return if (descriptor.P()) {
            when (receiverCount) {
                0 -> KMutableProperty0Impl(container, descriptor)
                1 -> KMutableProperty1Impl(container, descriptor)
                2 -> KMutableProperty2Impl(container, descriptor)
                else -> throw KotlinReflectionInternalError("Unsupported property: $descriptor")
            }
        } else {
            when (receiverCount) {
                0 -> KProperty0Impl(container, descriptor)
                1 -> KProperty1Impl(container, descriptor)
                2 -> KProperty2Impl(container, descriptor)
                else -> throw KotlinReflectionInternalError("Unsupported property: $descriptor")
            }
        }
    }
}
