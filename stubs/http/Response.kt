// Stand-in for the HTTP response that UrlListActivity names: OkHttp 5's own response.
package http

typealias Response = okhttp3.Response
