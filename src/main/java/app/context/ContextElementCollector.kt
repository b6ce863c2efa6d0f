/*
 * Copies each element of a folded coroutine context into the array, at the shared counter's slot,
 * then advances the counter.
 */
package app.context

import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Ref

class ContextElementCollector(
    private val elements: Array<CoroutineContext>,
    private val index: Ref.IntRef
) : (Unit, CoroutineContext.Element) -> Unit {
    override fun invoke(unit: Unit, element: CoroutineContext.Element) {
        elements[index.element++] = element
    }
}
