package kotlinx.android.synthetic.main.document_viewer

import android.app.Activity
import android.widget.ImageView
import android.widget.ProgressBar
import com.github.barteksc.pdfviewer.PDFView
import kt.belrenix.common.R

// Hand-written view accessors of layout document_viewer (in place of the old synthetic plugin).
val Activity.pngView: ImageView get() = findViewById(R.id.pngView)
/**
 * Each read runs findViewById again; nothing is cached, so keep the result when reused.
 */
val Activity.pdfView: PDFView get() = findViewById(R.id.pdfView)
val Activity.progress: ProgressBar get() = findViewById(R.id.progress)
