/*
 * Makes the navigation data set (data set 1) available to GLMapManager and reports progress as an
 * Observable of percentages from 0 to 100. If the file is already present, it is registered at
 * once. Otherwise it is downloaded to the file's path and registered only after the download
 * succeeds. The map manager is initialised once, when the singleton is constructed.
 */
package kt.belrenix.common.repositories

import android.content.Context
import globus.glmap.GLMapBBox
import globus.glmap.GLMapError
import globus.glmap.GLMapManager
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import java.io.File
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class GlobolMapRepository @Inject constructor(val context: Context) {
    init {
        GLMapManager.Initialize(context, "YOUR_GLMAP_API_KEY", null)
    }

    /**
     * Synchronized covers only building the Observable. The work runs later, on each subscription,
     * so every subscriber starts its own check or download.
     */
    @Synchronized
    fun putNavigationDownloadings(file: File, glBBox: GLMapBBox): Observable<Float> {
        val observable = { emitter: ObservableEmitter<Float> ->
            emitter.onNext(0f)
            if (file.exists()) {
                addNavigationDataSet(file, glBBox)
                emitter.onNext(100f)
                emitter.onComplete()
            } else {
                // Data set 1 holds the navigation data
                GLMapManager.DownloadDataSet(
                    1,
                    file.absolutePath,
                    glBBox,
                    object : GLMapManager.DownloadCallback {
                        override fun onProgress(
                            downloadedSize: Long,
                            fullSize: Long,
                            speed: Double
                        ) {
                            // Progress is scaled to a percentage, e.g. 512 of 2048 bytes gives
                            // 25.0. A zero or unknown full size reports 0 instead of dividing by
                            // zero.
                            val percent =
                                if (fullSize > 0) (downloadedSize * 100.0 / fullSize) else 0.0
                            emitter.onNext(percent.toFloat())
                        }

                        // A failed download ends the stream with an error; the data set is added
                        // only when the download succeeded.
                        override fun onFinished(error: GLMapError?) {
                            if (error != null) {
                                // The partial file is removed so a later call does not find it and
                                // register it as complete. tryOnError does not throw if the
                                // subscriber has already disposed.
                                file.delete()
                                emitter.tryOnError(RuntimeException(error.message))
                                return
                            }
                            addNavigationDataSet(file, glBBox)
                            emitter.onNext(100f)
                            emitter.onComplete()
                        }
                    })
            }
        }
        return Observable.create { observable(it) }
    }

    private fun addNavigationDataSet(file: File, bbox: GLMapBBox) {
        GLMapManager.AddDataSet(1, bbox, file.absolutePath, null, null)
    }
}
