/*
 * Checks the proxy lists in MainActivity and HotListActivity. It covers the ad row at position 0,
 * the text and colour for each status, paging by the load-more button, the banner card, and the
 * refresh that times a connection to each row's port. A local ServerSocket gives a port that
 * accepts, and AppHost.closedPort gives one that refuses, so each refresh result is known in
 * advance. Rows are read through AppHost.rows, which binds each position as the list does.
 */
package com.jalvevia

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.AdView
import com.jalvevia.AppHost.db
import com.jalvevia.AppHost.local
import com.jalvevia.activity.BaseActivity
import com.jalvevia.activity.HotListActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.ServerSocket
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MainListTest {
    @After
    fun tearDown() = AppHost.stop()

    private fun list(activity: BaseActivity) = activity.findViewById<RecyclerView>(R.id.rv_proxy)

    /**
     * The `ip:port` part of each row, the text before the first space.
     */
    private fun ids(activity: BaseActivity) = AppHost.rows(list(activity)).map { it.substringBefore(' ') }

    @Test
    fun mainShowsAdRowThenNewestPageWithEachStatus() {
        // Ids 300 to 303 with statuses 0 to 3. Newer ids come first, so rows 1 to 4 show statuses
        // 3, 2, 1 and 0.
        db.proxyDao().insertAll((0..3).map { local(300L + it, 1, ping = 42, status = it) })
        val main = AppHost.launch().get()

        val ad = AppHost.row(list(main), 0)
        assertTrue(ad.findViewById<FrameLayout>(R.id.listAdFrame).getChildAt(0) is AdView)
        assertEquals(View.GONE, ad.findViewById<View>(R.id.bannerCardView).visibility)

        // Six proxy rows: the four local ones, then two seeded ones fill the page.
        assertEquals(6, list(main).adapter!!.itemCount - 1)
        val expected = listOf(
            "Unavailable" to R.color.red, "Available Ping 42 ms " to R.color.green,
            "Checking…" to R.color.blue_600, "Ping _" to R.color.gray_dark)
        expected.forEachIndexed { i, (text, colour) ->
            val status = AppHost.row(list(main), i + 1).findViewById<TextView>(R.id.tv_status)
            assertEquals(text, status.text.toString())
            assertEquals(ContextCompat.getColor(main, colour), status.currentTextColor)
        }
        // The fifth proxy row comes after the four local proxies, so it is a seeded one.
        assertEquals("proxy13.example:443", ids(main)[4])
    }

    @Test
    fun loadMoreAppendsPagesAndHidesAfterAShortOne() {
        val main = AppHost.launch().get()
        val button = main.findViewById<View>(R.id.btn_load_more)
        button.performClick()
        // One press adds a second page of six: 6 + 6 = 12.
        assertEquals(12, ids(main).size)
        assertEquals(View.VISIBLE, (button.parent as View).visibility)
        button.performClick()
        button.performClick()
        // After three presses, pages of 6 + 6 + 6 + 2 show all 20 seeded proxies. The short last
        // page hides the button.
        assertEquals(20, ids(main).distinct().size)
        list(main).scrollToPosition(20)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        // Position 20 is the 20th proxy, because the ad row takes position 0.
        assertEquals("203.0.113.1:443", list(main).findViewHolderForAdapterPosition(20)!!.itemView.findViewById<TextView>(R.id.tv_ip).text)
        assertEquals(View.GONE, (button.parent as View).visibility)
        // The stand-in served no interstitial: showing one did nothing.
        assertNull(main.mInterstitialAd)
        assertNull(shadowOf(main).nextStartedActivity)
    }

    @Test
    fun refreshPingsEachRowAndSavesTheResult() {
        ServerSocket(0).use { server ->
            val refused = AppHost.closedPort()
            // Only id 300 can connect. With six local rows, the first page holds no other proxies.
            db.proxyDao().insertAll((0..5).map { local(300L + it, if (it == 0) server.localPort else refused) })
            val main = AppHost.launch().get()
            main.findViewById<View>(R.id.btn_refresh).performClick()
            // Rows run newest first: row 0 is id 305, which shows status 1 right after the press.
            assertEquals("Checking…", AppHost.rows(list(main))[0].substringAfter(' '))
            // Waits until no row is still being checked (status 1).
            AppHost.waitFor { db.proxyDao().getPageById(0).none { it.status == 1 } }

            val saved = db.proxyDao().getPageById(0).associateBy { it.port.toInt() }
            val ping = saved.getValue(server.localPort).ping
            // Ping is the measured connect time in ms and must be under 5000.
            assertTrue(ping < 5000)
            assertEquals("Available Ping $ping ms ", AppHost.rows(list(main))[5].substringAfter(' '))
            assertEquals(Int.MAX_VALUE, saved.getValue(refused).ping)
            // A refused port keeps the unmeasured ping and gets status 3, shown as Unavailable.
            assertEquals(3, saved.getValue(refused).status)
            assertEquals("Unavailable", AppHost.rows(list(main))[0].substringAfter(' '))
        }
    }

    @Test
    fun refreshWithoutNetworkKeepsThePing() {
        db.proxyDao().insertAll((0..5).map { local(300L + it, AppHost.closedPort(), ping = 7) })
        val main = AppHost.launch().get()
        // With no active network, the refresh keeps the old ping of 7 and sets status 2.
        shadowOf(main.getSystemService(android.net.ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        main.findViewById<View>(R.id.btn_refresh).performClick()
        AppHost.waitFor { db.proxyDao().getPageById(0).all { it.status == 2 } }
        assertTrue(db.proxyDao().getPageById(0).all { it.ping == 7 })
        assertEquals("Available Ping 7 ms ", AppHost.rows(list(main))[0].substringAfter(' '))
    }

    @Test
    fun hotListSortsByPingLoadsMoreRefreshesAndGoesBack() {
        ServerSocket(0).use { server ->
            // 68 stored; the fastest have the oldest ids, and the list takes the 50 fastest.
            db.proxyDao().insertAll((0..7).map { local(1L + it, server.localPort, ping = 80 - it) } +
                (300L..339L).map { local(it, server.localPort, ping = 90) })
            val main = AppHost.launch().get()
            main.findViewById<View>(R.id.btn_hot).performClick()
            val hot = AppHost.open(main, HotListActivity::class.java).get()
            val shown = (list(hot).adapter as ProxyAdapter).proxies
            // The first page is the six fastest, ids 8 down to 3.
            assertEquals((73..78).toList(), shown.map { it.ping })

            // Refreshed while only this machine's proxies show.
            hot.findViewById<View>(R.id.btn_refresh).performClick()
            // The adapter's list objects are updated in place, so waiting on them sees the
            // refresh.
            AppHost.waitFor { shown.all { it.status == 2 } }
            assertTrue(db.proxyDao().getPageByPing().filter { it.id in 3..8 }.all { it.status == 2 && it.ping < 5000 })

            // Six more a press: the button stays until all 50 show.
            val button = hot.findViewById<View>(R.id.btn_load_more)
            // Pages of 6 reach 48 after eight presses, and the ninth page adds 2, making 50. That
            // short page hides the button, so any later presses are skipped.
            repeat(9) { if ((button.parent as View).visibility == View.VISIBLE) button.performClick() }
            assertEquals(50, ids(hot).size)

            hot.findViewById<View>(R.id.ic_back).performClick()
            assertTrue(hot.isFinishing)
        }
    }

    @Test
    fun storedBannerShowsTheCardWhichOpensTheLink() {
        // The banner image port refuses connections, yet a stored banner still shows the card and
        // hides the ad frame.
        AppHost.pref.edit().putString("banner", "http://127.0.0.1:1/banner.png").putString("link", "https://example.com/offer").apply()
        val main = AppHost.launch().get()
        val ad = AppHost.row(list(main), 0)
        assertEquals(View.VISIBLE, ad.findViewById<View>(R.id.bannerCardView).visibility)
        assertEquals(View.GONE, ad.findViewById<View>(R.id.listAdFrame).visibility)
        ad.findViewById<View>(R.id.bannerCardView).performClick()
        val opened = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals(Uri.parse("https://example.com/offer"), opened.data)
    }
}
