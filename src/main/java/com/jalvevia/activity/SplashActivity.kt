/*
 * Shows a full-screen splash with a banner ad, then opens MainActivity after a fixed delay.
 * onCreate starts the ads SDK, sets up the window, adds and loads the ad, subscribes to a
 * messaging topic, schedules the switch on a main-looper Handler, and saves a bundled proxy list
 * into the database. onDestroy clears the Handler, so the switch cannot fire after the splash is
 * gone.
 */
package com.jalvevia.activity

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.firebase.messaging.FirebaseMessaging
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jalvevia.R
import com.jalvevia.app.AD_BANNER
import com.jalvevia.db.AppDatabase
import com.jalvevia.model.ProxyModel
import org.koin.core.KoinComponent
import org.koin.core.inject

class SplashActivity : BaseActivity(), KoinComponent {

    private val database: AppDatabase by inject()
    /**
     * Bound to the main looper, so the delayed switch runs on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        MobileAds.initialize(this) {}
        // Window features must be requested before setContentView adds content, so this call has
        // to stay above it.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window?.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        setContentView(R.layout.activity_splash)

        val adRequest = AdRequest.Builder().build()
        val frameLayout: FrameLayout = findViewById(R.id.adFrame)
        val adView = AdView(this).apply {
            // The unit id is read from preferences under AD_BANNER, and the literal is used when
            // no value is stored.
            adUnitId = pref.getString(AD_BANNER, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX")
            setAdSize(AdSize.MEDIUM_RECTANGLE)
        }
        frameLayout.addView(adView)
        adView.loadAd(adRequest)
        adView.adListener = object : AdListener() {
            override fun onAdFailedToLoad(error: LoadAdError?) {
                super.onAdFailedToLoad(error)
                Log.e("ADDDDD", error?.message ?: "")
            }
        }
        // Subscribes this device to the messaging topic all, and the success listener does
        // nothing.
        FirebaseMessaging.getInstance().subscribeToTopic("all").addOnSuccessListener { }

        // After a fixed 7000 ms delay, MainActivity opens whether or not the ad has loaded. The
        // posted task is removed in onDestroy, so it doesn't run if the splash is closed earlier.
        handler.postDelayed({
            startActivity(Intent(this, MainActivity::class.java))
            finish()
        }, 7000)

        // This insert runs synchronously on the main thread, so it finishes before the posted task
        // can run, because that task waits for onCreate to return.
        saveLocalProxiesIntoDB()
    }

    private fun saveLocalProxiesIntoDB() {
        val stringProxies =
            """[{"id":239,"ip":"203.0.113.1","port":"443","secret":"PROXY_SECRET_1"},{"id":240,"ip":"203.0.113.2","port":"443","secret":"PROXY_SECRET_2"},{"id":241,"ip":"proxy1.example","port":"443","secret":"PROXY_SECRET_3"},{"id":242,"ip":"203.0.113.3","port":"88","secret":"PROXY_SECRET_4"},{"id":243,"ip":"proxy2.example","port":"443","secret":"PROXY_SECRET_5"},{"id":244,"ip":"proxy3.example","port":"443","secret":"PROXY_SECRET_6"},{"id":245,"ip":"proxy4.example","port":"443","secret":"PROXY_SECRET_7"},{"id":246,"ip":"proxy5.example","port":"443","secret":"PROXY_SECRET_8"},{"id":247,"ip":"203.0.113.4","port":"543","secret":"PROXY_SECRET_4"},{"id":248,"ip":"proxy6.example","port":"443","secret":"PROXY_SECRET_9"},{"id":249,"ip":"proxy7.example","port":"444","secret":"PROXY_SECRET_10"},{"id":250,"ip":"203.0.113.5","port":"443","secret":"PROXY_SECRET_11"},{"id":251,"ip":"proxy8.example","port":"443","secret":"PROXY_SECRET_12"},{"id":252,"ip":"proxy9.example","port":"443","secret":"PROXY_SECRET_13"},{"id":253,"ip":"proxy10.example","port":"443","secret":"PROXY_SECRET_14"},{"id":254,"ip":"proxy11.example","port":"443","secret":"PROXY_SECRET_14"},{"id":255,"ip":"proxy12.example","port":"443","secret":"PROXY_SECRET_12"},{"id":256,"ip":"203.0.113.6","port":"88","secret":"PROXY_SECRET_4"},{"id":257,"ip":"203.0.113.7","port":"443","secret":"PROXY_SECRET_15"},{"id":258,"ip":"proxy13.example","port":"443","secret":"PROXY_SECRET_5"}]"""
        // A TypeToken carries the full List<ProxyModel> type, which a plain class literal cannot
        // express because of type erasure.
        val list =
            Gson().fromJson<List<ProxyModel>>(
                stringProxies,
                object : TypeToken<List<ProxyModel>>() {}.type
            )
        // The JSON carries no ping, so each parsed proxy's ping is set to Int.MAX_VALUE before the
        // batch insert.
        database.proxyDao().insertAll(list.map { it.apply { ping = Int.MAX_VALUE } })
    }

    override fun onDestroy() {
        // A null token removes every pending callback and message on this handler, not only the
        // delayed switch.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }
}
