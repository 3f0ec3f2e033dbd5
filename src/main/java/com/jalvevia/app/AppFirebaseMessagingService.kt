/*
 * Parses each push's data map as a PushModel, stores its proxies in Room and its banner, link and
 * ad settings in preferences, then broadcasts UPDATE_PROXIES locally. Any exception stops the
 * remaining steps and is recorded to Crashlytics.
 */
package com.jalvevia.app

import android.content.Intent
import android.content.SharedPreferences
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.Gson
import com.jalvevia.db.AppDatabase
import com.jalvevia.model.PushModel
import org.koin.core.KoinComponent
import org.koin.core.inject

class AppFirebaseMessagingService : FirebaseMessagingService(),KoinComponent {

    private val database by inject<AppDatabase>()
    private val  pref by inject<SharedPreferences>()

    override fun onMessageReceived(message: RemoteMessage) {
        super.onMessageReceived(message)

        try {
            val model = Gson().fromJson(
                    message.data.toString(),
                    PushModel::class.java
            )
            // apply mutates each entry in place, so every pushed proxy is saved with ping set to
            // Int.MAX_VALUE.
            val list = model.data.result.map { it.apply { ping = Int.MAX_VALUE } }
            // A missing admob block yields null, and putString with null removes the key, so the
            // next App start falls back to AD_APP_ID.
            pref.edit()
                    .putString(BANNER,model.data.banner)
                    .putString(LINK,model.data.link)
                    .putString(APP_ID,model.data.admob?.appId)
                    .putString(AD_BANNER,model.data.admob?.ads?.banner)
                    .putString(AD_FULL,model.data.admob?.ads?.interstitial)
                    .apply()
            database.proxyDao().insertAll(list)
            LocalBroadcastManager.getInstance(this).sendBroadcast(Intent(UPDATE_PROXIES))
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
    }
}
