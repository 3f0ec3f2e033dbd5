package com.jalvevia

import androidx.recyclerview.widget.RecyclerView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @After
    fun tearDown() = AppHost.stop()

    @Test
    fun launcherReachesMainListingStoredProxies() {
        val main = AppHost.launch()
        assertTrue(AppHost.splash.get().isFinishing)
        val rows = AppHost.rows(main.get().findViewById<RecyclerView>(R.id.rv_proxy))
        assertEquals(6, rows.size)
        assertEquals("203.0.113.7:443 Ping _", rows[1])
    }
}
