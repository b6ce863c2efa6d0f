/*
 * Shows one web page full screen. ShowActivity puts the URL into the launching intent's "url"
 * extra, and onCreate reads it back into a WebView that becomes the whole content view.
 */
package com.fast.game

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity

class WebActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val webView = WebView(this)
        // The support chat page needs JavaScript.
        webView.settings.javaScriptEnabled = true
        setContentView(webView)
        // The extra is required, and a launch without it throws.
        webView.loadUrl(intent.getStringExtra("url")!!)
    }

    companion object {
        fun ShowActivity(context: Context, url: String) {
            context.startActivity(Intent(context, WebActivity::class.java).putExtra("url", url))
        }
    }
}
