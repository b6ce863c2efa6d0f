// Stand-in: parses the url with OkHttp 5.
package http

import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl

class UrlBuilder {
    private lateinit var url: HttpUrl

    fun parse(base: HttpUrl?, input: String) {
        url = base?.resolve(input) ?: input.toHttpUrl()
    }

    fun build(): HttpUrl = url
}
