/*
 * Tests the ContextFolder folders and ContextElementCollector with two small elements: Named,
 * keyed by its name, and Interceptor, a pass-through ContinuationInterceptor. Key is a data class,
 * so two Named elements with the same name share a key, which lets a merge replace one with the
 * other.
 */
package app.context

import kotlin.coroutines.*
import kotlin.jvm.internal.Ref
import org.junit.Assert.*
import org.junit.Test

class Named(val name: String) : AbstractCoroutineContextElement(Key(name)) {
    data class Key(val name: String) : CoroutineContext.Key<Named>
    override fun toString() = name
}

object Interceptor : ContinuationInterceptor {
    override val key = ContinuationInterceptor
    override fun <T> interceptContinuation(continuation: Continuation<T>) = continuation
    override fun toString() = "I"
}

class ContextFolderTest {
    @Test
    fun toStringFolderJoinsInOrder() {
        assertEquals("A, B", (Named("A") + Named("B")).fold("", ContextFolder.toStringFolder))
    }

    @Test
    fun mergeFolderReplacesTheSameKeyAndKeepsTheInterceptorLast() {
        val b = Named("B")
        // Both pairs must end as "A, B, I". The interceptor comes from the accumulator in one pair
        // and from the folded context in the other, and the B instance from the folded context
        // must win in both.
        for ((a, from) in listOf(Named("A") + Named("B") + Interceptor to b, Named("A") + Named("B") to b + Interceptor)) {
            val merged = from.fold(a, ContextFolder.mergeFolder) as CoroutineContext
            assertEquals("A, B, I", merged.fold("", ContextFolder.toStringFolder))
            assertSame(b, merged[Named.Key("B")])
        }
    }

    @Test
    fun collectorStoresEachElementInOrder() {
        val a = Named("A")
        // Both slots start empty and the index starts at zero, so the fold must fill the slots in
        // context order and leave the index at 2.
        val elements = Array<CoroutineContext>(2) { EmptyCoroutineContext }
        val index = Ref.IntRef()
        (a + Interceptor).fold(Unit, ContextElementCollector(elements, index))
        assertEquals(listOf(a, Interceptor), elements.toList())
        assertEquals(2, index.element)
    }
}
