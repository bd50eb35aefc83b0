/*
 * Shows either an HTML string or a web address inside an AdvancedWebView, with pull-to-refresh, a
 * progress bar and an error view with a retry button. onCreate picks what to load from the
 * launching intent. The web view reports page start, progress, finish and error through the
 * Listener callbacks, which switch the refresh spinner and swap the page with the error view.
 * Swipe and retry both end in onRefresh, which reloads the page. Lifecycle calls and activity
 * results are forwarded to the web view.
 */
package kt.belrenix.common.activity

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewTreeObserver.OnScrollChangedListener
import android.webkit.URLUtil
import android.webkit.WebView
import android.widget.Button
import android.widget.ProgressBar
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener
import kt.belrenix.common.R
import kt.belrenix.common.ui.AdvancedWebView

class WebActivity : AppCompatActivity(R.layout.web_activity), AdvancedWebView.Listener, OnRefreshListener {

    private var mOnScrollChangedListener: OnScrollChangedListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registers this activity for the page callbacks below; every later lookup finds the same
        // view by id, so no field holds it.
        findViewById<AdvancedWebView>(R.id.webview).setListener(this, this)
        findViewById<AdvancedWebView>(R.id.webview).setCookiesEnabled(true)
        //userAgent
        findViewById<AdvancedWebView>(R.id.webview).settings.userAgentString =
            "Mozilla/5.0 (iPhone; CPU iPhone OS 9_3 like Mac OS X) AppleWebKit/601.1.46 (KHTML, like Gecko) Version/9.0 Mobile/13E233 Safari/601.1"

        val redirectUrl = (intent.getStringExtra(ARG_STRING_LINK) ?: intent.dataString?.replace("myscheme://", "https://"))
            ?.takeIf { URLUtil.isNetworkUrl(it) }
        // A non-blank HTML extra takes precedence over the address, which then only serves as the
        // base URL.
        if (!intent.getStringExtra(ARG_STRING_HTML).isNullOrBlank()) {
            if (!redirectUrl.isNullOrEmpty()) {
                findViewById<AdvancedWebView>(R.id.webview).settings.setAllowFileAccess(true)
                // The address is the base, so relative links and resources in the HTML resolve
                // against it.
                findViewById<AdvancedWebView>(R.id.webview).loadDataWithBaseURL(
                    redirectUrl,
                    intent.getStringExtra(ARG_STRING_HTML),
                    "text/html",
                    "UTF-8",
                    null
                )
            } else {
                findViewById<AdvancedWebView>(R.id.webview).settings.setAllowFileAccess(true)
                // With no usable address the HTML loads with a null base; orEmpty only satisfies
                // the non-null parameter, since the outer check already excludes blank HTML.
                findViewById<AdvancedWebView>(R.id.webview).loadDataWithBaseURL(null,
                    intent.getStringExtra(
                        ARG_STRING_HTML
                    ).orEmpty(), "text/html", "UTF-8", null
                )
            }
        } else if (!redirectUrl.isNullOrEmpty()) {
            findViewById<AdvancedWebView>(R.id.webview).loadUrl(
                redirectUrl
            )
        } else {
            // Neither source gave content, so the web view stays empty and only a log line records
            // it.
            Log.e("WeB", "WebActivity loaded with no link or html")
        }
        findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).setOnRefreshListener(this)
        // Retry goes through the same reload path as the swipe gesture.
        findViewById<Button>(R.id.retry).setOnClickListener {
            onRefresh()
        }
    }

    public override fun onStart() {
        super.onStart()
        // Pull-to-refresh is enabled only while the web view is scrolled to the very top, so a
        // downward swipe inside a scrolled page scrolls it instead of reloading.
        mOnScrollChangedListener =
            OnScrollChangedListener { findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isEnabled = (findViewById<AdvancedWebView>(R.id.webview).scrollY == 0) }
        findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).viewTreeObserver.addOnScrollChangedListener(
            mOnScrollChangedListener
        )
    }

    public override fun onStop() {
        // Removes the exact listener instance added in onStart, which is why it is kept in a
        // field; a new lambda would not match.
        findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).viewTreeObserver.removeOnScrollChangedListener(
            mOnScrollChangedListener
        )
        super.onStop()
    }

    override fun onResume() {
        super.onResume()
        if (findViewById<AdvancedWebView>(R.id.webview) != null) {
            findViewById<AdvancedWebView>(R.id.webview).onResume()
        }
    }

    /**
     * Forwarded before super.onPause, mirroring onResume, which forwards after super.onResume.
     */
    override fun onPause() {
        if (findViewById<AdvancedWebView>(R.id.webview) != null) {
            findViewById<AdvancedWebView>(R.id.webview).onPause()
        }
        super.onPause()
    }

    override fun onDestroy() {
        if (findViewById<AdvancedWebView>(R.id.webview) != null) {
            findViewById<AdvancedWebView>(R.id.webview).onDestroy()
        }
        super.onDestroy()
    }

    /**
     * Every result, whatever its request code, is passed on to the web view.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        if (findViewById<AdvancedWebView>(R.id.webview) != null) {
            findViewById<AdvancedWebView>(R.id.webview).onActivityResult(requestCode, resultCode, intent)
        }
    }

    /**
     * A false result from the web view is treated as the press being consumed there, so the
     * activity stays; only true lets the default back handling run.
     */
    override fun onBackPressed() {
        if (findViewById<AdvancedWebView>(R.id.webview) != null) {
            if (!findViewById<AdvancedWebView>(R.id.webview).onBackPressed()) {
                return
            }
        }
        super.onBackPressed()
    }

    //////////////////////////////////////////////// CALLBACK FUNCTIONS FROM WEBVIEW \\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\
    override fun onProgressChanged(view: WebView, newProgress: Int) {
        findViewById<ProgressBar>(R.id.progressBar).progress = newProgress
    }

    /**
     * Page start turns on the swipe layout's spinner; the progress bar tracks the numeric progress
     * separately.
     */
    override fun onPageStarted(url: String, favicon: Bitmap?) {
        onShowProgress(true)
    }

    /**
     * A finished load clears any earlier error state, so a successful retry brings the page back.
     */
    override fun onPageFinished(url: String) {
        onShowProgress(false)
        findViewById<View>(R.id.errorView).visibility = View.GONE
        findViewById<AdvancedWebView>(R.id.webview).visibility = View.VISIBLE
    }

    override fun onPageError(errorCode: Int, description: String, failingUrl: String) {
        // Only error code -2 gets a toast; every error, including that one, still replaces the
        // page with the error view.
        if (errorCode == -2) {
            Toast.makeText(this, getString(R.string.AlertDesc_NetworkError), Toast.LENGTH_LONG).show()
        }
        onShowProgress(false)
        findViewById<View>(R.id.errorView).visibility = View.VISIBLE
        findViewById<AdvancedWebView>(R.id.webview).visibility = View.GONE
    }

    override fun onDownloadRequested(
        url: String,
        suggestedFilename: String,
        mimeType: String,
        contentLength: Long,
        contentDisposition: String,
        userAgent: String
    ) {
    }

    override fun onExternalPageRequest(url: String) {
    }

    /**
     * The SwipeRefreshLayout spinner doubles as the loading indicator for every page load, not
     * only for user refreshes.
     */
    fun onShowProgress(show: Boolean) {
        if (findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout) != null) {
            findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = show
        }
    }

    /**
     * Reloads whatever the web view currently holds, for both the swipe gesture and the retry
     * button.
     */
    override fun onRefresh() {
        if (findViewById<AdvancedWebView>(R.id.webview) != null) {
            findViewById<AdvancedWebView>(R.id.webview).reload()
        }
    }

    /**
     * Intent extra keys read in onCreate; the link extra holds an address and the HTML extra holds
     * markup.
     */
    companion object {
        const val ARG_STRING_LINK = "ARG_STRING_LINK"
        const val ARG_STRING_HTML = "ARG_STRING_HTML"
    }
}
