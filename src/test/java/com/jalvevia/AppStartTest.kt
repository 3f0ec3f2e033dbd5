/*
 * Checks app start-up. It covers App.onCreate starting Koin and putting a stored ad app id into
 * the manifest metadata, the splash seeding the table and handing over to MainActivity after seven
 * seconds, and the launcher path to the main list. It also checks how push payloads given to
 * AppFirebaseMessagingService set preferences and add proxies. State is read back through
 * AppHost's db and pref, which Koin supplies.
 */
package com.jalvevia

import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.os.Looper
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.AdView
import com.jalvevia.AppHost.db
import com.jalvevia.AppHost.pref
import com.jalvevia.activity.MainActivity
import com.jalvevia.activity.SplashActivity
import com.jalvevia.app.AD_APP_ID
import com.jalvevia.app.App
import com.jalvevia.app.AppFirebaseMessagingService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowApplicationPackageManager
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @After
    fun tearDown() = AppHost.stop()

    /**
     * Reads the ad app id from the manifest meta-data that the package manager returns.
     */
    private fun adAppId(): String? = RuntimeEnvironment.getApplication().let {
        it.packageManager.getApplicationInfo(it.packageName, PackageManager.GET_META_DATA).metaData
            .getString("com.google.android.gms.ads.APPLICATION_ID")
    }

    /** Android (11 on) keeps the ApplicationInfo it hands out in a cache for the process; Robolectric copies it each call. */
    @Implements(className = "android.app.ApplicationPackageManager")
    class CachedApplicationInfo : ShadowApplicationPackageManager() {
        /**
         * Keyed by package name and flags, so every call returns the same ApplicationInfo. A
         * change made to its metaData is then seen by later calls, as adAppId relies on.
         */
        private val cache = HashMap<Pair<String, Int>, ApplicationInfo>()

        @Implementation
        override fun getApplicationInfo(packageName: String, flags: Int): ApplicationInfo =
            cache.getOrPut(packageName to flags) { super.getApplicationInfo(packageName, flags) }
    }

    @Test
    @Config(shadows = [CachedApplicationInfo::class])
    fun appStartsKoinAndWritesTheStoredAdAppId() {
        assertEquals(AD_APP_ID, adAppId())
        val app = RuntimeEnvironment.getApplication() as App
        // Koin must be stopped before onCreate runs again, since starting it a second time throws.
        stopKoin()
        // commit writes at once, so onCreate reads the new value.
        app.getSharedPreferences("pref", 0).edit().putString("ad_app_id", "ca-app-pub-1~2").commit()
        app.onCreate()
        assertEquals("ca-app-pub-1~2", adAppId())
        assertEquals("ca-app-pub-1~2", pref.getString("ad_app_id", null))
        // The database file appears once the first write opens it.
        db.proxyDao().insert(AppHost.local(1, 1))
        assertTrue(app.getDatabasePath("proxy").exists())
    }

    @Test
    fun launcherReachesMainListingStoredProxies() {
        val main = AppHost.launch()
        assertTrue(AppHost.splash.get().isFinishing)
        val rows = AppHost.rows(main.get().findViewById<RecyclerView>(R.id.rv_proxy))
        // One page holds six proxies, with the ad row left out. "Ping _" is the text for a proxy
        // that has not been checked.
        assertEquals(6, rows.size)
        assertEquals("203.0.113.7:443 Ping _", rows[1])
    }

    @Test
    fun splashShowsAdSeedsOnceAndOpensMainAfterSevenSeconds() {
        AppHost.startProcess()
        // The second splash still finds 20 rows, not 40, so seeding happens only once.
        repeat(2) {
            val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
            assertTrue(splash.findViewById<FrameLayout>(R.id.adFrame).getChildAt(0) is AdView)
            val seeded = db.proxyDao().getPageByPing()
            // Seeded proxies are stored with ping Int.MAX_VALUE, meaning not yet measured.
            assertEquals(20, seeded.size)
            assertTrue(seeded.all { it.ping == Int.MAX_VALUE })
            // Setting the activity up takes a frame or so of the clock.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6900))
            // At about 7 s minus a frame nothing has started. The next 100 ms pass the
            // seven-second mark, and the splash finishes.
            assertNull(shadowOf(splash).nextStartedActivity)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            assertTrue(splash.isFinishing)
            AppHost.open(splash, MainActivity::class.java)
        }
    }

    /**
     * Delivers the payload as a receive intent whose "data" extra holds the JSON.
     */
    private fun push(json: String) = Robolectric.buildService(AppFirebaseMessagingService::class.java).create().get()
        .handleIntent(Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("data", json))

    @Test
    fun pushStoresSettingsAndProxiesAndPutsThemFirstInTheOpenList() {
        val main = AppHost.launch().get()
        push("""{"result":[{"id":400,"ip":"127.0.0.1","port":"1","secret":"s"}],"banner":"http://127.0.0.1:1/b.png",
            "link":"https://example.com/x","type":"new","admob":{"app_id":"ca-app-pub-1~1","ads":{"Banner":"ca-app-pub-1/2","Interstitial":"ca-app-pub-1/3"}}}""")
        // Payload keys map to preferences: admob.app_id to ad_app_id, ads.Banner to ad_banner, and
        // ads.Interstitial to ad_full.
        assertEquals(listOf("http://127.0.0.1:1/b.png", "https://example.com/x", "ca-app-pub-1~1", "ca-app-pub-1/2", "ca-app-pub-1/3"),
            listOf("banner", "link", "ad_app_id", "ad_banner", "ad_full").map { pref.getString(it, null) })
        // Pushed proxies carry no ping, so they are stored as unmeasured.
        assertEquals(Int.MAX_VALUE, db.proxyDao().getNewAdded()[0].ping)
        // Lets the open list take the new rows. It must then equal getNewAdded, with id 400 at the
        // top.
        shadowOf(Looper.getMainLooper()).idle()
        val proxies = (main.findViewById<RecyclerView>(R.id.rv_proxy).adapter as ProxyAdapter).proxies
        assertEquals(db.proxyDao().getNewAdded(), proxies)
        assertEquals(400L, proxies[0].id)
    }

    @Test
    fun pushWithoutAdmobClearsAdIdsAndABadOneIsOnlyRecorded() {
        AppHost.launch()
        pref.edit().putString("ad_banner", "old").apply()
        // A payload without admob removes ad_banner but still saves the banner.
        push("""{"result":[{"id":401,"ip":"127.0.0.1","port":"1","secret":"s"}],"banner":"b"}""")
        assertNull(pref.getString("ad_banner", null))
        assertEquals("b", pref.getString("banner", null))
        // Cut-off JSON: no proxy is stored, and earlier preferences stay as they were.
        push("""{"result":[{"id":402,"ip":""")
        assertFalse(db.proxyDao().getNewAdded().any { it.id == 402L })
        assertEquals("b", pref.getString("banner", null))
    }
}
