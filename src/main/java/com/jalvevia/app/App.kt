/*
 * Boots Koin with appModule when the process starts, then writes the stored ad app id, or the
 * AD_APP_ID fallback, into the metadata bundle returned by getApplicationInfo.
 */
package com.jalvevia.app

import android.content.SharedPreferences
import android.content.pm.PackageManager
import androidx.multidex.MultiDexApplication
import org.koin.android.ext.android.inject
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin

class App : MultiDexApplication() {
    /**
     * This is a lazy Koin lookup that is first read in changeAdAppId, so that call must stay after
     * startKoin or the lookup finds no started Koin context.
     */
    private val pref by inject<SharedPreferences>()
    override fun onCreate() {
        super.onCreate()
        startKoin {
            printLogger()
            androidContext(this@App)
            modules(listOf(appModule))
        }

        changeAdAppId()
    }

    private fun changeAdAppId() {
        try {
            val appInfo = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA)
            appInfo.metaData.putString(
                "com.google.android.gms.ads.APPLICATION_ID",
                pref.getString(
                    APP_ID,
                    AD_APP_ID
                )
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
