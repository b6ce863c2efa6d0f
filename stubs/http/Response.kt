// Stand-in: OkHttp 5's own response.
package http

typealias Response = okhttp3.Response
