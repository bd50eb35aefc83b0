/*
 * Downloads offline map tiles for several bounding boxes under one uid and reports their combined
 * progress. Each box becomes a cold Observable that creates an offline region for the style at
 * zooms 10 to 20, tags it with JSON metadata holding the uid, and emits (uid, percent) pairs as
 * the region's status changes. The per-box streams are joined with combineLatest into an average
 * percentage, keyed by the same uid. initMapbox sets up Mapbox and then limits the ambient cache.
 */
package kt.belrenix.common.repositories

import android.content.Context
import android.util.Log
import com.mapbox.mapboxsdk.Mapbox
import com.mapbox.mapboxsdk.geometry.LatLngBounds
import com.mapbox.mapboxsdk.offline.OfflineManager
import com.mapbox.mapboxsdk.offline.OfflineRegion
import com.mapbox.mapboxsdk.offline.OfflineRegionError
import com.mapbox.mapboxsdk.offline.OfflineRegionStatus
import com.mapbox.mapboxsdk.offline.OfflineTilePyramidRegionDefinition
import io.reactivex.Observable
import javax.inject.Inject
import javax.inject.Singleton
import org.json.JSONObject

@Singleton
class MapBoxLibreResourcesManager @Inject constructor(val context: Context) {
    companion object {
        /**
         * 1024 * 1024 * 100 = 104,857,600 bytes. It is computed in Int and then widened, which
         * works because the value is below Int.MAX_VALUE.
         */
        private const val DESIRED_AMBIENT_CACHE_SIZE = (1024 * 1024 * 100).toLong()
        private const val JSON_FIELD_REGION_NAME = "FIELD_REGION_NAME"
        private const val JSON_CHARSET = "UTF-8"

        fun initMapbox(context: Context) {
            Mapbox.getInstance(context)
            // Set the cache size to 100mb
            OfflineManager.getInstance(context).setMaximumAmbientCacheSize(
                DESIRED_AMBIENT_CACHE_SIZE,
                null
            )
        }
    }

    @Synchronized
    fun putDownloadings(
        styleUrl: String,
        uid: String,
        boundingBoxes: List<LatLngBounds>
    ): Observable<Pair<String, Float>> {
        // Bad input fails on subscription instead of throwing, so callers handle it in the same
        // onError path as any other stream error.
        if (uid.isBlank()) {
            return Observable.error(IllegalArgumentException("Invalid uid(\"$uid\")"))
        }
        if (boundingBoxes.isEmpty()) {
            return Observable.error(IllegalStateException("Nothing to download, boundingbox list is empty"))
        }
        val downloads = mutableListOf<Observable<Pair<String, Float>>>()
        for (bb in boundingBoxes) {
            // Nothing runs until subscription, and each subscriber creates a new offline region
            // for this box. The initial 0 gives combineLatest a value from every source early, so
            // it can start emitting averages.
            val downloading = Observable.create<Pair<String, Float>> { emitter ->
                emitter.onNext(Pair(uid, 0f))
                // Define offline region parameters, including bounds,
                // min/max zoom and pixel ratio
                val definition = OfflineTilePyramidRegionDefinition(
                    styleUrl,
                    bb,
                    10.0,
                    20.0,
                    context.resources.displayMetrics.density
                )
                // Build a JSONObject using the uid as region name,
                // convert it into string, and use it to create a metadata variable.
                // The metadata variable will later be passed to createOfflineRegion()
                var metadata: ByteArray? = null
                // If building or encoding the metadata fails, metadata stays null and region
                // creation below is skipped.
                try {
                    val jsonObject = JSONObject()
                    jsonObject.put(
                        JSON_FIELD_REGION_NAME,
                        uid
                    )
                    val json = jsonObject.toString()
                    metadata = json.toByteArray(charset(JSON_CHARSET))
                } catch (exception: java.lang.Exception) {// no-op
                }
                // Create the offline region and launch the download
                if (metadata != null) {
                    OfflineManager.getInstance(context).createOfflineRegion(
                        definition,
                        metadata,
                        object : OfflineManager.CreateOfflineRegionCallback {
                            override fun onCreate(offlineRegion: OfflineRegion) {
                                // Start the download
                                offlineRegion.setDownloadState(OfflineRegion.STATE_ACTIVE)

                                // Monitor the download progress using setObserver
                                offlineRegion.setObserver(object : OfflineRegion.OfflineRegionObserver {
                                    override fun onStatusChanged(status: OfflineRegionStatus) {
                                        // Log the region id
                                        Log.e(
                                            "offlineRegion.id",
                                            offlineRegion.id.toString() + ""
                                        )
                                        if (status.isComplete) {
                                            // Download complete
                                            emitter.onNext(Pair(uid, 100f))
                                            emitter.onComplete()
                                        } else if (status.isRequiredResourceCountPrecise) {
                                            val percent =
                                                if (status.requiredResourceCount >= 0) 100.0 * status.completedResourceCount / status.requiredResourceCount else 0.0
                                            emitter.onNext(Pair(uid, percent.toFloat()))
                                        }
                                    }

                                    // A region error is reported as 100 followed by completion, as
                                    // are the tile limit and a creation failure below. The
                                    // combined stream therefore still finishes instead of
                                    // erroring.
                                    override fun onError(error: OfflineRegionError) {
                                        emitter.onNext(Pair(uid, 100f))
                                        emitter.onComplete()
                                    }

                                    override fun mapboxTileCountLimitExceeded(limit: Long) {
                                        emitter.onNext(Pair(uid, 100f))
                                        emitter.onComplete()
                                    }
                                })
                            }

                            override fun onError(error: String) {
                                emitter.onNext(Pair(uid, 100f))
                                emitter.onComplete()
                            }
                        })
                }
            }
            downloads.add(downloading)
        }
        // combineLatest re-averages whenever any box updates, dividing the sum of the latest
        // values by the number of boxes. For example, three boxes at 0, 50 and 100 give 50.0. It
        // completes once every box source has completed.
        return Observable.combineLatest(downloads) {
            // Each source emits Pair(uid, progress); average the progress values
            val percent = it.toList().map { progress -> (progress as Pair<*, *>).second as Float }.sum() / downloads.size
            Pair(uid, percent)
        }
    }
}
