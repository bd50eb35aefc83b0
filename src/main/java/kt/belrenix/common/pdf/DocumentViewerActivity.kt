/*
 * Shows a document in up to three ways chosen by intent extras: it downloads a link and renders it
 * as an image or PDF by content type, loads a local image path, or loads a local PDF file. The
 * download runs on the IO scheduler and delivers on the main thread, showing the progress view
 * while it runs. Its subscription is kept in fileDisposable and disposed in onDestroy. Links
 * inside a downloaded PDF that have a non-empty URI open in WebActivity.
 */
package kt.belrenix.common.pdf

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.bumptech.glide.Glide

import io.reactivex.disposables.Disposable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.net.UnknownHostException

import kotlinx.android.synthetic.main.document_viewer.*

import kt.belrenix.common.R
import kt.belrenix.common.activity.WebActivity
import kt.belrenix.marketplace.MarketPlaceNetworkClient

class DocumentViewerActivity : AppCompatActivity(R.layout.document_viewer) {

    /**
     * Held so onDestroy can cancel an in-flight download; it stays null when no link extra is
     * given.
     */
    private var fileDisposable: Disposable? = null

    companion object {
        const val ARG_STRING_LINK = "ARG_STRING_LINK"
        const val ARG_FILE_PATH_PDF = "ARG_FILE_PATH_PDF"
        const val ARG_FILE_IMAGE_PATH = "ARG_FILE_IMAGE_PATH"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The three extras are checked independently, so if several are set each one starts its
        // own load into the same views.
        if (!intent.getStringExtra(ARG_STRING_LINK).isNullOrEmpty()) {
            // The `?: ""` fallback never applies here because the extra was just checked to be
            // non-empty.
            fileDisposable = MarketPlaceNetworkClient(applicationContext).downloadFileWithDynamicUrlSyncSingle(intent.getStringExtra(ARG_STRING_LINK) ?: "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { showProgress(true) }
                .doOnError { showProgress(false) }
                .doOnSuccess { showProgress(false) }
                .subscribe({ body ->
                    if (body.contentType()?.type == "image") {

                        // Chooses by the top-level MIME type, so "image/png" gives "image" and
                        // goes to Glide, while anything else, including a missing content type,
                        // goes to the PDF view. bytes() reads the whole body into memory first.
                        Glide.with(this)
                            .asDrawable()
                            .load(body.bytes())
                            .into(pngView)
                    } else {
                        pdfView.fromStream(body.byteStream())
                            .linkHandler { link ->
                                val uri = link.link.uri
                                // Links with a null or empty URI are only logged.
                                if (!uri.isNullOrEmpty()) {
                                    openWebView(this@DocumentViewerActivity, uri)
                                } else {
                                    Log.d("Uri ignored %s", uri.toString())
                                }
                            }.onError {
                                // A PDF load failure closes the activity without showing a
                                // message.
                                this@DocumentViewerActivity.finish()
                            }.load()
                    }
                }, { throwable ->
                    val errorMessage = when (throwable) {
                        is UnknownHostException -> "No Internet Connection"
                        else -> "Some error occured"
                    }

                    // An UnknownHostException shows the no-connection text and any other error
                    // shows the generic text; the activity closes either way.
                    Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show()
                    finish()
                })


        }
        if (!intent.getStringExtra(ARG_FILE_IMAGE_PATH).isNullOrEmpty()) {

            val path = intent.getStringExtra(ARG_FILE_IMAGE_PATH)

            // The path string is handed to Glide as is.
            Glide.with(this)
                .asDrawable()
                .load(path)
                .into(pngView)
        }
        if (!intent.getStringExtra(ARG_FILE_PATH_PDF).isNullOrEmpty()) {
            val path = intent.getStringExtra(ARG_FILE_PATH_PDF)

            // Unlike the downloaded stream, no error handler is attached to this load.
            pdfView.fromFile(File(path)).load()
        }
    }

    private fun showProgress(isVisible: Boolean) {
        // GONE, rather than INVISIBLE, also frees the layout space of the progress view.
        progress.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    override fun onDestroy() {
        super.onDestroy()

        // Disposing stops the subscription's callbacks from touching views after the activity is
        // destroyed.
        fileDisposable?.dispose()
        fileDisposable = null
    }

    private fun openWebView(context: Context, link: String) {
        val intent = Intent(context, WebActivity::class.java)
        // WebActivity receives the link under this activity's ARG_STRING_LINK key.
        intent.putExtra(ARG_STRING_LINK, link)
        context.startActivity(intent)
    }
}
