// Stand-in: OkHttp 5's own client.
package http

typealias HttpClient = okhttp3.OkHttpClient
