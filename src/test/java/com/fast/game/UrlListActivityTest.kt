/*
 * Drives UrlListActivity under Robolectric against a MockWebServer that serves the URL list as
 * JSON. Each test queues responses and launches through start(), which waits for the first fetch.
 * The test then checks the rendered rows, the loading image, or the intents that clicks fire.
 * shown() polls, idling the paused main looper, until the adapter reaches an expected count.
 * loadedUrl() follows a WebActivity intent by launching it and reading what its WebView loaded.
 */
package com.fast.game

import android.content.Intent
import android.content.pm.PackageInfo
import android.os.Looper
import android.view.*
import android.webkit.WebView
import android.widget.*
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.RecyclerView
import java.time.Duration
import mockwebserver3.MockResponse
import mockwebserver3.MockWebServer
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class UrlListActivityTest {
    /**
     * JUnit builds a new test instance for each test, so each test gets its own server and queued
     * responses never carry over.
     */
    private val server = MockWebServer()

    @Before
    fun startServer() {
        server.start()
        // This is set before any activity is built, so the list request the tests wait for reaches
        // this server.
        System.setProperty("domain.url", server.url("/published-domain").toString())
    }

    @After
    fun stopServer() = server.close()

    /**
     * For example, answer("a", "b") gives {"data":[{"url":"a"},{"url":"b"}]}, and answer() gives
     * an empty data array.
     */
    private fun answer(vararg urls: String) =
        MockResponse(body = """{"data":[${urls.joinToString(",") { """{"url":"$it"}""" }}]}""")

    private fun start(vararg answers: MockResponse): UrlListActivity {
        // Responses are served first in, first out, so later ones answer refreshes or later
        // launches.
        answers.forEach(server::enqueue)
        val activity = Robolectric.buildActivity(UrlListActivity::class.java).setup().get()
        // Blocks until the first request arrives, so every test starts with the fetch already
        // sent.
        server.takeRequest()
        return activity
    }

    private fun UrlListActivity.shown(count: Int): List<String> {
        val list = findViewById<RecyclerView>(R.id.recyclerView)
        // Polls for up to five seconds. On timeout it falls through and returns whatever is shown,
        // so the caller's assertion reports the mismatch.
        val deadline = System.currentTimeMillis() + 5000
        while (list.adapter!!.itemCount != count && System.currentTimeMillis() < deadline) {
            Thread.sleep(10)
            // Real time passes for the network while idling runs whatever the activity posted to
            // the paused main looper.
            shadowOf(Looper.getMainLooper()).idle()
        }
        // Extra fake time lets pending layout finish, so every position has a view holder for the
        // reads below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        return (0 until list.adapter!!.itemCount).map {
            (list.findViewHolderForAdapterPosition(it)!!.itemView as TextView).text.toString()
        }
    }

    private fun loadedUrl(intent: Intent): String? {
        assertEquals(WebActivity::class.java.name, intent.component!!.className)
        val web = Robolectric.buildActivity(WebActivity::class.java, intent).setup().get()
        // WebActivity sets a bare WebView as its content, so the WebView is the content frame's
        // first child.
        return shadowOf(web.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as WebView).lastLoadedUrl
    }

    @Test
    fun startPadsTheRootBySystemBarInsets() {
        val main = start(answer()).findViewById<View>(R.id.main)
        ViewCompat.dispatchApplyWindowInsets(main, WindowInsetsCompat.Builder()
            .setInsets(WindowInsetsCompat.Type.systemBars(), Insets.of(1, 2, 3, 4)).build())
        assertEquals(listOf(1, 2, 3, 4), listOf(main.paddingLeft, main.paddingTop, main.paddingRight, main.paddingBottom))
    }

    @Test
    fun startShowsThePublishedDomainsAndHidesTheLoadingImage() {
        val activity = start(answer("https://a.example", "https://b.example"))
        assertEquals(listOf("https://a.example", "https://b.example"), activity.shown(2))
        val loading = activity.findViewById<ImageView>(R.id.logding)
        assertEquals(View.GONE, loading.visibility)
        assertNotNull(loading.drawable)
    }

    @Test
    fun failedFetchLeavesTheListEmptyAndTheLoadingImageShown() {
        // The first response is a 500 whose body is valid JSON, and the test still expects no
        // rows. The second is a 200 whose body cannot be parsed. Each launch consumes one
        // response.
        for (bad in listOf(MockResponse(500, body = """{"data":[{"url":"x"}]}"""), MockResponse(body = "not json"))) {
            val activity = start(bad)
            // shown(0) returns at once when the count is already zero, so this pause gives any
            // wrongly applied result time to appear.
            Thread.sleep(300)
            assertEquals(listOf<String>(), activity.shown(0))
            assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.logding).visibility)
        }
    }

    @Test
    fun refreshShowsTheNewAnswer() {
        val activity = start(answer("https://a.example"), answer("https://b.example", "https://c.example"))
        activity.shown(1)
        // The second queued answer serves this refresh, and takeRequest waits until it is
        // requested.
        activity.findViewById<View>(R.id.iv_shuaxin).performClick()
        server.takeRequest()
        assertEquals(listOf("https://b.example", "https://c.example"), activity.shown(2))
    }

    @Test
    fun supportOpensTheChatInWebActivity() {
        val activity = start(answer())
        activity.findViewById<View>(R.id.iv_kefu).performClick()
        assertEquals("https://support.example/chat", loadedUrl(shadowOf(activity).nextStartedActivity))
    }

    @Test
    fun tappingAListedSiteOpensItInWebActivity() {
        val activity = start(answer("https://a.example", "https://b.example"))
        activity.shown(2)
        activity.findViewById<RecyclerView>(R.id.recyclerView).findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assertEquals("https://b.example", loadedUrl(shadowOf(activity).nextStartedActivity))
    }

    @Test
    fun externalLinksViewTheirUrlInChromeWhenInstalled() {
        val activity = start(answer())
        val links = mapOf(
            R.id.iv_tg to "https://t.me/example_channel",
            R.id.iv_left to "https://www.site.example/#/downloadDetails",
            R.id.iv_rigster to "https://files.example/app/app-download.apk",
            R.id.iv_left02 to "https://support.example/chat",
            R.id.iv_rigster02 to "https://www.site.example/#/downloadDetails")
        // The first pass runs without Chrome and expects no package on the intent. The second pass
        // installs Chrome and expects each intent pinned to it.
        for (chrome in listOf(null, "com.android.chrome")) {
            chrome?.let { shadowOf(activity.packageManager).installPackage(PackageInfo().apply { packageName = it }) }
            for ((id, url) in links) {
                activity.findViewById<View>(id).performClick()
                // Each click's intent is popped on its own, so every check matches its own link.
                val intent = shadowOf(activity).nextStartedActivity
                assertEquals(listOf(Intent.ACTION_VIEW, url, chrome), listOf(intent.action, intent.dataString, intent.`package`))
            }
        }
    }
}
