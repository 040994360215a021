package app.reflect.erasure

import k7.b_2
import kotlin.reflect.KClass
import kotlin.reflect.KClassifier
import kotlin.reflect.KType
import kotlin.reflect.KTypeParameter
import kotlin.reflect.jvm.internal.KTypeImpl
import kotlin.reflect.jvm.internal.KotlinReflectionInternalError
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
            // A bound whose classifier is not b_2, or whose kind is interface or annotation class,
            // is skipped here. It can still be chosen through the fallback to the first upper
            // bound.
            val firstNonInterfaceUpperBound = upperBounds.firstOrNull {
                val classifier = (it as KTypeImpl).e().V0().d()
                classifier is b_2 &&
                        classifier.s() != ClassKind.INTERFACE &&
                        classifier.s() != ClassKind.ANNOTATION_CLASS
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
