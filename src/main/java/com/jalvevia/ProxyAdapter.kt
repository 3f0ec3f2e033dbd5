/*
 * Backs a RecyclerView whose first row is an ad slot and whose other rows are proxies, so list
 * position n shows proxies[n - 1]. The ad row shows a remote banner image linking to the LINK
 * preference when the BANNER preference is set, and an AdMob large banner otherwise. Each proxy
 * row shows ip:port and a colored status line. Tapping a row or its info icon opens
 * ProxyInfoDialog, and the send and connect buttons pass the proxy to the hosting BaseActivity.
 * The adapter only reads proxies and never changes it.
 */
package com.jalvevia

import android.content.SharedPreferences
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat.getColor
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.jalvevia.activity.BaseActivity
import com.jalvevia.app.AD_BANNER
import com.jalvevia.app.AVAILABLE
import com.jalvevia.app.BANNER
import com.jalvevia.app.CHECKING
import com.jalvevia.app.IDLE
import com.jalvevia.app.LINK
import com.jalvevia.app.UNAVAILABLE
import com.jalvevia.dialog.ProxyInfoDialog
import com.jalvevia.model.ProxyModel
import org.koin.core.KoinComponent

class ProxyAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>(), KoinComponent {

    /**
     * Preferences come from the Koin root scope and are fetched on first use, not when the adapter
     * is built.
     */
    private val rootScope = getKoin().rootScope
    private val pref: SharedPreferences by lazy {
        rootScope.get<SharedPreferences>()
    }

    /**
     * The proxy at index i is shown at list position i + 1, behind the ad row.
     */
    val proxies = ArrayList<ProxyModel>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        // View type equals position, so only position 0 gets the ad layout. Each proxy position
        // has its own type, so a holder is reused only for the same position. For example,
        // position 3 is type 3 and gets a ProxyViewHolder bound to proxies[2].
        return if (viewType == 0) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_ad, parent, false)
            AdViewHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_proxy, parent, false)
            ProxyViewHolder(view)
        }
    }

    inner class ProxyViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        val tvServer = view.findViewById<TextView>(R.id.tv_ip)
        val tvStatus = view.findViewById<TextView>(R.id.tv_status)

        init {
            // Subtracts one to skip the ad row at position 0. A tap while the row has no
            // position (changes not yet laid out) does nothing.
            view.setOnClickListener {
                if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                ProxyInfoDialog(itemView.context, proxies[adapterPosition - 1])
            }
            view.findViewById<View>(R.id.ic_info).setOnClickListener {
                if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                ProxyInfoDialog(itemView.context, proxies[adapterPosition - 1])
            }
            // If the view's context is not a BaseActivity, the share tap and the connect tap below
            // do nothing.
            view.findViewById<View>(R.id.ic_send).setOnClickListener {
                if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                (it.context as? BaseActivity)?.let { activity ->
                    activity.shareProxy(proxies[adapterPosition - 1])
                }
            }
            view.findViewById<View>(R.id.btn_connect).setOnClickListener {
                if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                (it.context as? BaseActivity)?.let { activity ->
                    activity.connectToProxy(proxies[adapterPosition - 1])
                }
            }
        }
    }

    inner class AdViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val adFrame = view.findViewById<FrameLayout>(R.id.listAdFrame)
        val bannerCardView: View? = view.findViewById(R.id.bannerCardView)
        val ivBanner: ImageView? = view.findViewById(R.id.iv_banner)

        /**
         * Each ad holder creates one AdView. Since only position 0 uses this holder, there is one
         * per ad row.
         */
        val adView = AdView(view.context)

        init {
            // Falls back to a fixed unit id when the AD_BANNER preference is unset.
            adView.adUnitId = pref.getString(AD_BANNER, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX")
            adView.adSize = AdSize.LARGE_BANNER
            // The frame may be absent from the layout. In that case the AdView is never attached.
            if (adFrame != null) {
                adFrame.removeAllViews()
                adFrame.addView(adView)
            }
            // Opens the LINK preference, or an empty string when it is unset.
            bannerCardView?.setOnClickListener {
                (it.context as? BaseActivity)?.let { activity ->
                    activity.openLink(pref.getString(LINK, "") ?: "")
                }
            }
        }
    }

    /**
     * Adds one for the ad row, so an empty proxy list still shows that row.
     */
    override fun getItemCount(): Int = proxies.size + 1

    override fun getItemViewType(position: Int) = position

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (position == 0) {
            (holder as? AdViewHolder)?.let { adHolder ->
                val bannerUrl = pref.getString(BANNER, null)
                // A missing or empty banner URL selects the AdMob path, hiding the banner card and
                // showing the ad frame.
                if (bannerUrl.isNullOrEmpty()) {

                    adHolder.bannerCardView?.isGone = true
                    adHolder.adFrame?.isVisible = true


                    val adRequest = AdRequest.Builder().build()
                    adHolder.adView.loadAd(adRequest)
                    // The listener is attached after loadAd is called. It only logs load failures,
                    // and the frame stays visible either way.
                    adHolder.adView.adListener = object : AdListener() {
                        override fun onAdFailedToLoad(error: LoadAdError?) {
                            super.onAdFailedToLoad(error)
                            Log.e("ADDDDD", error?.message ?:"")

                        }
                    }

                } else {
                    // Banner mode hides the ad frame and loads the image from the BANNER
                    // preference with Glide.
                    adHolder.bannerCardView?.isVisible = true
                    adHolder.adFrame?.isGone = true
                    adHolder.ivBanner?.let { im ->
                        Glide.with(im).load(pref.getString(BANNER, "") ?: "").into(im)
                    }

                }
            }
        } else {
            (holder as? ProxyViewHolder)?.let { itemHolder ->
                val proxy = proxies[position - 1]

                itemHolder.tvServer?.text = proxy.ip + ":" + proxy.port

                // Any status other than these four leaves the text and color as they were last
                // set.
                when (proxy.status) {
                    CHECKING -> {
                        itemHolder.tvStatus?.text = itemHolder.itemView.context.getString(R.string.checking)
                        itemHolder.tvStatus?.setTextColor(getColor(itemHolder.itemView.context, R.color.blue_600))
                    }


                    AVAILABLE -> {


                        // With a ping of 120, this joins the available string, the ping string,
                        // 120 and the ms string with single spaces, followed by a trailing space.
                        itemHolder.tvStatus?.text =itemHolder.itemView.context.getString(R.string.available)+" "+itemHolder.itemView.context.getString(R.string.ping)+" "+proxy.ping+" "+itemHolder.itemView.context.getString(R.string.ms)+" "

                        itemHolder.tvStatus?.setTextColor(
                            getColor(
                                itemHolder.itemView.context,
                                R.color.green
                            )
                        )

                    }

                    UNAVAILABLE -> {

                        itemHolder.tvStatus?.text = itemHolder.itemView.context.getString(R.string.unavailable)

                        itemHolder.tvStatus?.setTextColor(
                            getColor(
                                itemHolder.itemView.context,
                                R.color.red
                            )
                        )
                    }

                    IDLE -> {

                        // Shows the ping label followed by an underscore because no measurement is
                        // shown for this state.
                        itemHolder.tvStatus?.text = itemHolder.itemView.context.getString(R.string.ping)+" _"

                        itemHolder.tvStatus?.setTextColor(
                            getColor(
                                itemHolder.itemView.context,
                                R.color.gray_dark
                            )
                        )
                    }
                }
            }
        }
    }

}
