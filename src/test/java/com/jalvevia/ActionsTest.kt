/*
 * Drives MainActivity's user actions under Robolectric. Each test stores one local proxy (id 300,
 * port 8443) before launch, then clicks a row, its icons, the proxy dialog, the drawer menu or the
 * back key. It then pops the intents the activity started from its shadow and checks them.
 * sharedText unwraps chooser intents, and settle moves the drawer's slide forward. A shadow of
 * Instrumentation makes flagged store intents fail so the fallback can be seen. AppHost.stop after
 * each test lets the next test's App start Koin and Firebase again.
 */
package com.jalvevia

import android.app.Activity
import android.app.Instrumentation
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.IBinder
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.AdView
import com.google.android.material.navigation.NavigationView
import com.jalvevia.AppHost.db
import com.jalvevia.AppHost.local
import com.jalvevia.activity.HotListActivity
import com.jalvevia.activity.MainActivity
import com.jalvevia.dialog.ExitDialog
import com.jalvevia.dialog.ProxyInfoDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowInstrumentation
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ActionsTest {
    /**
     * The store page for this build's application id. Both the rate intent and the app share text
     * must carry it.
     */
    private val store = "https://play.google.com/store/apps/details?id=" + BuildConfig.APPLICATION_ID

    @After
    fun tearDown() = AppHost.stop()

    private fun openMain(): MainActivity {
        db.proxyDao().insert(local(300, 8443))
        return AppHost.launch().get()
    }

    private fun row(main: MainActivity): View =
        main.findViewById<RecyclerView>(R.id.rv_proxy).findViewHolderForAdapterPosition(1)!!.itemView

    private fun sharedText(started: Intent, title: String): String {
        assertEquals(Intent.ACTION_CHOOSER, started.action)
        assertEquals(title, started.getStringExtra(Intent.EXTRA_TITLE))
        // A chooser carries the real send intent inside EXTRA_INTENT, and the shared text is on
        // that inner intent.
        return started.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!
    }

    @Test
    fun rowAndItsInfoIconOpenTheProxyDialog() {
        val main = openMain()
        // Both the whole row and its info icon must open the same dialog. Dismissing it each pass
        // makes getLatestDialog return the new one.
        for (view in listOf(row(main), row(main).findViewById(R.id.ic_info))) {
            view.performClick()
            val dialog = ShadowDialog.getLatestDialog() as ProxyInfoDialog
            assertTrue(dialog.isShowing)
            assertEquals("Server: 127.0.0.1", dialog.findViewById<TextView>(R.id.tv_ip)!!.text.toString())
            assertEquals("Port: 8443", dialog.findViewById<TextView>(R.id.tv_port)!!.text.toString())
            assertEquals("Secret: secret300", dialog.findViewById<TextView>(R.id.tv_secret)!!.text.toString())
            assertTrue(dialog.findViewById<FrameLayout>(R.id.dialogAdFrame)!!.getChildAt(0) is AdView)
            dialog.dismiss()
        }
    }

    @Test
    fun connectOpensTheProxyLinkOrSaysNoAppIsInstalled() {
        val main = openMain()
        row(main).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        for (button in listOf(row(main).findViewById(R.id.btn_connect), dialog.findViewById<View>(R.id.btn_connect))) {
            button.performClick()
            val started = shadowOf(main).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, started.action)
            assertEquals("tg://proxy?server=127.0.0.1&port=8443&secret=secret300", started.dataString)
        }
        // As on Android, starting an intent that no installed app takes throws.
        shadowOf(main.application).checkActivities(true)
        dialog.findViewById<View>(R.id.btn_connect).performClick()
        assertEquals(main.getString(R.string.not_installed), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun sendAndDialogShareOfferTheProxyLink() {
        val main = openMain()
        row(main).findViewById<View>(R.id.ic_send).performClick()
        row(main).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_share).performClick()
        // Two chooser intents are queued, first from the send icon and then from the dialog's
        // share. Both must carry the same t.me link and title.
        repeat(2) {
            assertEquals("https://t.me/proxy?server=127.0.0.1&port=8443&secret=secret300",
                sharedText(shadowOf(main).nextStartedActivity, main.getString(R.string.share_using)))
        }
    }

    /** The drawer's slide advances as Android draws frames. */
    private fun settle(drawer: DrawerLayout) = repeat(60) {
        // 60 frames of 16 ms move the clock about 0.96 s. computeScroll steps the drawer's slide
        // each frame, so it ends fully open or fully closed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
        drawer.computeScroll()
    }

    @Test
    fun drawerOpensHotListRatesAndSharesTheApp() {
        val main = openMain()
        val drawer = main.findViewById<DrawerLayout>(R.id.drawer_layout)
        val menu = main.findViewById<NavigationView>(R.id.nav_view).menu
        // Each pair is a menu item and the check on the intent it starts.
        for ((item, check) in listOf<Pair<Int, (Intent) -> Unit>>(
            R.id.nav_hot to { assertEquals(HotListActivity::class.java.name, it.component!!.className) },
            R.id.nav_rate to { assertEquals(store, it.dataString); assertTrue(it.flags and Intent.FLAG_ACTIVITY_NEW_DOCUMENT != 0) },
            R.id.nav_share to { assertEquals(main.getString(R.string.checkout) + "\n " + store, sharedText(it, main.getString(R.string.share))) })) {
            // The drawer is reopened every pass because choosing an item closes it.
            main.findViewById<View>(R.id.ic_menu).performClick()
            settle(drawer)
            assertTrue(drawer.isDrawerOpen(GravityCompat.START))
            menu.performIdentifierAction(item, 0)
            check(shadowOf(main).nextStartedActivity)
            settle(drawer)
            // isDrawerVisible is false only once the drawer is fully closed, not while it is still
            // sliding.
            assertFalse(drawer.isDrawerVisible(GravityCompat.START))
        }
    }

    /** A device where no store app takes the flagged intent. */
    @Implements(Instrumentation::class)
    class NoAppForFlaggedIntents : ShadowInstrumentation() {
        @Implementation
        override fun execStartActivity(who: Context, contextThread: IBinder, token: IBinder, target: Activity,
                                       intent: Intent, requestCode: Int, options: Bundle?): Instrumentation.ActivityResult? {
            // Only the flagged intent fails. The app's retry without flags goes through super, so
            // it is recorded as the started activity.
            if (intent.flags and Intent.FLAG_ACTIVITY_NEW_DOCUMENT != 0) throw ActivityNotFoundException()
            return super.execStartActivity(who, contextThread, token, target, intent, requestCode, options)
        }
    }

    @Test
    @Config(shadows = [NoAppForFlaggedIntents::class])
    fun rateFallsBackToTheStoreLinkWithoutFlags() {
        val main = openMain()
        main.findViewById<View>(R.id.ic_menu).performClick()
        main.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(R.id.nav_rate, 0)
        val started = shadowOf(main).nextStartedActivity
        assertEquals(store, started.dataString)
        // Flags 0 shows the retry is a plain view intent, not the flagged one with its bit
        // cleared.
        assertEquals(0, started.flags)
    }

    /**
     * Sends a whole press, down then up, as a hardware key does.
     */
    private fun back(activity: Activity) {
        activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
    }

    @Test
    fun backAsksToExitAndEachWayOutFinishes() {
        // The four exits: the exit button, the rate button, back inside the dialog, and cancel.
        val ways = listOf<(ExitDialog) -> Unit>(
            { it.findViewById<View>(R.id.btn_exit)!!.performClick() },
            { it.findViewById<View>(R.id.btn_rate)!!.performClick() },
            { it.onBackPressed() },
            { it.cancel() })
        ways.forEachIndexed { i, way ->
            val main = if (i == 0) openMain() else Robolectric.buildActivity(MainActivity::class.java).setup().get()
            back(main)
            val dialog = ShadowDialog.getLatestDialog() as ExitDialog
            assertTrue(dialog.isShowing)
            assertFalse(main.isFinishing)
            way(dialog)
            // Runs work that the dialog's handlers post to the main looper, so the finish has
            // taken effect before the checks.
            shadowOf(Looper.getMainLooper()).idle()
            assertTrue(main.isFinishing)
            assertFalse(dialog.isShowing)
            // Only the rate button (i == 1) opens the store page. The other exits must start
            // nothing.
            if (i == 1) assertEquals(store, shadowOf(main).nextStartedActivity.dataString) else assertNull(shadowOf(main).nextStartedActivity)
        }
    }
}
