// Stand-in: makes an OkHttp 5 GET request.
package androidx.appcompat.widget

import okhttp3.Request
import request.RequestBuilder

fun x_2(builder: RequestBuilder): Request = Request.Builder().url(builder.url).build()
