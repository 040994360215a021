/*
 * Checks that CallableCreator, used as a descriptor visitor, turns kotlin-reflect member
 * descriptors into the matching KCallable. member() looks a name up in a container, either a class
 * (KClassImpl) or a file facade (KPackageImpl), trying functions before properties. It then passes
 * the descriptor a CallableCreator bound to that container. The tests check the runtime kind of
 * the result, its equality with a callable reference, and that calling it reaches the real member.
 * The Suppress annotation opens up the internal KClassImpl and KPackageImpl types.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.reflect.property

import kotlin.reflect.KCallable
import kotlin.reflect.KFunction
import kotlin.reflect.KMutableProperty0
import kotlin.reflect.KMutableProperty1
import kotlin.reflect.KMutableProperty2
import kotlin.reflect.KProperty0
import kotlin.reflect.KProperty1
import kotlin.reflect.KProperty2
import kotlin.reflect.jvm.internal.KClassImpl
import kotlin.reflect.jvm.internal.KDeclarationContainerImpl
import kotlin.reflect.jvm.internal.KPackageImpl
import kotlin.reflect.jvm.internal.impl.name.Name
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * These top-level declarations compile into this file's CallableCreatorTestKt facade class, which
 * topLevel loads by name.
 */
val topLevelLabel: String = "top"
var topLevelCount: Int = 0

class CallableCreatorTest {

    /**
     * Sample covers each callable shape: a mutable member property, a read-only one, a function,
     * and read-only and mutable member extension properties.
     */
    class Sample(var count: Int) {
        val label: String get() = "n$count"
        fun greet(name: String): String = "hi $name $count"
        val String.tagged: String get() = "$this#$count"
        /**
         * The setter stores the length of the assigned string in count, not the string itself.
         */
        var String.renamed: String
            get() = "$this=$count"
            set(value) { count = value.length }
    }

    private val sample = Sample::class as KClassImpl<*>
    /**
     * The class name must match this file's facade class. Renaming the file or the package makes
     * Class.forName throw.
     */
    private val topLevel = KPackageImpl(Class.forName("app.reflect.property.CallableCreatorTestKt"))

    // kotlin-reflect joins its visitor the same way: each member descriptor accepts it.
    private fun member(name: String, container: KDeclarationContainerImpl = sample): KCallable<*> {
        val id = Name.identifier(name)
        // singleOrNull gives null when there is no function or more than one by that name.
        // single() on properties then throws unless exactly one property matches.
        val descriptor = container.getFunctions(id).singleOrNull() ?: container.getProperties(id).single()
        return descriptor.accept(CallableCreator(container), Unit)
    }

    @Test
    fun functionDescriptorBecomesCallableFunction() {
        val greet = member("greet")

        assertTrue(greet is KFunction<*>)
        // The result is an ordinary function reference that compares equal to Sample::greet.
        assertEquals(Sample::greet, greet)
        // call takes the receiver first, then the arguments. count 3 with name Ann gives "hi Ann
        // 3".
        assertEquals("hi Ann 3", greet.call(Sample(3), "Ann"))
    }

    @Test
    fun propertyKindFollowsReceiversAndMutability() {
        val count = member("count")
        assertTrue(count is KMutableProperty1<*, *>)
        val sampleOne = Sample(1)
        @Suppress("UNCHECKED_CAST")
        (count as KMutableProperty1<Sample, Int>).set(sampleOne, 7)
        assertEquals(7, sampleOne.count)

        val label = member("label")
        assertTrue(label is KProperty1<*, *>)
        assertFalse(label is KMutableProperty1<*, *>)
        // label reads count, so Sample(4) gives "n4".
        assertEquals("n4", label.call(Sample(4)))

        // A member extension has two receivers.
        val tagged = member("tagged")
        assertTrue(tagged is KProperty2<*, *, *>)
        assertFalse(tagged is KMutableProperty2<*, *, *>)
        // The dispatch receiver comes first, then the extension receiver. Sample(5) with "x" gives
        // "x#5".
        assertEquals("x#5", tagged.call(Sample(5), "x"))
        assertTrue(member("renamed") is KMutableProperty2<*, *, *>)

        // A top-level property has none.
        val topLabel = member("topLevelLabel", topLevel)
        // A package container yields KProperty0, which has no receiver parameter to pass to call
        // or get.
        assertTrue(topLabel is KProperty0<*>)
        assertFalse(topLabel is KMutableProperty0<*>)
        assertEquals(::topLevelLabel, topLabel)
        assertTrue(member("topLevelCount", topLevel) is KMutableProperty0<*>)
    }
}
