@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.context

import kotlin.coroutines.CombinedContext
import kotlin.coroutines.EmptyCoroutineContext

class ContextFolder(private val kind: Int) : (Any, ContextElement) -> Any {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(acc: Any, element: ContextElement): Any = when (kind) {
        0 -> {
            acc as String
            // Joins with ", ": folding A then B, starting from "", gives "A, B".
            if (acc.isEmpty()) element.toString() else "$acc, $element"
        }
        else -> {
            acc as CoroutineContext
            // Dropping the old entry for this key first makes the new element replace it instead
            // of appearing twice.
            val removed = acc.minusKey(element.key)
            if (removed === EmptyCoroutineContext)
                element
            else {
                // the marker element, if present, is kept at the end
                val marker = removed[ElementMarkerKey] as ElementMarker?
                if (marker == null) {
                    CombinedContext(
                        removed,
                        element
                    )
                } else {
                    // The marker is taken out and re-added last, so it stays at the end after
                    // every merge.
                    val rest = removed.minusKey(ElementMarkerKey)
                    if (rest === EmptyCoroutineContext)
                        CombinedContext(element, marker)
                    else
                        CombinedContext(CombinedContext(rest, element), marker)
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
