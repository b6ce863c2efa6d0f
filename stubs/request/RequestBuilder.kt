// Stand-in: holds the url of an OkHttp 5 request.
package request

import okhttp3.HttpUrl

class RequestBuilder {
    lateinit var url: HttpUrl
}
