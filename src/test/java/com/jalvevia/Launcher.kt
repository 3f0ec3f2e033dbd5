package com.jalvevia

import androidx.recyclerview.widget.RecyclerView
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * The app's start (README): `mvn -q test -Dtest=Launcher`. Not part of the test run. It starts the
 * app as Android's launcher does, prints the main list and saves a PNG of each screen under target/.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Launcher {
    @After
    fun tearDown() = AppHost.stop()

    @Test
    fun start() {
        // The splash is saved in the callback, before its seven seconds pass and main replaces it.
        val main = AppHost.launch { AppHost.savePng(it, "splash") }
        AppHost.savePng(main.get(), "main")
        println("Main list:")
        AppHost.rows(main.get().findViewById<RecyclerView>(R.id.rv_proxy)).forEach { println("  $it") }
        println("Screens saved: target/splash.png, target/main.png")
    }
}
