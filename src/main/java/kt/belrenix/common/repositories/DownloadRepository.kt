/*
 * Downloads batches of Downloadable items, each batch under its own uid, and reports progress for
 * each batch as a percentage through an Observable. putDownloading checks its arguments and
 * registers a LoadingState in loadingStatesMap. The download starts when the returned Observable
 * is subscribed. onStartDownloading runs getParallelSingle, which fetches each item synchronously
 * on IO threads and saves it through saveSource. A network interceptor wraps every response body
 * to add received bytes to the matching state and emit progress. On success, failure, stop or
 * dispose the uid's entry is removed, and that removal is what lets the uid be started again.
 */
package kt.belrenix.common.repositories

import android.util.Log
import io.reactivex.Emitter
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import java.io.IOException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import javax.inject.Singleton
import kt.belrenix.common.helpers.MD5
import kt.belrenix.common.helpers.Unarchiver
import kt.belrenix.common.models.DownloadProgressResponseBody
import kt.belrenix.common.models.Downloadable
import kt.belrenix.common.schedulers.SchedulersProvider
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okio.Source
import okio.buffer
import okio.sink

@Singleton
class DownloadRepository @Inject constructor(
        val schedulers: SchedulersProvider
) {
    private val tag = "DownloadRepository"
    /**
     * Lock used only by the progress callback, which can be invoked from several parallel IO
     * threads at once, so that adding to downloadedSize and calling onNext happen as one step.
     */
    private val syncObj = Object()

    /**
     * Keyed by uid. An entry exists from putDownloading until stop, success, error or dispose
     * removes it.
     */
    internal val loadingStatesMap = ConcurrentHashMap<String, LoadingState>()

    /**
     * Failures come back as an error Observable, not as a thrown exception. The state is
     * registered at call time, before any subscription, so a second call with the same uid fails
     * until the entry is removed.
     */
    @Synchronized
    fun putDownloading(
            uid: String,
            items: Array<Downloadable>,
            sizeToDownload: Long,
            downloadedSize: Long
    ): Observable<Pair<String, Float>> {
        if (uid.isBlank()) {
            return Observable.error(IllegalArgumentException("Invalid uid(\"$uid\")"))
        }
        if (items.isEmpty()) {
            return Observable.error(IllegalStateException("Nothing to download, downloading list is empty"))
        }
        if (sizeToDownload < 0) {
            return Observable.error(IllegalArgumentException("Wrong size to download, size=$sizeToDownload bites"))
        }
        if (downloadedSize < 0) {
            return Observable.error(IllegalArgumentException("Wrong downloaded size, size=$downloadedSize bites"))
        }
        if (loadingStatesMap[uid] != null) {
            return Observable.error(IllegalStateException("PopMap(uid=$uid) already in \"downloading\" list"))
        }
        Log.d(tag, "Prepare downloading: size to download($sizeToDownload), downloaded size($downloadedSize)")
        //State for current uid
        val loadingState = LoadingState(sizeToDownload, downloadedSize)
        loadingStatesMap.put(uid, loadingState)
        // Nothing is downloaded until subscription. The subscriber's emitter is stored in the
        // shared state so the interceptor and the result handlers can reach it.
        return Observable.create<Pair<String, Float>> { emitter ->
            //Set current emitter to state
            loadingState.progressEmitter = emitter
            //Start downloading
            val disposable = onStartDownloading(uid, items)
            //Set disposable to state for current uid
            setDisposable(uid, loadingState, disposable)
        }
    }


    /**
     * Synchronized with the stop and query methods, so a stop either sees the disposable or has
     * already removed the state.
     */
    @Synchronized
    private fun setDisposable(
            uid: String,
            loadingState: LoadingState,
            downloadDisposable: Disposable
    ) {
        Log.e(tag, "setDisposable($uid)")
        loadingState.disposable = downloadDisposable
    }


    /**
     * The state is removed before dispose. Because of that, the doOnDispose and result handlers
     * find no entry and emit nothing. Returns false for a uid that was never registered or is
     * already finished.
     */
    @Synchronized
    fun stopDownloading(uid: String): Boolean {
        val loadingState = loadingStatesMap.remove(uid)
        return if (loadingState == null) {
            Log.d(tag, "PopMap($uid) is not downloading")
            false
        } else {
            loadingState.disposable?.dispose()
            Log.d(tag, "PopMap($uid) downloading stopped")
            true
        }
    }


    @Synchronized
    fun stopDownloadingAll() {
        // ConcurrentHashMap iteration is weakly consistent, so removing entries through
        // stopDownloading while looping does not throw.
        for (map in loadingStatesMap) {
            stopDownloading(map.key)
        }
    }


    /**
     * Completion emits 100 and completes before removing the entry. Both handlers look the state
     * up again, so a uid already stopped gets no events.
     */
    private fun onStartDownloading(
            uid: String,
            items: Array<Downloadable>,
            threadsCount: Int = 10
    ): Disposable {
        return getParallelSingle(items, threadsCount)
                .doOnDispose {
                    val loadingState = loadingStatesMap.remove(uid)
                    Log.d(tag, "uid=$uid" + if (loadingState == null) " disposed" else " removed")
                }
                .subscribe(
                        {
                            //Success
                            loadingStatesMap[uid]?.progressEmitter?.let { emitter ->
                                emitter.onNext(Pair(uid, 100f))
                                emitter.onComplete()
                            }
                            val loadingState = loadingStatesMap.remove(uid)
                            Log.d(tag, "uid=$uid" + if (loadingState == null) " dismissed" else " removed")
                        }, {
                    it.printStackTrace()
                    //Error
                    loadingStatesMap[uid]?.let { loadingState ->
                        loadingState.progressEmitter?.let { emitter ->
                            emitter.onError(it)
                        }
                    }
                    val loadingState = loadingStatesMap.remove(uid)
                    Log.d(tag, "uid=$uid" + if (loadingState == null) " dismissed" else " removed")
                }
                )
    }

    /**
     * Skips items where MD5.isSame(name, destination) is true and splits the rest across
     * threadsCount rails. Any item's exception fails the whole Single. The resulting list holds
     * only the items that were downloaded, so 5 items with 2 already matching yield a list of 3.
     */
    fun getParallelSingle(items: Array<Downloadable>, threadsCount: Int = 2): Single<List<Downloadable>> {
        return Flowable.fromIterable(items.toList())
                .filter {
                    !MD5.isSame(it.name, it.destination)
                }
                .parallel(threadsCount)
                .runOn(schedulers.ioScheduler())
                .doOnNext {
                    println("downloading: " + it.url)
                    this.downloadItem(httpClient, it)
                    println("downloaded: " + it.url)
                }
                .doOnError {
                    println("doOnError: " + it.message)
                }
                .sequential()
                .toList()
                .doOnDispose {
                    println("onDispose")
                    // Disposing cancels only the calls whose request tag is one of these items.
                    httpClient.dispatcher.runningCalls()
                            .filter { call -> items.any { it === call.request().tag() } }
                            .forEach { it.cancel() }
                }
                .doOnError { onDownloadError(it) }
    }

    /**
     * Only logs; the error still reaches the subscriber in onStartDownloading.
     */
    fun onDownloadError(it: Throwable) {
        Log.e(tag, "OOOOPs: " + it.message)
    }


    fun downloadItem(client: OkHttpClient, downloadable: Downloadable) {
        val response = downloadSource(client, downloadable)
        // A non-2xx code aborts this item and, through getParallelSingle, the whole batch.
        if (!response.isSuccessful) throw IOException("Response code=" + response.code + ", url=" + downloadable.url)
        val body = response.body
        body ?: throw Exception("body==null")
        // use closes the response once the body has been written, whether saving succeeded or
        // failed.
        response.use { saveSource(body.source(), downloadable) }
    }


    fun downloadSource(client: OkHttpClient, d: Downloadable): Response {
        // Tagging the request with the item lets a dispose find and cancel this exact call.
        val request = Request.Builder()
                .tag(d)
                .url(d.url)
                .build()
        // Blocks the calling thread, which here is an IO scheduler rail.
        return client.newCall(request).execute()  //synchronous execute
    }


    fun saveSource(source: Source, d: Downloadable) {
        try {
            val destination = d.destination
            // mkdir creates only the immediate parent directory, and only when the destination
            // file does not exist yet.
            if (!destination.exists()) destination.parentFile.mkdir()
            // append=false, so an existing file is overwritten.
            val sink = destination.sink(false).buffer()
            sink.use { it.writeAll(source) }
            val destinationUnArchive = d.destinationUnArchive
            // Unpacking runs only for archives that have an unpack target.
            if (d.isArchive && destinationUnArchive != null) {
                Unarchiver(destination, destinationUnArchive, true)
                        .unarchive()
            }
            Log.i("save", d.destination.name)
        } catch (e: Exception) {
            Log.e("save source issue", e.message.toString())
            // Any failure, including one while unpacking, deletes the destination file and
            // rethrows so the batch fails.
            val destination = d.destination
            if (destination.exists()) {
                Log.e("delete file for ", d.url)
                destination.delete()
            }
            throw e
        }
    }


    /**
     * Initialized at construction. The lambdas in getParallelSingle read it only when they run.
     */
    private val httpClient: OkHttpClient =
        OkHttpClient.Builder()
                .connectTimeout(2, TimeUnit.MINUTES)
                .writeTimeout(4, TimeUnit.MINUTES)
                .readTimeout(2, TimeUnit.MINUTES)
                .addNetworkInterceptor { chain: Interceptor.Chain ->
                    val response = chain.proceed(chain.request())
                    response
                            .newBuilder()
                            .body(DownloadProgressResponseBody(response
                            ) { url, bytesDownloaded ->
                                loadingStatesMap[url]?.let {
                                    if (it.progressEmitter == null) return@DownloadProgressResponseBody
                                    synchronized(syncObj) {
                                        it.downloadedSize += bytesDownloaded
                                        // Running total divided by the expected total, clamped at
                                        // 100. For example, sizeToDownload 200, downloadedSize 50
                                        // and a 30-byte chunk give 80 / 200 * 100 = 40.
                                        val downloadProgress = ((it.downloadedSize.toFloat() / it.sizeToDownload) * 100f)
                                                .let { if (it > 100) 100f else it }
                                        it.progressEmitter!!.onNext(Pair(url, downloadProgress))
                                    }
                                }
                            })
                            .build()
                }
                .build()


    /**
     * True from registration on, even before the Observable is subscribed.
     */
    @Synchronized
    fun inDownloadingList(uid: String): Boolean {
        val inList = loadingStatesMap[uid] != null
        Log.d(tag, "inDownloadingList($inList)")
        return inList
    }

    @Synchronized
    fun isDownloading(uid: String): Boolean {
        val loadingState: LoadingState? = loadingStatesMap[uid]
        return isDownloading(loadingState)
    }

    /**
     * True only once a subscription has started the download and stored its disposable.
     */
    @Synchronized
    fun isDownloading(loadingState: LoadingState?): Boolean {
        val isDownloading = loadingState?.disposable != null
        Log.d(tag, "isDownloading($isDownloading)")
        return isDownloading
    }

    @Synchronized
    fun isDownloading(): Boolean {
        for ((_, state) in loadingStatesMap) {
            if (state.disposable != null) return true
        }
        return false
    }

    /**
     * Counts registered uids, including those not yet subscribed.
     */
    @Synchronized
    fun getDownloadingCount(): Int = loadingStatesMap.size


    /**
     * downloadedSize is changed only under syncObj. disposable is volatile because it is set on
     * the subscribing thread and read by the stop and query methods.
     */
    data class LoadingState(
            val sizeToDownload: Long,
            var downloadedSize: Long,
            @Volatile var disposable: Disposable? = null,
            var progressEmitter: Emitter<Pair<String, Float>>? = null
    )
}
