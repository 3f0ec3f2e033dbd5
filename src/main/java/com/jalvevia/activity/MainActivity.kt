/*
 * Shows the stored proxies a page at a time, and lets the user re-check each listed proxy, load
 * more rows, or open other screens from a drawer. The adapter's proxies list is the shared state:
 * loading appends to it, a refresh changes its items in place and saves each one, and a local
 * UPDATE_PROXIES broadcast rebuilds it. The receiver is registered in onCreate and unregistered in
 * onDestroy.
 */
package com.jalvevia.activity

import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.navigation.NavigationView
import com.jalvevia.Ping
import com.jalvevia.ProxyAdapter
import com.jalvevia.R
import com.jalvevia.app.AVAILABLE
import com.jalvevia.app.CHECKING
import com.jalvevia.app.UNAVAILABLE
import com.jalvevia.app.UPDATE_PROXIES
import com.jalvevia.app.appStoreUrl
import com.jalvevia.db.AppDatabase
import com.jalvevia.dialog.ExitDialog
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.koin.core.KoinComponent
import org.koin.core.inject

class MainActivity : BaseActivity(), KoinComponent,
    NavigationView.OnNavigationItemSelectedListener {

    private val database: AppDatabase by inject()
    private val proxyAdapter = ProxyAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        // The offset is the current list size, which is 0 here, so this loads the first page.
        proxyAdapter.proxies.addAll(database.proxyDao().getPageById(proxyAdapter.proxies.size))

        val rvProxy = findViewById<RecyclerView>(R.id.rv_proxy)
        // With no item animator, the repeated range refreshes that follow each finished check
        // redraw rows without change animations.
        rvProxy.itemAnimator = null
        rvProxy.adapter = proxyAdapter

        findViewById<View>(R.id.ic_menu).setOnClickListener {
            findViewById<DrawerLayout>(R.id.drawer_layout).openDrawer(GravityCompat.START)
        }
        // Attached here, so drawer items also work when the drawer is opened by an edge swipe.
        findViewById<NavigationView>(R.id.nav_view).setNavigationItemSelectedListener(this)

        findViewById<View>(R.id.btn_hot).setOnClickListener {
            startActivity(Intent(this, HotListActivity::class.java))
        }

        findViewById<View>(R.id.btn_refresh).setOnClickListener {
            showFullScreenAd()
            proxyAdapter.proxies.forEach {
                it.status = CHECKING
                // Each check runs on the io scheduler and its returned value is ignored, so any
                // emitted result marks the proxy AVAILABLE, while an error sets its ping to
                // Int.MAX_VALUE and marks it UNAVAILABLE. Both branches run on the main thread,
                // save the proxy, and refresh positions 1 through itemCount - 1.
                Observable.fromCallable { Ping.check(it, this@MainActivity) }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        { _ ->
                            it.status = AVAILABLE
                            database.proxyDao().insert(it)
                            proxyAdapter.notifyItemRangeChanged(1, proxyAdapter.itemCount - 1)
                        },
                        { _ ->
                            it.ping = Int.MAX_VALUE
                            it.status = UNAVAILABLE
                            database.proxyDao().insert(it)
                            proxyAdapter.notifyItemRangeChanged(1, proxyAdapter.itemCount - 1)
                        }
                    )
            }
        }

        findViewById<View>(R.id.btn_load_more).setOnClickListener {
            showFullScreenAd()
            // The offset is the number of rows already shown, so each tap asks for the rows after
            // them.
            val nextPage = database.proxyDao().getPageById(proxyAdapter.proxies.size)
            // A page shorter than 6 is taken as the last one and hides the button's parent: 4 rows
            // hide it, while 6 rows keep it visible even if nothing follows.
            if (nextPage.size < 6)
                (it.parent as? View)?.visibility = View.GONE

            proxyAdapter.proxies.addAll(nextPage)
            // After addAll, the new rows are the last nextPage.size positions: with itemCount 16
            // and 4 new rows, positions 12 to 15 are announced.
            proxyAdapter.notifyItemRangeInserted(proxyAdapter.itemCount - nextPage.size, nextPage.size)
        }

        LocalBroadcastManager.getInstance(this).registerReceiver(
            updateList,
            IntentFilter(UPDATE_PROXIES)
        )

    }

    var updateList: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            // Puts newly added rows first, followed by the old rows not found in them by contains;
            // old [A, B, C] and fresh [B, D] give [B, D, A, C].
            val fresh = ArrayList(database.proxyDao().getNewAdded())
            val old = proxyAdapter.proxies.filterNot { fresh.contains(it) }
            fresh.addAll(old)
            proxyAdapter.proxies.clear()
            proxyAdapter.proxies.addAll(fresh)
            proxyAdapter.notifyDataSetChanged()
        }

    }


    override fun onBackPressed() {
        val dialog = ExitDialog(this, object : ExitDialog.OnClick {
            override fun onClickRate() {
                rateApp()
                finish()
            }

            override fun onClickExit() {
                finish()
            }

        })
        dialog.setOnCancelListener {
            finish()
        }
    }

    /**
     * Every item, including an unmatched id, closes the drawer and returns true.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.nav_hot -> startActivity(Intent(this, HotListActivity::class.java))
            R.id.nav_rate -> rateApp()
            R.id.nav_share -> shareApp()
        }

        findViewById<DrawerLayout>(R.id.drawer_layout).closeDrawer(GravityCompat.START)
        return true
    }

    private fun rateApp() {
        val uri: Uri = Uri.parse(appStoreUrl + packageName)
        val goToMarket = Intent(Intent.ACTION_VIEW, uri)
        goToMarket.addFlags(
            Intent.FLAG_ACTIVITY_NO_HISTORY or
                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK or
                    Intent.FLAG_ACTIVITY_NEW_DOCUMENT
        )
        // If no activity handles the flagged intent, the same URI is retried without the flags; an
        // exception from the retry is not caught.
        try {
            startActivity(goToMarket)
        } catch (e: ActivityNotFoundException) {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    uri
                )
            )
        }
    }

    private fun shareApp() {
        // The shared text is the checkout string, a newline and a space, then appStoreUrl followed
        // by the package name.
        val shareAppLink =
            "${getString(R.string.checkout)}\n $appStoreUrl" + packageName
        Intent(Intent.ACTION_SEND).run {
            type = "text/plain"
            putExtra(Intent.EXTRA_TEXT, shareAppLink)
            startActivity(
                Intent.createChooser(
                    this,
                    resources.getString(R.string.share)
                )
            )

        }
    }

    override fun onDestroy() {
        // Pairs with the registration in onCreate, so the receiver, which refers to this activity,
        // does not stay registered after it is destroyed.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(updateList)
        super.onDestroy()
    }
}
