/*
 * Shows proxies stored in the database, ordered by ping and revealed six at a time, and lets the
 * user re-check the visible ones. The data is read once in onCreate into allProxies. The adapter
 * holds a growing prefix of that list, and both the refresh and load-more buttons work on it. Each
 * check runs on the IO scheduler, and its outcome is written back to the record and the database
 * on the main thread.
 */
package com.jalvevia.activity

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.jalvevia.Ping
import com.jalvevia.ProxyAdapter
import com.jalvevia.R
import com.jalvevia.app.AVAILABLE
import com.jalvevia.app.CHECKING
import com.jalvevia.app.IDLE
import com.jalvevia.app.UNAVAILABLE
import com.jalvevia.db.AppDatabase
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.koin.core.KoinComponent
import org.koin.core.inject

class HotListActivity : BaseActivity(), KoinComponent {

    private val database: AppDatabase by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_hot_list)

        // The list is sorted by ping again in memory, and every status is reset to IDLE so that no
        // stored check state shows on screen.
        val allProxies = database.proxyDao().getPageByPing().sortedBy { it.ping }
        for (proxy in allProxies) {
            proxy.status = IDLE
        }

        val proxyAdapter = ProxyAdapter()
        proxyAdapter.proxies.addAll(allProxies.take(6))
        findViewById<RecyclerView>(R.id.rv_proxy).run {
            itemAnimator = null
            adapter = proxyAdapter
        }

        findViewById<View>(R.id.ic_back).setOnClickListener {
            onBackPressed()
        }

        findViewById<View>(R.id.btn_refresh).setOnClickListener {
            showFullScreenAd()
            proxyAdapter.proxies.forEach { proxy ->
                proxy.status = CHECKING
                // Each proxy is pinged in its own IO subscription, so the results can arrive in
                // any order.
                Observable.fromCallable { Ping.check(proxy, this) }
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            proxy.status = AVAILABLE
                            database.proxyDao().insert(proxy)
                            proxyAdapter.notifyItemRangeChanged(1, proxyAdapter.itemCount - 1)
                        }, {
                            // A failed check stores the largest Int as the ping, so that proxy
                            // sorts last the next time the screen loads.
                            proxy.ping = Integer.MAX_VALUE
                            proxy.status = UNAVAILABLE
                            database.proxyDao().insert(proxy)
                            proxyAdapter.notifyItemRangeChanged(1, proxyAdapter.itemCount - 1)
                        })
            }
        }

        findViewById<View>(R.id.btn_load_more).setOnClickListener {
            showFullScreenAd()
            val currentSize = proxyAdapter.proxies.size
            proxyAdapter.proxies.clear()
            // Rebuilds the shown list as a longer prefix of allProxies. With 6 shown and 15 in
            // total, take(12) shows 12 items; the next tap takes all 15 and hides the button's
            // parent.
            proxyAdapter.proxies.addAll(allProxies.take(currentSize + 6))
            if (proxyAdapter.proxies.size >= allProxies.size) {
                (it.parent as? View)?.visibility = View.GONE
            }
            proxyAdapter.notifyItemRangeInserted(currentSize + 1, proxyAdapter.proxies.size - currentSize)
        }
    }


    override fun onResume() {
        super.onResume()
        // super.onResume starts a fresh ad load, and this call shows whichever ad was already
        // loaded, if there is one.
        showFullScreenAd()
    }
}
