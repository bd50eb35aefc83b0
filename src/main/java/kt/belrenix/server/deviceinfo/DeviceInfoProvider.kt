/*
 * Stateless helpers that read device status through Android system services: Wi-Fi, battery level
 * and charging, music volume, app version and IMEI. Each call takes a Context and asks the service
 * afresh, so nothing is cached.
 */
package kt.belrenix.server.deviceinfo

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager
import android.net.wifi.WifiManager
import android.os.BatteryManager
import android.telephony.TelephonyManager

object DeviceInfoProvider {

    /** SSID and signal strength of the current Wi-Fi connection. */
    fun getWifiInfo(context: Context): String {
        // The Wi-Fi service comes from the application context. With a null connectionInfo both
        // parts print as the text null, e.g. "null null dBm".
        val info = (context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager).connectionInfo
        return "${info?.ssid} ${info?.rssi} dBm"
    }

    /**
     * The capacity property is a whole percentage, e.g. 57 becomes "57%".
     */
    fun getBatteryPercentage(context: Context): String =
        "${(context.getSystemService(Context.BATTERY_SERVICE) as BatteryManager).getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)}%"

    /** Music stream volume and its maximum. */
    fun getVolume(context: Context): Pair<Int, Int> =
        audio(context).let { Pair(it.getStreamVolume(AudioManager.STREAM_MUSIC), it.getStreamMaxVolume(AudioManager.STREAM_MUSIC)) }

    /**
     * Flags 0 sets the music stream index without showing any volume UI; the index runs from 0 to
     * the maximum getVolume returns.
     */
    fun changeVolume(context: Context, volume: Int) = audio(context).setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0)

    /**
     * Reads the sticky battery broadcast by passing a null receiver. A missing intent or extra
     * counts as 0, meaning unplugged.
     */
    fun isPlugged(context: Context): Boolean =
        (context.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))?.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) ?: 0) != 0

    fun getAppVerstionName(context: Context): String =
        context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""

    /** Empty when the app may not read it (Android 10 and up keep it from apps). */
    @SuppressLint("MissingPermission", "HardwareIds")
    fun getImei(context: Context): String = try {
        (context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).imei ?: ""
    } catch (e: SecurityException) {
        ""
    }

    private fun audio(context: Context) = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
}
