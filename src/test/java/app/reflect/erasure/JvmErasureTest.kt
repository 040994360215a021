/*
 * Checks typeErasure and classifierErasure, which map a KType or a KTypeParameter to the KClass it
 * erases to. The nested classes supply type parameters with different bounds. One has a class
 * bound listed after an interface bound, one has only interface bounds, one has no bounds, and one
 * is bounded by another type parameter.
 */
package app.reflect.erasure

import kotlin.reflect.full.declaredMemberProperties
import kotlin.reflect.typeOf
import org.junit.Assert.assertEquals
import org.junit.Test

class JvmErasureTest {

    /**
     * Comparable<T> is listed before Number, yet the expected erasure is Number, so a class bound
     * wins over an earlier interface bound.
     */
    class Holder<T>(val item: T) where T : Comparable<T>, T : Number

    class OnlyInterfaces<T> where T : CharSequence, T : Comparable<T>

    class Unbounded<T>

    class Chained<T : Number, U : T>

    @Test
    fun typeOfPropertyIsErasedToFirstClassBoundOfItsTypeParameter() {
        val itemType = Holder::class.declaredMemberProperties.single { it.name == "item" }.returnType

        assertEquals(Number::class, itemType.typeErasure())
    }

    @Test
    fun typeParameterWithoutClassBoundFallsBackToFirstBoundElseAny() {
        assertEquals(CharSequence::class, OnlyInterfaces::class.typeParameters.single().classifierErasure())
        // With no declared bound, the erasure is Any.
        assertEquals(Any::class, Unbounded::class.typeParameters.single().classifierErasure())
        // U's only bound is the type parameter T, which is erased in turn.
        assertEquals(Number::class, Chained::class.typeParameters[1].classifierErasure())
    }

    @Test
    fun classIsItsOwnErasure() {
        // A type whose classifier is a class erases to that class, and its type arguments are
        // dropped.
        assertEquals(List::class, typeOf<List<String>>().typeErasure())
    }
}
