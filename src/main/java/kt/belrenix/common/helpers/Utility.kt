/*
 * Collects stateless Android helpers in one singleton object. They cover the device locale,
 * location hardware, permission and connectivity checks, view enabling and touch feedback, screen
 * orientation, string, time and size formatting, and file paths in the app's private files
 * directory. The methods keep no state between calls, so callers can use them in any order. Every
 * package path comes from getPackagePath, so a uid's directory, its size and its .tar.gz archive
 * are all found in filesDir. The two touch-animation helpers replace any touch listener already
 * set on the view.
 */
package kt.belrenix.common.helpers

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.PorterDuff
import android.graphics.drawable.LayerDrawable
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.text.Html
import android.text.Spanned
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.util.DisplayMetrics
import android.util.Log
import android.util.Patterns
import android.view.MotionEvent
import android.view.Surface
import android.view.View
import android.view.ViewTreeObserver
import android.webkit.MimeTypeMap
import android.widget.ProgressBar
import android.widget.RadioGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.core.os.ConfigurationCompat

import java.io.File
import java.net.URI
import java.net.URISyntaxException
import java.text.DecimalFormat
import java.util.Locale

object Utility {
    private val LOG_TAG = Utility::class.java.simpleName

    @JvmStatic
    val deviceLanguageId: Int
        get() {
            // Reads the system-wide configuration rather than the app's own resources, so an
            // in-app locale override does not change the result.
            val locales = ConfigurationCompat.getLocales(Resources.getSystem().configuration)
            // An empty locale list yields 0, the same id as an unmatched language.
            if (locales.isEmpty) {
                return 0
            }
            // Only the first, highest-priority locale counts, and its region is ignored, so en-US
            // and en-GB both give 2.
            val language = locales[0]?.language
            return when (language) {
                Locale.ITALIAN.language -> 1
                Locale.ENGLISH.language -> 2
                "es" -> 3
                Locale.FRENCH.language -> 4
                Locale.GERMAN.language -> 5
                Locale.CHINESE.language -> 6
                "pl" -> 7
                "ru" -> 8
                "pt" -> 9
                Locale.JAPANESE.language -> 10
                Locale.KOREAN.language -> 11
                "no" -> 12
                "nl" -> 13
                "hr" -> 14
                "bg" -> 15
                "cs" -> 16
                "tr" -> 17
                "da" -> 18
                "sv" -> 19
                "hu" -> 20
                "ro" -> 21
                "ca" -> 22
                "hi" -> 23
                else -> 0
            }
        }

    /*
    Checks the device's hardware to see whether it has a network location device.
     */
    @JvmStatic
    fun hasNetworkModule(context: Context): Boolean {
        // allProviders lists every provider the device has, whether enabled or not, so this
        // reports presence only; isGPSEnabled checks the settings state.
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val providers = locationManager.allProviders
        for (provider in providers) {
            if (provider == LocationManager.NETWORK_PROVIDER) {
                return true
            }
        }
        return false
    }

    /*
    Checks the device's hardware to see whether it has a gps device.
     */
    @JvmStatic
    fun hasGpsModule(context: Context): Boolean {
        // Same scan as hasNetworkModule, but for the GPS provider name.
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val providers = locationManager.allProviders
        for (provider in providers) {
            if (provider == LocationManager.GPS_PROVIDER) {
                return true
            }
        }
        return false
    }

    /*
    Returns true if GPS or network position is enabled in system settings
     */
    @JvmStatic
    fun isGPSEnabled(context: Context): Boolean {
        // True if either provider is on, so a device with only network location enabled still
        // counts as enabled.
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
            || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
    }

    fun isBluetoothEnabled(): Boolean {
        // getDefaultAdapter gives null on a device without Bluetooth, and the elvis operator turns
        // that into false.
        val bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
        return bluetoothAdapter?.isEnabled ?: false
    }

    @JvmStatic
    fun isFineLocationApproved(context: Context): Boolean {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
    }

    @JvmStatic
    fun isCoarseLocationApproved(context: Context): Boolean {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * GPS access is judged by the fine permission alone, so a grant of only coarse location
     * returns false.
     */
    fun isGpsApproved(context: Context) = isFineLocationApproved(context)

    @JvmStatic
    fun enableDisableView(view: View?, enabled: Boolean) {
        if (view == null) {
            return
        }

        // Acts only when the view's current isEnabled differs from the wanted state, so repeated
        // calls with the same value leave alpha alone; a null view is ignored.
        if (enabled) {
            if (!view.isEnabled) {
                enableView(view)
            }
        } else {
            if (view.isEnabled) {
                disableView(view)
            }
        }
    }

    /**
     * Restores full opacity (1f) together with the enabled flag.
     */
    private fun enableView(view: View?) {
        if (view == null) {
            return
        }
        // For a RadioGroup, the children are enabled and faded instead of the group itself. The
        // group's own isEnabled flag is updated too, since the check above reads that flag.
        if (view is RadioGroup) { // All RadioButton will be enabled too.
            view.isEnabled = true
            val count = view.childCount
            for (i in 0 until count) {
                view.getChildAt(i).isEnabled = true
                view.getChildAt(i).alpha = 1f
            }
        } else {
            view.isEnabled = true
            view.alpha = 1f
        }
    }

    private fun disableView(view: View?) {
        if (view == null) {
            return
        }
        // Disabled views are dimmed to half opacity. For a RadioGroup, each child is dimmed
        // instead of the group, so the group's own alpha stays unchanged.
        if (view is RadioGroup) { // All RadioButton will be disabled too.
            view.isEnabled = false
            val count = view.childCount
            for (i in 0 until count) {
                view.getChildAt(i).isEnabled = false
                view.getChildAt(i).alpha = 0.5f
            }
        } else {
            view.isEnabled = false
            view.alpha = 0.5f
        }
    }

    @JvmStatic
    fun addOpacityClickAnimation(vararg views: View) {
        for (v in views) {
            // The named argument can only match the single-view overload, because the vararg
            // parameter is called views.
            addOpacityClickAnimation(view = v)
        }
    }

    @JvmStatic
    fun addOpacityClickAnimation(view: View?) {
        if (view == null) {
            return
        }

        // Every branch returns false, so the view's own click and touch handling still run after
        // the alpha change.
        view.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                when (event.action) {
                    // Dragging dims the view to half opacity; lifting or cancelling fades it back
                    // to full over 200 ms.
                    MotionEvent.ACTION_MOVE -> {
                        v.alpha = 0.5f
                        return false
                    }
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        v.animate()
                                .alpha(1f)
                                .setDuration(200)
                                .start()
                        v.alpha = 1f
                        return false
                    }
                    else -> {
                        v.alpha = 1f
                        return false
                    }
                }
            }
        })
    }

    @JvmStatic
    fun addBackgroundClickAnimation(view: View, normalBg: Int, pressedBg: Int) {
        // pressedBg is shown only right after ACTION_DOWN; the first MOVE, UP or CANCEL switches
        // back to normalBg. Both values are drawable resource ids.
        view.setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                v.setBackgroundResource(pressedBg)
            } else {
                v.setBackgroundResource(normalBg)
            }
            false
        }
    }

    @JvmStatic
    fun setProgressBarColors(progressBar: ProgressBar, progressColor: Int, backgroundColor: Int) {
        // Requires the progress drawable to be a LayerDrawable with the standard progress and
        // background layer ids; any other drawable type throws ClassCastException at this cast.
        val progressDrawable = progressBar.progressDrawable as LayerDrawable
        // mutate() gives the layer its own state, so the tint does not spread to other bars that
        // share the same drawable resource. SRC_IN keeps each layer's shape and replaces its
        // colour.
        progressDrawable.findDrawableByLayerId(android.R.id.progress).mutate()
                .setColorFilter(progressColor, PorterDuff.Mode.SRC_IN)
        progressDrawable.findDrawableByLayerId(android.R.id.background).mutate()
                .setColorFilter(backgroundColor, PorterDuff.Mode.SRC_IN)
    }

    @JvmStatic
    fun getExactScreenOrientation(activity: Activity): Int {
        val display = activity.windowManager.defaultDisplay
        val rotation = display.rotation
        val dm = DisplayMetrics()
        display.getMetrics(dm)
        val width = dm.widthPixels
        val height = dm.heightPixels
        var orientation: Int
        // if the device's natural orientation is portrait:
        if ((rotation == Surface.ROTATION_0
                        || rotation == Surface.ROTATION_180) && height > width
                || (rotation == Surface.ROTATION_90
                        || rotation == Surface.ROTATION_270) && width > height) {
            when (rotation) {
                Surface.ROTATION_0 -> orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                Surface.ROTATION_90 -> orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                Surface.ROTATION_180 -> orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT
                Surface.ROTATION_270 -> orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                else -> {
                    orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                }
            }
        } else {
            // Natural-landscape devices, and square screens where width equals height, use this
            // table, which is shifted one quarter turn from the portrait table.
            when (rotation) {
                Surface.ROTATION_0 -> orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                Surface.ROTATION_90 -> orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                Surface.ROTATION_180 -> orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                Surface.ROTATION_270 -> orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT
                else -> {
                    orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                }
            }
        }

        return orientation
    }

    @JvmStatic
    fun extractFilenameFromUrlString(urlString: String?): String {
        return if (TextUtils.isEmpty(urlString)) {
            ""
        } else Uri.parse(urlString).lastPathSegment ?: ""

    }

    @JvmStatic
    fun getNameFromPath(urlString: String): String {
        val uri = Uri.parse(urlString)
        // Unlike extractFilenameFromUrlString, this throws IllegalStateException when the path has
        // no last segment instead of returning "".
        return uri?.lastPathSegment ?: throw IllegalStateException("Illegal path: $urlString")
    }

    @JvmStatic
    fun lighterColor(color: Int): Int {
        val hsl = FloatArray(3)
        ColorUtils.colorToHSL(color, hsl)
        // Raises HSL lightness by 30%, capped at 1.0, while hue and saturation stay the same.
        // Example: lightness 0.5 becomes 0.65, while 0.8 would give 1.04 and is clamped to 1.0,
        // which is white.
        hsl[2] = Math.min(hsl[2] * 1.3f, 1.0f)
        return ColorUtils.HSLToColor(hsl)
    }

    @JvmStatic
    fun getMimeType(filename: String?): String {
        if (TextUtils.isEmpty(filename)) {
            return ""
        }
        val extension: String
        val i = filename!!.lastIndexOf(".")
        if (i >= 0) {
            extension = filename.substring(i + 1)
            if (extension.isNotEmpty()) {
                val mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)
                if (mime != null) {
                    return mime
                }
            }
        }

        return "*/*"
    }

    @JvmStatic
    fun isTourInstalled(context: Context, popMapUid: String): Boolean {
        // Installed means only that the directory exists, not that its contents are complete.
        return getPackageDir(context, popMapUid).exists()
    }

    @JvmStatic
    fun getPackagePath(context: Context, uid: String): String {
        // Builds <filesDir>/<uid>, with the uid appended exactly as given.
        return context.filesDir.toString() + File.separator + uid
    }

    @JvmStatic
    fun getPackageDir(context: Context, popMapUid: String): File {
        return File(getPackagePath(context, popMapUid))
    }

    @JvmStatic
    fun getPackageTarGz(context: Context, popMapUid: String): File {
        // The archive sits beside the package directory as <uid>.tar.gz, not inside it, so
        // findPackageSizeOnDisk does not count it.
        return File(getPackagePath(context, popMapUid) + ".tar.gz")
    }

    @JvmStatic
    fun findPackageSizeOnDisk(context: Context, popMapUid: String): Long {
        // Total bytes of all files under the package directory, counted recursively; a missing
        // directory gives 0.
        val folder = getPackageDir(context, popMapUid)
        return folderSize(folder)
    }

    /**
     * Recurses into every entry that is not a plain file and adds up the lengths of the files.
     */
    private fun folderSize(directory: File): Long {
        var length: Long = 0
        if (directory.exists()) {
            for (file in directory.listFiles()) {
                if (file.isFile) {
                    length += file.length()
                } else {
                    length += folderSize(file)
                }
            }
        }
        return length
    }

    /**
     * Uppercases the first character and lowercases the rest, so "hELLO" becomes "Hello"; null or
     * empty input gives "".
     */
    private fun capitalize(s: String?): String {
        var s = s
        if (TextUtils.isEmpty(s)) {
            s = ""
        } else {
            val first = s!![0]
            val rest = s.substring(1)
            s = Character.toUpperCase(first).toString() + rest.lowercase()
        }
        return s
    }

    @JvmStatic
    fun capitalizeAll(string: String): String {
        if (TextUtils.isEmpty(string)) {
            return ""
        }
        // Splits on single spaces, so runs of spaces give empty pieces that pass through
        // unchanged: "a  b" gives "A  B". dropLastWhile removes trailing empty pieces, so "a "
        // gives "A".
        val pieces = string.split(" ".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        val result = StringBuilder()
        for (p in pieces) {
            result.append(capitalize(p)).append(" ")
        }
        // Removes the single space appended after the last piece.
        return result.substring(0, result.length - 1)
    }

    @JvmStatic
    fun isValidEmail(email: String): Boolean {
        // matches() requires the whole string to fit the platform email pattern, not just to
        // contain an address.
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches()
    }

    @JvmStatic
    fun getReadableTime(time: Long): String {
        val res = StringBuilder()
        // time is in milliseconds. Example: 3,725,000 gives seconds 5, minutes 2 and hours 1, so
        // the result is "01:02:05"; 65,000 gives "01:05" with no hour field. Hours are not wrapped
        // at 24.
        val seconds = (time % 60000 / 1000).toInt()
        val minutes = (time % 3600000 / 60000).toInt()
        val hours = (time / 3600000).toInt()

        if (hours != 0) {
            res.append(String.format("%02d", hours)).append(":")
        }
        res.append(String.format("%02d", minutes)).append(":")
                .append(String.format("%02d", seconds))

        return res.toString()
    }

    @JvmStatic
    fun toSeconds(time: Long): Int {
        // Gives only the seconds within the current minute (0 to 59), not the total: 125,000 ms
        // gives 5.
        return (time % 3600000 % 60000 / 1000).toInt()
    }

    @JvmStatic
    @Throws(URISyntaxException::class)
    fun getDomainName(url: String): String {
        val uri = URI(url)
        var domain = uri.host ?: throw URISyntaxException(url, "No host")
        return if (domain.startsWith("www.")) domain.substring(4) else domain
    }

    @JvmStatic
    fun getStringSizeFile(length: Long): String {
        val df = DecimalFormat("0.00")
        // Converts bytes to mebibytes with two decimals and no unit: 1,572,864 gives "1.50".
        // DecimalFormat uses the default locale, so some locales show "1,50".
        return df.format((length / (1024f * 1024f)).toDouble())
    }

    /**
     * This two-argument Html.fromHtml overload requires API 24 or higher.
     */
    fun fromHtml(source: String): Spanned = Html.fromHtml(source, Html.FROM_HTML_MODE_LEGACY)

    fun TextView.makeTextViewClickableResizable(
            maxLine: Int = 10,
            expandText: String = "More",
            viewMore: Boolean = true,
    ) {

        // The original text is stored in tag only on the first call, so later calls keep the
        // unshortened version there.
        if (this.tag == null) {
            this.tag = this.text
        }
        // Line data exists only after layout, so the text is rewritten in the next global layout
        // pass.
        viewTreeObserver.addOnGlobalLayoutListener(
                object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        val obs = viewTreeObserver
                        // The listener removes itself first, so setting text below, which causes
                        // another layout, does not run it again.
                        obs.removeGlobalOnLayoutListener(this)
                        val newText = when {
                            // maxLine 0 keeps the first line, cut back by expandText.length - 1
                            // characters to make room. Example: a first line ending at index 40
                            // with "More" gives indexEnd 37, so the text becomes characters 0 to
                            // 36 plus " More".
                            maxLine == 0 -> {
                                val lineEndIndex = layout.getLineEnd(0)
                                val indexEnd = lineEndIndex - expandText.length + 1
                                "${text.subSequence(0, indexEnd)} $expandText"
                            }
                            // When the text reaches maxLine lines, it is cut the same way at the
                            // end of line maxLine.
                            maxLine > 0 && lineCount >= maxLine -> {
                                val lineEndIndex = layout.getLineEnd(maxLine - 1)
                                val indexEnd = lineEndIndex - expandText.length + 1
                                "${text.subSequence(0, indexEnd)} $expandText"
                            }
                            else -> {
                                val lineEndIndex = layout.getLineEnd(layout.lineCount - 1)
                                if (viewMore) text else "${text.subSequence(0, lineEndIndex)} $expandText"
                            }
                        }
                        // LinkMovementMethod lets any ClickableSpan in the new text respond to
                        // taps.
                        movementMethod = LinkMovementMethod.getInstance()
                        text = newText
                    }
                })
    }

    private fun addClickablePartTextViewResizable(
            strSpanned: Spanned,
            tv: TextView,
            maxLine: Int,
            spanableText: String,
            viewMore: Boolean,
    ): SpannableStringBuilder {
        return SpannableStringBuilder(strSpanned)
    }

    fun isOnline(context: Context): Boolean {
        // Only checks whether the active network has a cellular, Wi-Fi or Ethernet transport, not
        // whether the internet can actually be reached. A missing service, no active network or
        // null capabilities all give false, as does any other transport alone.
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
        val activeNetwork = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork) ?: return false
        return when {
            activeNetwork.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> {
                Log.i("Internet", "NetworkCapabilities.TRANSPORT_CELLULAR")
                true
            }
            activeNetwork.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> {
                Log.i("Internet", "NetworkCapabilities.TRANSPORT_WIFI")
                true
            }
            activeNetwork.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> {
                Log.i("Internet", "NetworkCapabilities.TRANSPORT_ETHERNET")
                true
            }
            else -> false
        }
    }
}
