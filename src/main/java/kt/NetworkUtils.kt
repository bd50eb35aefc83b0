package kt

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkRequest

object NetworkUtils {

    /** Calls onChange with the active connection's type ("wifi", "mobile", ...) or "none" whenever networks come or go. */
    fun registerConnectivityNetworkMonitorForAPI21AndUp(context: Context, onChange: (String) -> Unit) {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Reads the active network, not the callback's, so losing a secondary network reports the
        // still-active type; nothing connected gives "none".
        val report = { onChange(manager.activeNetworkInfo?.takeIf { it.isConnected }?.typeName?.lowercase() ?: "none") }
        // With no Handler given, callbacks arrive on a connectivity thread, not the main thread.
        manager.registerNetworkCallback(NetworkRequest.Builder().build(), object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) = report()
            override fun onLost(network: Network) = report()
        })
    }
}
