// Stand-in: runs the request on OkHttp 5's client.
package call

import http.HttpClient
import http.Response
import okhttp3.Request

class HttpCall(private val client: HttpClient, private val request: Request) {
    fun execute(): Response = client.newCall(request).execute()
}
