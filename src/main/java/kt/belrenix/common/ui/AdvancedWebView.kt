/*
 * Nothing is wired until setListener runs: it turns on JavaScript and DOM storage and installs a
 * WebViewClient, a WebChromeClient and a download listener that forward to the stored Listener.
 * The failed flag links the client callbacks: a main-frame error sets it, the next page start
 * clears it, and while it is set onPageFinished is not passed on. Links that are not network, data
 * or about URLs go to onExternalPageRequest instead of loading. onDestroy drops the listener,
 * detaches the view and destroys it.
 */
package kt.belrenix.common.ui

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.webkit.CookieManager
import android.webkit.URLUtil
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

/** A WebView that reports page start, progress, finish, errors, downloads and non-web links to a Listener. */
class AdvancedWebView : WebView {

    interface Listener {
        fun onPageStarted(url: String, favicon: Bitmap?)
        fun onPageFinished(url: String)
        fun onPageError(errorCode: Int, description: String, failingUrl: String)
        fun onDownloadRequested(url: String, suggestedFilename: String, mimeType: String, contentLength: Long, contentDisposition: String, userAgent: String)
        fun onExternalPageRequest(url: String)
        fun onProgressChanged(view: WebView, newProgress: Int)
    }

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Null before setListener and after onDestroy; every callback uses a safe call, so events at
     * those times are dropped.
     */
    private var listener: Listener? = null
    private var failed = false

    fun setListener(activity: Activity, listener: Listener) {
        this.listener = listener
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                failed = false
                this@AdvancedWebView.listener?.onPageStarted(url, favicon)
            }

            // WebView also reports a failed page as finished; that keeps the error shown
            override fun onPageFinished(view: WebView, url: String) {
                if (!failed) this@AdvancedWebView.listener?.onPageFinished(url)
            }

            override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
                // Errors of images, scripts and other subresources neither set the flag nor reach
                // the listener.
                if (request.isForMainFrame) {
                    failed = true
                    this@AdvancedWebView.listener?.onPageError(error.errorCode, error.description.toString(), request.url.toString())
                }
            }

            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                val url = request.url.toString()
                // Returning false lets the WebView load it; 'tel:123' fails all three checks, goes
                // to the listener and is not loaded.
                if (URLUtil.isNetworkUrl(url) || URLUtil.isDataUrl(url) || URLUtil.isAboutUrl(url)) return false
                this@AdvancedWebView.listener?.onExternalPageRequest(url)
                return true
            }
        }
        webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                this@AdvancedWebView.listener?.onProgressChanged(view, newProgress)
            }
        }
        // The file name is guessed from URL, content disposition and MIME type; a URL ending in
        // report.pdf with application/pdf gives report.pdf.
        setDownloadListener { url, userAgent, contentDisposition, mimeType, contentLength ->
            this.listener?.onDownloadRequested(
                url, URLUtil.guessFileName(url, contentDisposition, mimeType), mimeType, contentLength, contentDisposition, userAgent
            )
        }
    }

    fun setCookiesEnabled(enabled: Boolean) {
        // CookieManager is process-wide, so accepting cookies changes every WebView, while the
        // third-party setting applies to this view only.
        CookieManager.getInstance().setAcceptCookie(enabled)
        CookieManager.getInstance().setAcceptThirdPartyCookies(this, enabled)
    }

    fun onDestroy() {
        // Cleared first so callbacks fired during teardown reach nobody; the view then leaves its
        // parent before destroy.
        listener = null
        (parent as? android.view.ViewGroup)?.removeView(this)
        destroy()
    }

    /** Goes back in the page history; true when there is none left and the caller should handle back. */
    fun onBackPressed(): Boolean {
        if (!canGoBack()) return true
        goBack()
        return false
    }
}
