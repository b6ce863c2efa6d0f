/*
 * Provides two fold operations over coroutine context elements, and `kind` picks which one runs.
 * Kind 0 joins the elements' toString text with commas. Any other kind rebuilds a context, adding
 * each element after first removing any element with the same key. The companion holds one shared
 * instance of each kind.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.context

import kotlin.coroutines.CombinedContext
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

class ContextFolder(private val kind: Int) : (Any, CoroutineContext.Element) -> Any {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(acc: Any, element: CoroutineContext.Element): Any = when (kind) {
        // The accumulator's type must match the kind: a String for 0 and a CoroutineContext
        // otherwise. A mismatch throws ClassCastException at the cast.
        0 -> {
            acc as String
            // Starting from an empty string, elements A and B give "A" and then "A, B".
            if (acc.isEmpty()) element.toString() else "$acc, $element"
        }
        else -> {
            acc as CoroutineContext
            val removed = acc.minusKey(element.key)
            if (removed === EmptyCoroutineContext)
                element
            else {
                // the continuation interceptor, if present, is kept at the end
                val interceptor = removed[ContinuationInterceptor]
                if (interceptor == null) {
                    CombinedContext(
                        removed,
                        element
                    )
                } else {
                    // The interceptor is taken out and re-added last, so it stays at the end after
                    // every merge.
                    val rest = removed.minusKey(ContinuationInterceptor)
                    if (rest === EmptyCoroutineContext)
                        CombinedContext(element, interceptor)
                    else
                        CombinedContext(CombinedContext(rest, element), interceptor)
                }
            }
        }
    }

    companion object {
        @JvmField
        val toStringFolder = ContextFolder(0)
        @JvmField
        val mergeFolder = ContextFolder(1)
    }

}
