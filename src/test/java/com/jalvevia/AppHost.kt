package com.jalvevia

import android.app.Activity
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.FirebaseApp
import com.google.firebase.provider.FirebaseInitProvider
import com.jalvevia.activity.MainActivity
import com.jalvevia.activity.SplashActivity
import com.jalvevia.db.AppDatabase
import com.jalvevia.model.ProxyModel
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.io.File
import java.net.ServerSocket
import java.time.Duration

/**
 * Does the Android host's part that Robolectric leaves out: it creates the manifest's content
 * provider at process start, runs the launcher activity and opens the activity it starts.
 */
object AppHost {
    lateinit var splash: ActivityController<SplashActivity>

    fun startProcess() {
        // Android creates the manifest's providers before any activity, and this one sets up
        // FirebaseApp.
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java, BuildConfig.APPLICATION_ID + ".firebaseinitprovider")
    }

    fun launch(onSplash: (SplashActivity) -> Unit = {}): ActivityController<MainActivity> {
        startProcess()
        splash = Robolectric.buildActivity(SplashActivity::class.java).setup()
        onSplash(splash.get())
        // The splash opens main after seven seconds (see
        // splashShowsAdSeedsOnceAndOpensMainAfterSevenSeconds).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(7000))
        return open(splash.get(), MainActivity::class.java)
    }

    /** Creates the activity that [from] started last, as Android would, and checks that it is [type]. */
    fun <T : Activity> open(from: Activity, type: Class<T>): ActivityController<T> {
        val intent: Intent = shadowOf(from).nextStartedActivity
        // Fails with the intent in the message when the splash started something else or nothing.
        check(intent.component?.className == type.name) { "started $intent, not ${type.name}" }
        return Robolectric.buildActivity(type, intent).setup()
    }

    /** The `ip:port` and status text of each proxy row of the list, ad row left out, bound as the list binds them. */
    fun rows(list: RecyclerView): List<String> = (1 until list.adapter!!.itemCount).map { position ->
        val row = row(list, position)
        row.findViewById<TextView>(R.id.tv_ip).text.toString() + " " + row.findViewById<TextView>(R.id.tv_status).text
    }

    fun row(list: RecyclerView, position: Int): View {
        val adapter = list.adapter!!
        // A new holder per position instead of the laid-out views, so rows off screen are bound
        // too.
        val holder = adapter.createViewHolder(list, adapter.getItemViewType(position))
        adapter.bindViewHolder(holder, position)
        return holder.itemView
    }

    fun savePng(activity: Activity, name: String) {
        val view: View = activity.window.decorView
        // A view that has not been laid out has width 0, and createBitmap throws for that.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        // The path is relative to the working directory, and target/ must already exist.
        File("target/$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /**
     * Looked up on each read because stop() ends Koin between tests.
     */
    val db: AppDatabase get() = GlobalContext.get().koin.get()
    val pref: SharedPreferences get() = GlobalContext.get().koin.get()

    /** A proxy on this machine: no test connects to the built-in proxies' addresses. */
    fun local(id: Long, port: Int, ping: Int = Int.MAX_VALUE, status: Int = 0) =
        ProxyModel(id, "127.0.0.1", port.toString(), "secret$id", ping, status)

    /** A port that refuses connections: bound, then closed. */
    fun closedPort() = ServerSocket(0).use { it.localPort }

    /** Runs the main looper, as Android does, until background work (Rx io) has shown [done]. */
    fun waitFor(done: () -> Boolean) {
        // 400 rounds of at least 25 ms give background work about ten seconds before the test
        // fails.
        repeat(400) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(25)
        }
        throw AssertionError("timed out")
    }

    /** Robolectric makes a new App for each test in one JVM: Koin and Firebase start again. */
    fun stop() {
        stopKoin()
        // Without clearing, the next test's provider would find this test's FirebaseApp.
        FirebaseApp.clearInstancesForTest()
    }
}
