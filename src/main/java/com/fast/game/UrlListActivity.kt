/*
 * Shows a two-column grid of entries fetched as JSON from a configurable endpoint, plus buttons
 * that open fixed web pages. onCreate only sets the layout and edge-to-edge padding. onStart finds
 * the views, builds the adapter, starts the fetch and wires the click handlers, so all of that
 * runs again each time the activity starts. The fetch runs on a plain background thread with
 * OkHttp and parses the body with Gson into JsonBean. The result and the loading indicator changes
 * are posted back through runOnUiThread.
 */
package com.fast.game

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.google.gson.Gson
import java.util.ArrayList
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

 open class UrlListActivity : AppCompatActivity() {

    /**
     * Created in initRecyclerView, which onStart calls before getUrlOK, so the fetch callback
     * finds it set.
     */
    private lateinit var myAdapter: MyAdapter
    private var list = ArrayList<JsonBean.DataDTO>()
    /**
     * Bound in onStart before getUrlOK runs, since getUrlOK changes its visibility at once.
     */
    private lateinit var loading: ImageView

    /**
     * Returns true when getPackageInfo finds the package and false when it throws
     * NameNotFoundException. A flags value of 0 asks for no extra package details.
     */
    fun isGoogleChromeInstalled(context: Context): Boolean {
        val packageManager = context.packageManager
        return try {
            packageManager.getPackageInfo("com.android.chrome", 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }


    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        setContentView(R.layout.activity_web)
        // Pads the root view by the system bar insets so content drawn edge to edge is not covered
        // by the status or navigation bars. Returning the insets unchanged lets child views still
        // receive them.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main)) { v: View, insets: WindowInsetsCompat ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }
    }
    public override fun onStart() {
        super.onStart()
        loading = findViewById(R.id.logding)
        // initRecyclerView has to run before getUrlOK so that myAdapter exists when the background
        // result is posted.
        initRecyclerView()
        getUrlOK()
        // The refresh button repeats the same fetch, and each press starts a new thread.
        findViewById<View>(R.id.iv_shuaxin).setOnClickListener {
            getUrlOK()
        }

            findViewById<View>(R.id.iv_kefu).setOnClickListener {
                WebActivity.ShowActivity(this, "https://support.example/chat")
            }
                findViewById<View>(R.id.iv_tg).setOnClickListener {
                    var intent = Intent(Intent.ACTION_VIEW)
                    intent.data = Uri.parse("https://t.me/example_channel")
                    // Pinning the package makes Chrome handle the link. startActivity with a
                    // package that is not installed would throw ActivityNotFoundException, which
                    // is why the check comes first.
                    intent.setPackage("com.android.chrome")
                    if (isGoogleChromeInstalled(this)) {
                        startActivity(intent)
                    } else {
                        // The fallback intent carries no package, so the system picks any app able
                        // to view the link.
                        intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://t.me/example_channel"))
                        startActivity(intent)
                    }
                }

                // This handler and the ones below repeat the same Chrome-first pattern with other
                // links.
                findViewById<View>(R.id.iv_left).setOnClickListener {
                    var intent = Intent(Intent.ACTION_VIEW)
                    intent.data = Uri.parse("https://www.site.example/#/downloadDetails")
                    intent.setPackage("com.android.chrome")
                    if (isGoogleChromeInstalled(this)) {
                        startActivity(intent)
                    } else {
                        intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://www.site.example/#/downloadDetails"))
                        startActivity(intent)
                    }
                }

                findViewById<View>(R.id.iv_rigster).setOnClickListener {
                    var intent = Intent(Intent.ACTION_VIEW)
                    intent.data = Uri.parse("https://files.example/app/app-download.apk")
                    intent.setPackage("com.android.chrome")
                    if (isGoogleChromeInstalled(this)) {
                        startActivity(intent)
                    } else {
                        intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://files.example/app/app-download.apk"))
                        startActivity(intent)
                    }
                }
        findViewById<View>(R.id.iv_left02).setOnClickListener {
            var intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse("https://support.example/chat")
            intent.setPackage("com.android.chrome")
            if (isGoogleChromeInstalled(this)) {
                startActivity(intent)
            } else {
                intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://support.example/chat"))
                startActivity(intent)
            }
        }

        findViewById<View>(R.id.iv_rigster02).setOnClickListener {
            var intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse("https://www.site.example/#/downloadDetails")
            intent.setPackage("com.android.chrome")
            if (isGoogleChromeInstalled(this)) {
                startActivity(intent)
            } else {
                intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://www.site.example/#/downloadDetails"))
                startActivity(intent)
            }
        }

    }

    private fun getUrlOK() {
        loading.visibility = View.VISIBLE
        // Glide loads the R.mipmap.logding drawable into the indicator view each time a fetch
        // starts.
        Glide.with(this).load(getDrawable(R.mipmap.logding)).apply(
            RequestOptions().diskCacheStrategy(
                DiskCacheStrategy.ALL))
            .into(loading)
        // execute() blocks until the response arrives, so the call runs off the main thread. Every
        // view change is posted back with runOnUiThread.
        Thread {
            val client = OkHttpClient()
            val request = Request.Builder()
            // The endpoint comes from the domain.url system property, with a built-in default when
            // the property is unset.
            var url = System.getProperty("domain.url", "https://domains.example/published-domain")
            // websocket schemes are mapped to their http counterparts
            if (url.startsWith("ws:", ignoreCase = true)) {
                url = "http:" + url.substring(3)
            } else if (url.startsWith("wss:", ignoreCase = true)) {
                url = "https:" + url.substring(4)
            }
            // toHttpUrl throws IllegalArgumentException for text that OkHttp cannot parse as an
            // http or https URL.
            request.url(url.toHttpUrl())
            val urlRequest = request.build()
            val response: Response = try {
                client.newCall(urlRequest).execute()
            } catch (e: Exception) {
                // A connection or I/O failure hides the indicator and ends the thread without
                // touching the list.
                e.printStackTrace()
                runOnUiThread { loading.visibility = View.GONE }
                return@Thread
            }
            // The status code and message are read up front for the error log.
            val statusMessage = response.message
            val responseCode = response.code
            try {
                if (response.isSuccessful) {
                    // string() reads the whole body into memory and closes it.
                    val responseBody = response.body.string()
                    val gson = Gson()
                    // Gson maps the JSON onto JsonBean by field name. A malformed body throws and
                    // lands in the catch below.
                    val jsonBean: JsonBean = gson.fromJson(responseBody, JsonBean::class.java)
                    Log.e("aaaaa", jsonBean.toString())
                    runOnUiThread {
                        // setListDate receives jsonBean.data, and notifyDataSetChanged then makes
                        // the grid rebind every visible cell.
                        myAdapter.setListDate(jsonBean.data)
                        myAdapter.notifyDataSetChanged()
                        loading.visibility = View.GONE
                    }
                } else {
                    println("Error: ${responseCode} ${statusMessage}")
                    Log.e("aaaaa", "Error: ${responseCode} ${statusMessage}")
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }.start()
    }


    private fun initRecyclerView() {
        var recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        // Two cells per row.
        recyclerView.layoutManager = GridLayoutManager(this, 2)
        // The adapter starts with the empty list field, and content arrives later through
        // setListDate.
        myAdapter = MyAdapter(this, list)
        recyclerView.adapter = myAdapter
    }
}
