/*
 * Measures how long a TCP connect to a proxy's host and port takes and stores the milliseconds in
 * the proxy's ping field. It does this only while the device reports a network that is connected
 * or connecting.
 */
package com.jalvevia

import android.content.Context
import android.net.ConnectivityManager
import com.jalvevia.model.ProxyModel
import java.net.InetAddress
import java.net.Socket

class Ping{
  companion object
  {
    fun check(proxy:ProxyModel, ctx: Context)
    {
     if(isNetworkConnected(ctx)){

        // The host is resolved before the clock starts, so lookup time is not counted. An
        // unresolvable host, a non-numeric port or a refused connection throws out of check and
        // leaves ping unchanged.
        val address=InetAddress.getByName(proxy.ip)
        val ipAddress=address.hostAddress

      val timeStart=System.currentTimeMillis()

      val socket = Socket(ipAddress,Integer.parseInt(proxy.port))
      socket.close()
      val timeEnd=System.currentTimeMillis()

      val timeElapsed= (timeEnd - timeStart).toInt()

      proxy.ping=timeElapsed

    }

    }


    private  fun isNetworkConnected(context: Context): Boolean {
      val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
      val activeNetwork = connectivityManager.activeNetworkInfo
      // A null active network means no network at all, so check does nothing.
      return activeNetwork != null && activeNetwork.isConnectedOrConnecting

    }

  }

}
