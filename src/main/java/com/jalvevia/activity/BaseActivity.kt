/*
 * Tints the status bar, keeps one interstitial ad loaded, and turns a proxy record into a Telegram
 * link that can be opened or shared. Each resume starts an ad load whose callback stores the ad in
 * mInterstitialAd. Showing the ad clears that field, and dismissal or a failed show starts the
 * next load, so subclasses only call showFullScreenAd when they want an ad on screen. The link
 * actions catch any exception from startActivity, so a missing handler does not end the screen.
 */
package com.jalvevia.activity

import android.content.Intent
import android.content.SharedPreferences
import android.os.Build
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.net.toUri
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.jalvevia.R
import com.jalvevia.app.AD_FULL
import com.jalvevia.model.ProxyModel
import org.koin.android.ext.android.inject

abstract class BaseActivity : AppCompatActivity(){

    val pref: SharedPreferences by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The status bar colour can only be set from API 21 on, so older devices keep the theme's
        // colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.statusBarColor =  ContextCompat.getColor(this,R.color.blue_700)
        }
    }

    override fun onResume() {
        super.onResume()
        loadFullScreenAd()
    }

    /**
     * Null while no ad is ready. It is set only by a successful load and cleared once the ad is
     * shown, so a second show call does nothing until the next load finishes.
     */
    var mInterstitialAd: InterstitialAd? = null

    protected fun loadFullScreenAd() {
        // The ad unit id is read from preferences under AD_FULL, with a fixed id used when that
        // key is unset.
        InterstitialAd.load(this,
                pref.getString(AD_FULL, null) ?: "ca-app-pub-0000000000000000/0000000000",
                AdRequest.Builder().build(), object : InterstitialAdLoadCallback() {
            override fun onAdFailedToLoad(adError: LoadAdError) {
                mInterstitialAd = null
            }

            override fun onAdLoaded(ad: InterstitialAd) {
                mInterstitialAd = ad
                mInterstitialAd?.fullScreenContentCallback = object: FullScreenContentCallback(){
                    override fun onAdDismissedFullScreenContent() {
                        loadFullScreenAd()
                    }

                    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                        loadFullScreenAd()
                    }

                    override fun onAdShowedFullScreenContent() {
                        // Clearing the field here keeps the same ad from being shown twice.
                        mInterstitialAd = null
                    }
                }
            }
        })
    }

    protected fun showFullScreenAd() {
        mInterstitialAd?.show(this@BaseActivity)
    }

    fun connectToProxy(proxy: ProxyModel) {
        try{
            val uri = "tg://proxy?server=" + proxy.ip.replace("tg://proxy?server=", "") + "&port=" + proxy.port + "&secret=" + proxy.secret
            Intent(Intent.ACTION_VIEW).apply {
                data = uri.toUri()
                startActivity(this)
            }
        } catch (e: Exception){
            e.printStackTrace()
            Toast.makeText(this, getString(R.string.not_installed), Toast.LENGTH_LONG).show()
        }
    }

    fun shareProxy(proxy: ProxyModel) {
        try{
            // Uses the https t.me form so the shared text also works as a web link. Here ip is
            // used as is, without the prefix stripping done in connectToProxy.
            val shareBody = "https://t.me/proxy?server=" + proxy.ip + "&port=" + proxy.port + "&secret=" + proxy.secret
            Intent(Intent.ACTION_SEND).apply {
                type= "text/plain"
                putExtra(Intent.EXTRA_TEXT, shareBody)
                startActivity(Intent.createChooser(this,getString(R.string.share_using)))
            }
        } catch (e: Exception){
            e.printStackTrace()
        }
    }

    fun openLink(url: String) {
        try {
            Intent(Intent.ACTION_VIEW).apply {
                data = url.toUri()
                startActivity(this)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
