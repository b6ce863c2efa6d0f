package com.fast.game

import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.RecyclerView
import java.time.Duration
import mockwebserver3.MockResponse
import mockwebserver3.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class UrlListActivityTest {
    private val server = MockWebServer()

    @Before
    fun startServer() {
        server.start()
        System.setProperty("domain.url", server.url("/published-domain").toString())
    }

    @After
    fun stopServer() = server.close()

    private fun answer(vararg urls: String) =
        MockResponse(body = """{"data":[${urls.joinToString(",") { """{"url":"$it"}""" }}]}""")

    /** Starts the activity with these answers queued and waits for its first fetch to arrive. */
    private fun start(vararg answers: MockResponse): UrlListActivity {
        answers.forEach(server::enqueue)
        val activity = Robolectric.buildActivity(UrlListActivity::class.java).setup().get()
        server.takeRequest()
        return activity
    }

    /** Waits until the list holds [count] items, lays it out and gives the urls it shows. */
    private fun UrlListActivity.shown(count: Int): List<String> {
        val list = findViewById<RecyclerView>(R.id.recyclerView)
        val deadline = System.currentTimeMillis() + 5000
        while (list.adapter!!.itemCount != count && System.currentTimeMillis() < deadline) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        return (0 until list.adapter!!.itemCount).map {
            (list.findViewHolderForAdapterPosition(it)!!.itemView as TextView).text.toString()
        }
    }

    @Test
    fun startPadsTheRootBySystemBarInsets() {
        val main = start(answer()).findViewById<View>(R.id.main)
        val insets = WindowInsetsCompat.Builder()
            .setInsets(WindowInsetsCompat.Type.systemBars(), Insets.of(1, 2, 3, 4)).build()
        ViewCompat.dispatchApplyWindowInsets(main, insets)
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
}
