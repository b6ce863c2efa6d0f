package app.context

import kotlin.coroutines.ContinuationInterceptor

typealias CoroutineContext = kotlin.coroutines.CoroutineContext
typealias ContextElement = kotlin.coroutines.CoroutineContext.Element
typealias ElementMarker = ContinuationInterceptor

val ElementMarkerKey = ContinuationInterceptor
