package startpage

import android.net.ConnectivityManager
import android.net.Network
import com.talvaria.jingtong.StartActivity

/** When the network comes back after the start page found none, the start-up calls are made again. */
class StartNetworkCallback(private val activity: StartActivity) : ConnectivityManager.NetworkCallback() {
    override fun onAvailable(network: Network) {
        if (activity.networkAvailable) return
        activity.networkAvailable = true
        activity.runOnUiThread {
            if (!activity.isFinishing && !activity.isLaunched) StartActivity.requestStartupData(activity)
        }
    }

    override fun onLost(network: Network) {
        activity.networkAvailable = false
    }
}
