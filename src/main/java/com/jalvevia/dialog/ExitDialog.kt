/*
 * Bottom sheet that displays itself as soon as it is constructed, showing a medium-rectangle
 * banner ad with rate and exit buttons. Every choice, including the back key, dismisses the sheet
 * first and then calls the matching OnClick method, so the caller reacts only after it has closed.
 */
package com.jalvevia.dialog

import android.content.Context
import android.content.SharedPreferences
import android.view.View
import android.widget.FrameLayout
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.jalvevia.R
import com.jalvevia.app.AD_BANNER
import org.koin.core.KoinComponent

class ExitDialog(context: Context, val onClick: OnClick) :
	BottomSheetDialog(context, R.style.RoundedBottomSheet), KoinComponent {

	/**
	 * This is declared before init so it is already set when the lazy pref is first read there.
	 */
	private val rootScope = getKoin().rootScope

	val pref by lazy { rootScope.get<SharedPreferences>() }

	init {

		setContentView(R.layout.exit_dialog)

		// Create an ad request.
		val adRequest = AdRequest.Builder().build()

		val adFrame = findViewById<FrameLayout>(R.id.dialogAdFrame)
		val adView = AdView(context)
		// The ad unit ID comes from preferences and falls back to the fixed default when AD_BANNER
		// isn't stored.
		adView.adUnitId = pref.getString(AD_BANNER, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX")
		adView.setAdSize(AdSize.MEDIUM_RECTANGLE)

		adFrame?.addView(adView)
		adView.loadAd(adRequest)

		findViewById<View>(R.id.btn_rate)?.setOnClickListener {
			dismiss()
			onClick.onClickRate()
		}

		findViewById<View>(R.id.btn_exit)?.setOnClickListener {
			dismiss()
			onClick.onClickExit()
		}

		show()

	}

	/**
	 * Back counts as choosing exit, not as cancelling.
	 */
	override fun onBackPressed() {
		dismiss()
		onClick.onClickExit()
	}

	interface OnClick {
		fun onClickRate()
		fun onClickExit()
	}

}
