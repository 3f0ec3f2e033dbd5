/*
 * Bottom sheet that displays one proxy's server, port and secret beside a medium-rectangle banner
 * ad, and shows itself from its constructor. Connect and share pass the proxy to the hosting
 * BaseActivity and leave the sheet open. If the context isn't a BaseActivity, those buttons do
 * nothing.
 */
package com.jalvevia.dialog

import android.content.Context
import android.content.SharedPreferences
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.jalvevia.R
import com.jalvevia.activity.BaseActivity
import com.jalvevia.app.AD_BANNER
import com.jalvevia.model.ProxyModel
import org.koin.core.KoinComponent

class ProxyInfoDialog(context: Context, proxyModel: ProxyModel) :
	BottomSheetDialog(context, R.style.RoundedBottomSheet), KoinComponent {

	private val rootScope = getKoin().rootScope

	val pref by lazy { rootScope.get<SharedPreferences>() }

	init {

		setContentView(R.layout.proxy_info_dialog)

		// Peek height is in pixels, so a value this large lets the collapsed sheet show up to 2500
		// px rather than a partly hidden sheet.
		behavior.peekHeight = 2500

		// Create an ad request.
		val adRequest = AdRequest.Builder().build()

		val adFrame = findViewById<FrameLayout>(R.id.dialogAdFrame)
		val adView = AdView(context)
		// Same preference lookup and fallback as the exit sheet's ad.
		adView.adUnitId = pref.getString(AD_BANNER, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX")
		adView.setAdSize(AdSize.MEDIUM_RECTANGLE)

		adFrame?.addView(adView)
		adView.loadAd(adRequest)

		// Each line is the localized label, a space, then the raw value; a port of 443 shows the
		// port label followed by 443.
		findViewById<TextView>(R.id.tv_ip)?.text = "${context.getString(R.string.server)} ${
			proxyModel.ip
		}"
		findViewById<TextView>(R.id.tv_port)?.text = "${context.getString(R.string.port)} ${
			proxyModel.port
		}"
		findViewById<TextView>(R.id.tv_secret)?.text = "${context.getString(R.string.secret)} ${
			proxyModel.secret
		}"

		findViewById<View>(R.id.btn_connect)?.setOnClickListener {
			(context as? BaseActivity)?.connectToProxy(proxyModel)
		}

		findViewById<View>(R.id.btn_share)?.setOnClickListener {
			(context as? BaseActivity)?.shareProxy(proxyModel)
		}

		show()

	}

}
