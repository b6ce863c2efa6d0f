// Stand-in for the HTTP client that UrlListActivity names: OkHttp 5's own client.
package http

typealias HttpClient = okhttp3.OkHttpClient
