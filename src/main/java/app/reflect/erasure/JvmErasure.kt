@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.reflect.erasure

import kotlin.reflect.KClass
import kotlin.reflect.KClassifier
import kotlin.reflect.KType
import kotlin.reflect.KTypeParameter
import kotlin.reflect.jvm.internal.KTypeImpl
import kotlin.reflect.jvm.internal.KotlinReflectionInternalError
import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.ClassKind

/**
 * Returns the [KClass] to which this classifier is erased on the JVM.
 * A type parameter is erased to its first upper bound that is neither an interface nor an annotation class,
 * else to its first upper bound, else to [Any].
 */
fun KClassifier.classifierErasure(): KClass<*> =
    when (this) {
        is KClass<*> -> this
        is KTypeParameter -> {
            // A bound whose classifier is not a ClassDescriptor, or whose kind is interface or
            // annotation class, is skipped here. It can still be chosen through the fallback to the
            // first upper bound.
            val firstNonInterfaceUpperBound = upperBounds.firstOrNull {
                val classifier = (it as KTypeImpl).type.constructor.declarationDescriptor
                classifier is ClassDescriptor &&
                        classifier.kind != ClassKind.INTERFACE &&
                        classifier.kind != ClassKind.ANNOTATION_CLASS
            }
            (firstNonInterfaceUpperBound ?: upperBounds.firstOrNull())?.typeErasure() ?: Any::class
        }
        else -> throw KotlinReflectionInternalError("Cannot calculate JVM erasure for type: $this")
    }

/**
 * A type with no classifier has no erasure and throws instead of falling back to Any.
 */
fun KType.typeErasure(): KClass<*> =
    (classifier ?: throw KotlinReflectionInternalError("Cannot calculate JVM erasure for type: $this"))
        .classifierErasure()
