/*
 * Downloads the files an AR experience needs, as listed in a JSON document fetched from a URL, and
 * keeps a map from each remote URL to its local cached path so other code can load assets by URL.
 * fetchExperience decodes the JSON on a single-thread orchestrator and hands it to fetchAsync.
 * fetchAsync then runs fetchRemoteAssets on that thread, which blocks while global assets, the
 * first moment's assets and the remaining moments download in that order on a fixed pool,
 * reporting progress and state through the caller's listeners. setCacheForGame must run before any
 * fetch, because it creates the cache folder and the download and cache services that every
 * download uses. The URL map, the counters, the cancel flags and the async-moment fields live on
 * the singleton and are reset by each fetch. The same map also tracks the temporary photo and
 * video files for user captures under three fixed keys.
 */
package com.brasara.services

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log

import com.brasara.fragments.HolomojiFragment
import com.brasara.model.ARMoment
import com.brasara.model.ARMomentJSON
import com.brasara.model.getARMomentsSerializer
import com.brasara.model.AssetsInfo
import com.brasara.model.BigPlayMoment
import com.brasara.model.EntryIntent
import com.brasara.model.GlobalAssetsInfo
import com.brasara.model.HolomojiLiteInfo
import com.brasara.model.TopPlayerMoment
import com.brasara.model.WinProbabilityMoment
import com.brasara.network.Asset
import com.brasara.network.BaseRequest
import com.brasara.network.FetchState
import com.brasara.network.StringDataRequest
import com.brasara.states.AssetsManagerState
import com.brasara.utils.IOUtils.VolatileBoolReference

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.net.MalformedURLException
import java.io.UnsupportedEncodingException
import java.util.Date
import java.util.UUID
import java.util.concurrent.CancellationException
import java.util.concurrent.CompletableFuture
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong

import kotlin.math.max

import kotlinx.serialization.decodeFromString

import org.json.JSONException

/**
 * Singleton with a private constructor. The constructor only stores the context it is given, which
 * getInstance always passes as the application context, in the companion's appContext.
 */
class AssetManagerService private constructor(context: Context) {

    // region init
    companion object {
        private val TAG: String = AssetManagerService::class.java.name
        /**
         * Read and written only inside the synchronized getInstance.
         */
        private var mInstance: AssetManagerService? = null

        /**
         * Synchronized, so concurrent first calls create only one instance. The application context
         * from the first call is kept, and later contexts are ignored.
         */
        @Synchronized
        fun getInstance(context: Context): AssetManagerService {
            if (mInstance == null) {
                mInstance = AssetManagerService(context.applicationContext)
            }
            // The branch above assigns the field whenever it was null, so this cast always has a
            // value to cast.
            return mInstance as AssetManagerService
        }

        /**
         * Kept in the companion and assigned from init, so every method reads the context that was
         * passed to the first constructor call.
         */
        private lateinit var appContext: Context
    }

    init {
        appContext = context
    }
    // endregion

    // region diagnostic timers
    private var mainHandler: Handler = Handler(Looper.getMainLooper())
    /**
     * Each start time is set just before its phase begins and is used only to log elapsed time.
     * Integer division by 1000 truncates, so 1999 ms logs as 1 second.
     */
    private var globalAssetsStartTime: Long? = null
    private var firstMomentStartTime: Long? = null
    private var momentsAsyncStartTime: Long? = null
    // endregion

    // region nested classes

    class Experience(
        val globalAssets: GlobalAssets,
        val firstMomentAssets: MomentAssets?,
        val momentAssets: MutableList<MomentAssets>?
    )

    /**
     * As built by buildExperienceFromJson, totalSize is always null.
     */
    class GlobalAssets(val assets: MutableList<AssetInfo>, val totalSize: Long?)

    /**
     * id is the id of the ARMoment the assets came from. fetchMomentAssets uses it to find the
     * moment whose progress and loaded fields it updates.
     */
    class MomentAssets(val id: String, val assets: MutableList<AssetInfo>, val totalSize: Long?)

    /**
     * remoteModifiedDate and totalSize are always built as null in this class.
     */
    class AssetInfo(val asset: Asset, var remoteModifiedDate: Long?, val totalSize: Long?)
    // endregion

    // region state
    private val maxConcurrentNetworkOps =
        max(1, Runtime.getRuntime().availableProcessors() / 2)


    private val CACHE_EXPIRY_DAYS = 7  // time (days) web cached files expire
    /**
     * These four are assigned only by setCacheForGame. Reading any of them before that call throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var cacheService: CacheServiceImpl
    private lateinit var downloadService: DownloadServiceImpl
    private lateinit var cacheFolder: File
    private lateinit var currentGame: String
    /**
     * Each pair couples a per-phase cancel flag with the FetchRequest to notify. fetchRemoteAssets
     * adds three pairs, cancelAll and killNetworkThreads set and notify them, and fetchAsync
     * clears the list when its run ends. Every access happens under synchronized(this).
     */
    private val cancelReferences =
        mutableListOf<Pair<VolatileBoolReference, FetchRequest>>()
    /**
     * Process-wide cancel flag. fetchExperience resets it to false, it is checked after the JSON
     * decodes, and fetchAsync reads it to choose between the CANCELED and ERROR states.
     */
    private var canceled = VolatileBoolReference()
    /**
     * Created fresh by each fetchAsync with maxConcurrentNetworkOps threads. It is shut down with
     * shutdownNow in fetchAsync's finally block and in killNetworkThreads.
     */
    private var backgroundThreadPool: ExecutorService? = null
    /**
     * A new single-thread executor is created by each fetchExperience, after the previous one has
     * been shut down. The JSON request and the whole asset run execute on it.
     */
    private var orchestratingThread: ExecutorService? = null

    /**
     * Incremented by downloadAsset for every asset finished, whether from cache or network, in all
     * three phases, including the remaining moments.
     */
    private lateinit var assetsDownloaded: AtomicInteger

    /**
     * Set from the global asset count plus the first moment's asset count only. The remaining
     * moments are not part of this total.
     */
    private lateinit var totalAssetsToDownload: AtomicInteger

    // for moments assets during ASYNC mode
    // since they are downloaded sequentially
    // these counters are used to track completion
    // for proper file mgmt
    private lateinit var asyncMomentsFuture: CompletableFuture<Experience>
    /**
     * Moments after the first, in download order. Set by fetchAllMomentAssetsPriority and indexed
     * by asyncMomentIndex.
     */
    private var asyncMomentAssetsList: MutableList<MomentAssets>? = null
    /**
     * Index into asyncMomentAssetsList of the moment currently downloading. It advances by one
     * after each moment completes.
     */
    private lateinit var asyncMomentIndex: AtomicInteger
    /**
     * asyncSuccessCount and asyncFailureCount count whole moments, not single assets.
     */
    private lateinit var asyncSuccessCount: AtomicInteger
    private lateinit var asyncFailureCount: AtomicInteger
    /**
     * Each entry pairs a failed stage's error with the moment index it happened at.
     * fetchRemoteAssets logs them when the async phase fails.
     */
    private lateinit var asyncFutureErrors: MutableList<Pair<Throwable, Int>>
    /**
     * Set only by setCachedGlobalAssetsObject, once every global asset has downloaded. Reading
     * cachedGlobalAssets earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var globalAssetsCachedPaths: GlobalAssetsInfo
    /**
     * Holds the remote URLs of the global assets. It is stored as a side effect of decoding the
     * JSON and read by setCachedGlobalAssetsObject.
     */
    private lateinit var globalAssetsUrls: GlobalAssetsInfo

    // maps urls from API responses to cached file paths
    // this map is used to directly load the assets into AR module
    private val urlToCacheMap: MutableMap<String, String> = ConcurrentHashMap()

    // keep track of some special cache keys
    private val KEY_SELFIE_CAM = "selfiecam"
    /**
     * These keys share urlToCacheMap with asset URLs. The selfie key holds the kept capture, and
     * the two temp keys hold the pending files made by getTempFileHandle.
     */
    private val KEY_TEMP_IMG = "tempimg"
    private val KEY_TEMP_VIDEO = "tempvideo"

    /***
     * Important State Variables
     */
    var state: AssetsManagerState = AssetsManagerState.UNINITIALIZED

    /**
     * Holds one of the EntryIntent values, or, as buildExperienceFromJson reads it, the play id of
     * a big play to show first.
     */
    private var entryIntent: Int = EntryIntent.HOLOMOJI.value

    // when enabled, remaining moments are downloaded one after another
    private val DOWNLOAD_PRIORITY_ENABLE: Boolean = true

    // endregion

    // region cache boilerplate
    fun setCacheForGame(gameKey: String, productName: String) {
        // Only the INITIALIZING state is set here. The next state change comes from
        // fetchExperience.
        state = AssetsManagerState.INITIALIZING
        currentGame = gameKey

        // The cache root is shared by all games, while cacheFolder is per product and game. For
        // example, product "p" with key "g1" gives the folder "p_g1" under the root.
        val appCacheFolder = File(
            appContext.externalCacheDir,
            HolomojiFragment.CACHE_FOLDER
        )
        cacheFolder = File(
            appCacheFolder,
            productName + "_" + gameKey
        )

        // check if download need to be performed or not
        if (!cacheFolder.exists()) {
            // mkdirs also creates the shared root if it does not exist yet.
            cacheFolder.mkdirs()
        }

        // Both services are rebuilt on every call, so after switching games, later downloads and
        // lookups use the new folder.
        downloadService = DownloadServiceImpl(cacheFolder)
        cacheService =
            CacheServiceImpl(appCacheFolder, cacheFolder, CACHE_EXPIRY_DAYS)
    }

    /**
     * Throws UninitializedPropertyAccessException if setCacheForGame has never run.
     */
    fun getCurrentGameKey(): String {
        return currentGame
    }

    /**
     * Delegates to the cache service built in setCacheForGame, so it needs that call first.
     */
    fun clearCache() {
        cacheService.invalidate()
    }
    // endregion

    // region async boilerplate
    // Cancels all running async requests for global, first moment, and all moments.
    fun cancelAll() {
        // Sets the global flag and each phase flag, then calls onCancelled on each registered
        // request. Clearing the list afterwards means a second call notifies nobody. No thread or
        // executor is stopped here.
        synchronized(this) {
            canceled.value = true
            cancelReferences.forEach {
                it.first.value = true
                it.second.onCancelled()
            }
            cancelReferences.clear()
        }
    }

    // Cancels all running async Network Threads.
    fun killNetworkThreads() {
        // The volatile flag is set once before taking the lock, so running downloads can see the
        // cancellation even while another thread holds the lock.
        canceled.value = true
        synchronized(this) {
            canceled.value = true
            cancelReferences.forEach {
                it.first.value = true
                it.second.onCancelled()
            }
            cancelReferences.clear()
        }
        // shutdownNow interrupts the pool's worker threads. shutdown on the orchestrator only
        // refuses new tasks and lets its running task finish, so the task's finally block still
        // reports a final state.
        backgroundThreadPool?.shutdownNow()
        orchestratingThread?.shutdown()
    }

    /**
     * Needs a selfie entry in the map, or the !! throws NullPointerException. It returns null when
     * the entry exists but its file is gone.
     */
    fun getUgcFile(): File? {
        var returnedFile: File? = null

        if (File(urlToCacheMap[KEY_SELFIE_CAM]!!).exists()) {
            Log.d(TAG, "UGC Recording file: " + File(urlToCacheMap[KEY_SELFIE_CAM]!!).absolutePath)
            Log.d(TAG, "UGC Recording size: " + File(urlToCacheMap[KEY_SELFIE_CAM]!!).length().toString() + " bytes")
            returnedFile = File(urlToCacheMap[KEY_SELFIE_CAM]!!)
        }

        return returnedFile
    }

    /**
     * Run after a video capture into the file from getTempVideoFileHandle. The old selfie file is
     * deleted, the temp video's path becomes the selfie, and the pending image file is deleted.
     */
    fun onUgcVideoRecordingComplete() {
        deleteCachedFileInMap(KEY_SELFIE_CAM)

        urlToCacheMap[KEY_SELFIE_CAM] = File(urlToCacheMap[KEY_TEMP_VIDEO]!!).absolutePath

        deleteCachedFileInMap(KEY_TEMP_IMG)

        // The key is only removed and the file is not deleted, because that file is now the selfie
        // capture.
        urlToCacheMap.remove(KEY_TEMP_VIDEO)
    }

    /**
     * Mirror of onUgcVideoRecordingComplete for a still image. It needs a prior
     * getTempImageFileHandle, or the !! on the temp image entry throws.
     */
    fun onUgcStillCaptureComplete() {
        deleteCachedFileInMap(KEY_SELFIE_CAM)

        urlToCacheMap[KEY_SELFIE_CAM] = File(urlToCacheMap[KEY_TEMP_IMG]!!).absolutePath

        deleteCachedFileInMap(KEY_TEMP_VIDEO)

        urlToCacheMap.remove(KEY_TEMP_IMG)
    }

    /**
     * Deletes the files under all three capture keys and removes the keys. A key with no entry is
     * skipped.
     */
    fun onUgcCanceled() {
        deleteCachedFileInMap(KEY_SELFIE_CAM)

        deleteCachedFileInMap(KEY_TEMP_IMG)

        deleteCachedFileInMap(KEY_TEMP_VIDEO)
    }

    fun getTempVideoFileHandle(): File? {
        return getTempFileHandle("mp4", KEY_TEMP_VIDEO)
    }

    fun getTempImageFileHandle(): File? {
        return getTempFileHandle("jpeg", KEY_TEMP_IMG)
    }

    /**
     * createTempFile uses the current time in milliseconds as the prefix, adds its own random part
     * plus the extension, and creates the empty file in cacheFolder. Any file already stored under
     * the key is deleted first, and then the new path is recorded.
     */
    private fun getTempFileHandle(fileExtension: String, fileKey: String): File? {
        var createdFile: File?

        try {
            createdFile = File.createTempFile(Date().time.toString() + "", "." + fileExtension, cacheFolder)
        } catch (e: IOException) {
            Log.e(TAG, "IOException when creating UGC file")

            // The fallback only builds a path from the time and extension and does not create the
            // file. Two calls in the same millisecond would get the same name.
            createdFile = File(cacheFolder, Date().time.toString() + "." + fileExtension)
        }

        deleteCachedFileInMap(fileKey)

        // createdFile is assigned on both paths above, so the !! here never sees null.
        urlToCacheMap[fileKey] = createdFile!!.absolutePath

        return createdFile
    }

    /**
     * Does nothing when the key is missing or maps to an empty string. Otherwise it deletes the
     * file if it exists and removes the key.
     */
    private fun deleteCachedFileInMap(fileKey: String) {
        if (!urlToCacheMap.get(fileKey).isNullOrEmpty()) {
            if (File(urlToCacheMap.get(fileKey)).exists()) {
                File(urlToCacheMap.get(fileKey)).delete()
            }

            urlToCacheMap.remove(fileKey)
        }
    }

    /**
     * Returns a future that completes with the decoded JSON as soon as it parses, while the assets
     * keep downloading in the background. Download progress and the final state reach the caller
     * only through the two listeners.
     */
    fun fetchExperience(
        url: String,
        stateListener: (AssetsManagerState) -> Unit,
        onProgressListener: (Int, Int) -> Unit,
        entryIntent: Int
    ): CompletableFuture<ARMomentJSON> {
        Log.d(TAG, "Start downloading experience...")
        // The state field and the listener are updated on the caller's thread before any network
        // work starts.
        state = AssetsManagerState.DOWNLOADING_JSON
        stateListener(AssetsManagerState.DOWNLOADING_JSON)

        this.entryIntent = entryIntent

        val result = CompletableFuture<ARMomentJSON>()
        // Clears a cancellation left over from an earlier run. Without this, the check below would
        // cancel every new fetch.
        canceled.value = false
        // The previous orchestrator stops taking new work. A task it is already running keeps
        // going.
        orchestratingThread?.shutdown()
        val orchestrator = Executors.newSingleThreadExecutor()
        orchestratingThread = orchestrator
        // The JSON request runs on the new orchestrator. Any decode or request failure reaches the
        // listener as ERROR through the callback.
        getArMomentsAsync(url, { stateListener(AssetsManagerState.ERROR) }, orchestrator)
            .whenComplete { arMomentJSON, error ->
                if (error != null) {
                    result.completeExceptionally(error)
                }
                if (arMomentJSON != null) {
                    if (!canceled.value) {
                        result.complete(arMomentJSON)
                        // result is completed before fetchAsync is called, so the caller receives
                        // the JSON while the asset downloads are only starting.
                        fetchAsync(arMomentJSON, onProgressListener, stateListener)
                    } else {
                        // A cancellation that arrives while the JSON is loading stops the run
                        // here, before any asset download begins.
                        orchestrator.shutdown()
                        result.completeExceptionally(CancellationException())
                    }
                } else {
                    orchestrator.shutdown()
                    result.completeExceptionally(error ?: Throwable("Failed to load AR moments JSON"))
                }
            }
        return result
    }

    /**
     * Submits fetchRemoteAssets to the orchestrator and reports exactly one final state from its
     * finally block. The thread that calls fetchAsync does not wait for the downloads.
     */
    private fun fetchAsync(
        arMomentJSON: ARMomentJSON,
        onProgressListener: (Int, Int) -> Unit,
        stateListener: (AssetsManagerState) -> Unit
    ) {
        state = AssetsManagerState.DOWNLOADING_ASSETS
        stateListener(AssetsManagerState.DOWNLOADING_ASSETS)

        // There are several top level-level async jobs being run (they run serially to prioritize downloading)
        // 1. global assets
        // 2. first moment's assets
        // 3. the remaining moments
        // Threads must be shutdown (released back to the pool) in
        // various exit conditions
        backgroundThreadPool = Executors.newFixedThreadPool(maxConcurrentNetworkOps)

        // Written and read only on the orchestrator thread. It stays false when fetchRemoteAssets
        // throws, which sends the finally block to one of the failure states.
        var fetchSuccess = false
        orchestratingThread?.submit {
            try {
                fetchSuccess = fetchRemoteAssets(
                    arMomentJSON,
                    onProgressListener,
                    stateListener,
                    backgroundThreadPool!!
                )
            } catch (e: Throwable) {
                // This also catches the ExecutionException that result.get() in fetchRemoteAssets
                // throws when any phase fails.
                Log.e(TAG, "fetchAsync error: ${e.message}")
            } finally {
                // Interrupts any downloads still running in the pool, whether the run succeeded,
                // failed or was canceled.
                backgroundThreadPool?.shutdownNow()
                synchronized(this) {
                    // The checks run in this order. Once the first moment has loaded, the state is
                    // ASYNC, so a later cancel or error reports ASYNC_ERROR rather than CANCELED.
                    // Only the listener hears the final state, and the state field keeps its last
                    // value.
                    if (fetchSuccess) {
                        stateListener(AssetsManagerState.READY)
                    } else if (state == AssetsManagerState.ASYNC) {
                        stateListener(AssetsManagerState.ASYNC_ERROR)
                    } else if (canceled.value) {
                        stateListener(AssetsManagerState.CANCELED)
                    } else {
                        stateListener(AssetsManagerState.ERROR)
                    }
                    // The run is over, so its three cancel references are dropped and a later
                    // cancelAll does not notify them.
                    cancelReferences.clear()
                }
            }
        }

        // Called right after submit, so the queued task still runs, but nothing else can be
        // submitted to this orchestrator.
        orchestratingThread?.shutdown()
    }

    /**
     * Runs on the orchestrator and blocks until all three phases finish. It returns true only when
     * every phase succeeds. Otherwise result.get() throws, and fetchAsync catches the exception.
     */
    private fun fetchRemoteAssets(
        arMomentJSON: ARMomentJSON,
        onProgressListener: (Int, Int) -> Unit,
        stateListener: (AssetsManagerState) -> Unit,
        executorService: ExecutorService
    ): Boolean {

        // the fetchGlobalRequest and fetchMomentRequest
        // are the listeners registered to the futures of the
        // remote requests
        val onGlobalDownloadComplete =
            FetchRequest(
                "GlobalRequest",
                onProgressListener
            )
        // Each phase gets its own cancel flag, so cancelAll can stop each one separately through
        // its pair.
        val globalRequest =
            Pair(
                VolatileBoolReference(),
                onGlobalDownloadComplete
            )
        val onFirstMomentDownloadComplete =
            FetchRequest(
                "FirstMomentRequest",
                onProgressListener
            )
        val momentRequest =
            Pair(
                VolatileBoolReference(),
                onFirstMomentDownloadComplete
            )
        val onMomentsDownloadComplete =
            FetchRequest(
                "MomentsRequest",
                onProgressListener
            )
        val allMomentsRequest =
            Pair(
                VolatileBoolReference(),
                onMomentsDownloadComplete
            )

        // these pairs are used to track the operation, and
        // let us pass in a termination callback (and our
        // callback)
        synchronized(this) {
            // Registered under the lock, so a concurrent cancelAll either sees all three pairs or
            // none.
            cancelReferences.add(globalRequest)
            cancelReferences.add(momentRequest)
            cancelReferences.add(allMomentsRequest)
        }

        // Which moment comes first, and the order of the rest, depends on entryIntent. See
        // buildExperienceFromJson.
        val experience = buildExperienceFromJson(arMomentJSON)

        // Counters for tracking progress of download and updating UI with percentage
        totalAssetsToDownload =
            AtomicInteger(
                experience.globalAssets.assets.size + (if (experience.firstMomentAssets == null) 0
                else experience.firstMomentAssets!!.assets.size)
            )
        // Reset for each run, because downloadAsset increments this shared counter from every
        // phase.
        assetsDownloaded = AtomicInteger(0)

        // Reports the total first and the done count second. For example, 15 global assets and a
        // first moment with 3 assets report (18, 0).
        onProgressListener(totalAssetsToDownload.get(), assetsDownloaded.get())

        // Completed from the nested callbacks below. The orchestrator blocks on it at the end of
        // this method.
        val result = CompletableFuture<Boolean>()

        globalAssetsStartTime = System.currentTimeMillis()
        // Each phase starts only in the completion callback of the one before it, so the phases
        // run strictly in sequence, and a failure stops every phase after it.
        fetchGlobalAssets(experience, executorService, globalRequest.second, globalRequest.first)
            .whenComplete { _, errorObject ->
                if (errorObject != null) {
                    result.completeExceptionally(errorObject)
                } else {
                    val currentTime = System.currentTimeMillis()
                    Log.i(TAG, "INFO: Global assets loading finished in ${(currentTime - globalAssetsStartTime!!) / 1000} seconds")

                    // Get 1st moments assets, then return experience object containing all assets when all moments complete
                    firstMomentStartTime = System.currentTimeMillis()
                    fetchMomentAssets(
                        arMomentJSON,
                        experience.firstMomentAssets,
                        executorService,
                        momentRequest.second,
                        momentRequest.first
                    )
                        .whenComplete { _, errorObject2 ->
                            if (errorObject2 != null) {
                                result.completeExceptionally(errorObject2)
                            } else {
                                val currentTime2 = System.currentTimeMillis()
                                Log.i(TAG, "INFO: First moment with id ${experience.firstMomentAssets?.id} loading finished in ${(currentTime2 - firstMomentStartTime!!) / 1000} seconds")

                                momentsAsyncStartTime = System.currentTimeMillis()

                                // The state field is set here on the callback's thread, while the
                                // listener call is posted to the main thread.
                                state = AssetsManagerState.ASYNC
                                mainHandler.post { stateListener(AssetsManagerState.ASYNC) }

                                // While this constant is true, the remaining moments download one
                                // after another through fetchAllMomentAssetsPriority.
                                if (DOWNLOAD_PRIORITY_ENABLE) {
                                    fetchAllMomentAssetsPriority(
                                            experience,
                                            arMomentJSON,
                                            executorService,
                                            allMomentsRequest.second,
                                            allMomentsRequest.first
                                    )
                                        .whenComplete { _, errorObject3 ->
                                            if (errorObject3 != null) {
                                                // These errors were filled in by
                                                // fetchMomentAssetsRecursive and are logged in
                                                // moment-index order.
                                                if (asyncFutureErrors.isNotEmpty()) {
                                                    // async failed, log each moment error for diagnostics
                                                    for (futureWithIndex in asyncFutureErrors) {
                                                        Log.e(TAG, "Error while downloading async moment ${futureWithIndex.second} -> ${futureWithIndex.first.message}")
                                                    }
                                                }
                                                result.completeExceptionally(errorObject3)
                                            } else {
                                                val currentTime3 = System.currentTimeMillis()
                                                Log.i(TAG, "INFO: Moments async loading finished in ${(currentTime3 - momentsAsyncStartTime!!) / 1000} seconds")

                                                result.complete(true)
                                            }
                                        }
                                } else {
                                    fetchAllMomentAssets(
                                        experience,
                                        arMomentJSON,
                                        executorService,
                                        allMomentsRequest.second,
                                        allMomentsRequest.first
                                    )
                                        .whenComplete { _, errorObject3 ->
                                            if (errorObject3 != null) {
                                                result.completeExceptionally(
                                                    errorObject3
                                                )
                                            } else {
                                                val currentTime3 = System.currentTimeMillis()
                                                Log.i(TAG, "INFO: Moments async loading finished in ${(currentTime3 - momentsAsyncStartTime!!) / 1000} seconds")

                                                result.complete(true)
                                            }
                                        }
                                }
                            }
                        }
                }
            }
        // Blocks the orchestrator until a phase fails or the last phase succeeds.
        return result.get()
    }

    /**
     * Downloads all global assets in parallel on the pool. The returned future completes with the
     * experience only if every asset succeeded and the cached path object could be built.
     */
    private fun fetchGlobalAssets(
        experienceObject: Experience,
        executorService: ExecutorService,
        listener: CompletionListener,
        canceledReference: VolatileBoolReference
    ): CompletableFuture<Experience> {
        val globalAssetsObject = experienceObject.globalAssets

        val successCount = AtomicInteger(0)
        val failureCount = AtomicInteger(0)
        val globalBytesRead = AtomicLong(0)
        // This holds a count of assets, not of bytes. For example, 17 means 15 required assets
        // plus 2 lite assets.
        val globalBytesTotal = globalAssetsObject.assets.size
        val globalProgressCallblock: (Float, Long) -> Unit = { _, bytesDelta ->
            globalBytesRead.addAndGet(bytesDelta)
        }
        val future = CompletableFuture<Experience>()

        // The handle stage logs and counts each result but rethrows nothing, so each mapped future
        // completes normally, and success is judged by successCount alone.
        val globalFutures = globalAssetsObject.assets.map { asset ->
            val fileName = asset.asset.downloadUrl // for loggging
            downloadAsset(
                asset,
                executorService,
                globalProgressCallblock,
                listener,
                canceledReference
            ).handle { _, assetError ->
                if (assetError == null) {
                    Log.d(TAG, "File success: $fileName")
                } else {
                    if (assetError is CancellationException)
                        listener.onCancelled()
                    else
                        listener.onAssetDownloadError(
                            fileName,
                            assetError
                        )
                }
                // Increments its own counter and reads the other one. This is used only for the
                // "all finished" log line.
                val (successes, failures) = if (assetError == null) {
                    successCount.incrementAndGet() to failureCount.get()
                } else {
                    failureCount.incrementAndGet() to successCount.get()
                }
                if (successes + failures == globalBytesTotal) {
                    Log.d(TAG, " $successes/$globalBytesTotal file downloads succeeded.")
                }
            }
        }

        // The downloads' handle stages absorb their errors, so this callback's error branch fires
        // only if a handle stage itself throws.
        whenAllComplete(globalFutures).whenComplete { _, error ->
            if (error != null) {
                Log.e(TAG, "global future completed exceptionally with error: ${error.message}")
                future.completeExceptionally(error)
            } else {
                // Every asset must succeed. One failure out of 17 fails the whole global phase.
                if (successCount.get() == globalBytesTotal) {
                    // cache object creation
                    try {
                        // Throws NullPointerException when a required global URL has no cached
                        // path in urlToCacheMap.
                        setCachedGlobalAssetsObject()
                    } catch (e: NullPointerException) {
                        Log.e(TAG, "A global asset required for AR did not download properly")
                        e.printStackTrace()

                        // The whole cache is invalidated, so the next run downloads again instead
                        // of reusing files that may be incomplete.
                        cacheService.invalidate()

                        future.completeExceptionally(Throwable("NullPointerException error in setCachedGlobalAssetsObject"))
                        return@whenComplete
                    }

                    listener.onComplete()
                    future.complete(experienceObject)
                } else {
                    future.completeExceptionally(Throwable("Download error in ${listener.logName}"))
                }
            }
        }
        return future
    }

    /**
     * Downloads one moment's assets in parallel. On success it marks the matching ARMoment as
     * loaded on the main thread. A null moment, which is the case for the SELFIE_CAM intent,
     * completes at once with null.
     */
    private fun fetchMomentAssets(
        arMomentJSON: ARMomentJSON,
        momentAssets: MomentAssets?,
        executorService: ExecutorService,
        listener: CompletionListener,
        canceledReference: VolatileBoolReference
    ): CompletableFuture<MomentAssets?> {
        val future = CompletableFuture<MomentAssets?>()
        if (momentAssets == null) {
            future.complete(momentAssets)
            return future
        }

        val successCount = AtomicInteger(0)
        val failureCount = AtomicInteger(0)
        val momentBytesRead = AtomicLong(0)
        val momentBytesTotal = momentAssets.assets.size
        // Moment ids come from the same JSON through buildExperienceFromJson, so there is at least
        // one match. If ids repeat, the first match is used.
        val matchingMoments = mutableListOf<ARMoment>()
        arMomentJSON.arMoments.forEach {
            if (it.id == momentAssets.id) matchingMoments.add(it)
        }
        val momentObject = matchingMoments[0]
        val momentProgressCallblock: (Float, Long) -> Unit = { _, bytesDelta ->
            momentBytesRead.addAndGet(bytesDelta)
        }

        val momentFutures = momentAssets.assets.map { asset ->
            val fileName = asset.asset.downloadUrl // for loggging
            downloadAsset(
                asset,
                executorService,
                momentProgressCallblock,
                listener,
                canceledReference
            ).handle { _, assetError ->
                if (assetError == null) {
                    Log.d(TAG, "File success: $fileName")
                } else {
                    if (assetError is CancellationException)
                        listener.onCancelled()
                    else
                        listener.onAssetDownloadError(
                            fileName,
                            assetError
                        )
                }
                val (successes, failures) = if (assetError == null) {
                    successCount.incrementAndGet() to failureCount.get()
                } else {
                    failureCount.incrementAndGet() to successCount.get()
                }
                if (assetError == null) {
                    // Progress is posted to the main thread as successes over the asset count. For
                    // example, 2 of 6 gives 0.333. Failures never raise the value.
                    mainHandler.post {
                        momentObject.progress = successes.toFloat() / momentBytesTotal
                    }
                }
                if (successes + failures == momentBytesTotal) {
                    Log.d(TAG, " $successes/$momentBytesTotal file downloads succeeded.")
                }
            }
        }

        whenAllComplete(momentFutures).whenComplete { _, error ->
            if (error != null) {
                Log.e(TAG, "moment future completed exceptionally with error: ${error.message}")
                future.completeExceptionally(error)
            } else {
                // All assets must succeed. Only then is loaded set, posted to the main thread, and
                // the future completed with the moment.
                if (successCount.get() == momentBytesTotal) {
                    mainHandler.post { momentObject.loaded = true }
                    future.complete(momentAssets)
                } else {
                    future.completeExceptionally(Throwable("Download error in ${listener.logName}"))
                }
            }
        }
        return future
    }

    /**
     * Downloads one moment, records the outcome, moves the shared index forward, and calls itself
     * from the completion callback for the next moment. This keeps at most one moment downloading
     * at a time. The last callback completes asyncMomentsFuture.
     */
    private fun fetchMomentAssetsRecursive(
        experienceObject: Experience,
        arMomentJSON: ARMomentJSON,
        momentAssets: MomentAssets,
        executorService: ExecutorService,
        listener: CompletionListener,
        canceledReference: VolatileBoolReference
    ) {
        // The count of moments, not of assets. It is compared against the shared moment success
        // and failure counters.
        val momentCount = asyncMomentAssetsList!!.size

        fetchMomentAssets(
            arMomentJSON,
            momentAssets,
            executorService,
            listener,
            canceledReference
        ).handle { _, assetError ->
            if (assetError == null) {
                Log.d(TAG, " Moment assets download success: ${momentAssets.id}")
            } else {
                Log.e(TAG, "Moment assets download error. Message: ${assetError.toString()} ")
            }
            // Counts whole moments. A moment whose asset download failed lands in
            // asyncFailureCount.
            val (successes, failures) = if (assetError == null) {
                asyncSuccessCount.incrementAndGet() to asyncFailureCount.get()
            } else {
                asyncFailureCount.incrementAndGet() to asyncSuccessCount.get()
            }
            if (successes + failures == momentCount) {
                Log.d(TAG, " $successes/$momentCount file downloads succeeded.")
            }

        }.whenComplete { _, futureError ->
            if (futureError != null) {
                // The handle stage above rethrows nothing, so futureError is non-null only when
                // that stage itself throws.
                asyncFutureErrors.add(Pair(futureError, asyncMomentIndex.get()))
            }

            // increment our index
            val nextMomentIndex =
                asyncMomentIndex.incrementAndGet()
            // Finishes once the index passes the last moment. For example, with 4 moments, the
            // index reaches 4, which is greater than 3. If only 3 of them succeeded, the future
            // completes exceptionally.
            if (nextMomentIndex > asyncMomentAssetsList!!.size - 1) {
                // check if we are done
                if (asyncSuccessCount.get() == momentCount) {
                    listener.onComplete()
                    asyncMomentsFuture.complete(experienceObject)
                } else {
                    Log.e(TAG, "ASYNC download finished with errors. ${asyncSuccessCount.get()} / $momentCount moments downloaded")
                    asyncMomentsFuture.completeExceptionally(Throwable("Async download finished with errors"))
                }
            } else {
                // if not then recursively process the
                // next moment asset in the list
                fetchMomentAssetsRecursive(
                    experienceObject,
                    arMomentJSON,
                    asyncMomentAssetsList!![nextMomentIndex],
                    executorService,
                    listener,
                    canceledReference
                )
            }
        }
    }

    // We're still waiting on ALL of the moments, but we're
    // downloading them in a serial order. So as to limit the number of
    // threads needed to perform the work, we'll use an indexed
    // AtomicInt and a recursive function to download the moments in place of
    // the whenAllComplete used by fetchAllMomentAssets. The future structure is preserved for
    // code convenience
    private fun fetchAllMomentAssetsPriority(
        experienceObject: Experience,
        arMomentJSON: ARMomentJSON,
        executorService: ExecutorService,
        listener: CompletionListener,
        canceledReference: VolatileBoolReference
    ): CompletableFuture<Experience> {
        // asyncFutureErrors collects the errors of failed moment futures,
        // used to construct an informative error message
        // in moment order at completion
        asyncMomentAssetsList = experienceObject.momentAssets
        // These are fields, not locals, because fetchMomentAssetsRecursive reads them from its
        // callbacks. Each call starts them fresh.
        asyncMomentIndex = AtomicInteger(0)
        asyncSuccessCount = AtomicInteger(0)
        asyncFailureCount = AtomicInteger(0)
        asyncMomentsFuture = CompletableFuture()
        asyncFutureErrors = mutableListOf()

        // A null or empty list completes at once. For example, a JSON with one moment under the
        // HOLOMOJI intent leaves no remaining moments.
        if (asyncMomentAssetsList.isNullOrEmpty()) {
            asyncMomentsFuture.complete(experienceObject)
        } else {
            fetchMomentAssetsRecursive(
                experienceObject,
                arMomentJSON,
                asyncMomentAssetsList!![asyncMomentIndex.get()],
                executorService,
                listener,
                canceledReference
            )
        }
        return asyncMomentsFuture
    }

    // Used in the case that async prioritization is disabled
    private fun fetchAllMomentAssets(
        experienceObject: Experience,
        arMomentJSON: ARMomentJSON,
        executorService: ExecutorService,
        listener: CompletionListener,
        canceledReference: VolatileBoolReference
    ): CompletableFuture<Experience> {
        // Parallel counterpart of fetchAllMomentAssetsPriority. Every remaining moment starts at
        // once and the phase succeeds only if all of them do.
        val momentAssetsObjects = experienceObject.momentAssets
        val future = CompletableFuture<Experience>()

        if (momentAssetsObjects.isNullOrEmpty()) {
            future.complete(experienceObject)
            return future
        }

        val successCount = AtomicInteger(0)
        val failureCount = AtomicInteger(0)
        val momentBytesRead = AtomicLong(0)
        val momentCount = momentAssetsObjects.size

        // Each moment's handle stage logs and counts its result without rethrowing, so
        // whenAllComplete waits for all moments even when some of them fail.
        val allMomentsFuturesList =
            momentAssetsObjects.map { moment ->
                fetchMomentAssets(
                    arMomentJSON,
                    moment,
                    executorService,
                    listener,
                    canceledReference
                )
                    .handle { _, assetError ->

                        if (assetError == null) {
                            Log.d(TAG, " Moment assets download success: ${moment.id}")
                        } else {
                            Log.e(TAG, "Moment assets download error. Message: ${assetError.toString()} ")
                        }
                        val (successes, failures) = if (assetError == null) {
                            successCount.incrementAndGet() to failureCount.get()
                        } else {
                            failureCount.incrementAndGet() to successCount.get()
                        }
                        if (successes + failures == momentCount) {
                            Log.d(TAG, " $successes/$momentCount file downloads succeeded.")
                        }

                    }
            }
        whenAllComplete(allMomentsFuturesList).whenComplete { _, error ->
            if (error != null) {
                Log.e(TAG, "all moments future completed exceptionally with error: ${error.message}")
                future.completeExceptionally(error)
            } else {
                // One failed moment fails the whole phase, even though the other moments are
                // already cached.
                if (successCount.get() == momentCount) {
                    listener.onComplete()
                    future.complete(experienceObject)
                } else {
                    future.completeExceptionally(Throwable("Download error in ${listener.logName}"))
                }
            }
        }
        return future
    }

    /**
     * A cache hit completes at once with the cached file. Otherwise the file downloads to a temp
     * file, and the path that cacheService.put returns becomes the cached path. Both paths count
     * toward progress and record the URL in urlToCacheMap.
     */
    private fun downloadAsset(
        assetObject: AssetInfo,
        executor: ExecutorService,
        onProgress: (Float, Long) -> Unit,
        listener: CompletionListener,
        canceled: VolatileBoolReference
    ): CompletableFuture<Unit> {
        val asset = assetObject.asset
        // A random name per call means parallel downloads into the same folder never share a temp
        // file.
        val fName = UUID.randomUUID().toString()
        val tempFile = File(cacheFolder, fName)
        val cached = cacheService.fetch(0, asset)
        val pathId =
            if (cached != null) {
                Log.d(TAG, "${asset.fileName} File Extracted From Cache: ${asset.fileLocation}")
                // A cache hit counts toward progress the same way a finished download does.
                val assetCount = assetsDownloaded.incrementAndGet()
                listener.onProgress(
                    asset.downloadUrl,
                    assetCount,
                    totalAssetsToDownload.get()
                )
                // The key is the download URL, which is what getFileNameFromUrl and
                // getCachedMomentAssets look up later.
                urlToCacheMap.put(assetObject.asset.downloadUrl, cached.absolutePath)
                CompletableFuture.completedFuture(cached)
            } else {
                asset.fetchState = FetchState.Fetching
                // The progress callback turns the processed and total sizes into a clamped
                // fraction and passes the chunk size as the byte delta. For example, 512 of 2048
                // gives 0.25.
                downloadService.downloadFileAsync(
                    asset.downloadUrl,
                    tempFile,
                    asset.retryCount,
                    executor,
                    { chunkSize, processedSize, totalSize ->
                        onProgress(clampedPercentOf(processedSize, totalSize), chunkSize)
                    },
                    canceled
                ).thenApplyAsync { file ->
                    val assetCount = assetsDownloaded.incrementAndGet()
                    listener.onProgress(
                        asset.downloadUrl,
                        assetCount,
                        totalAssetsToDownload.get()
                    )
                    // The path stored in the map is the one put returns, not the temp file's path.
                    val cachedFile = cacheService.put(file, asset)
                    urlToCacheMap.put(assetObject.asset.downloadUrl, cachedFile.absolutePath)


                    cachedFile
                }
            }
        // Sets the final fetchState on each asset. On failure it deletes the temp file unless the
        // error is FileNotFoundException, then rethrows, so the caller's handle stage sees the
        // error.
        return pathId.handle { file, error ->
            if (error == null && file != null) {
                assetObject.asset.fetchState = FetchState.Fetched(file)
            } else {
                assetObject.asset.fetchState = FetchState.NotAvailable
                if (error !is FileNotFoundException) {
                    tempFile.delete()
                }
                // A null file with no error is also reported as a FileNotFoundException for the
                // asset's location.
                throw (error ?: FileNotFoundException(assetObject.asset.fileLocation))
            }
        }
    }

    /**
     * Logs every URL-to-path pair, including the capture keys.
     */
    private fun printUrlMap() {
        for ((key, value) in urlToCacheMap) {
            Log.d(TAG, key + " maps to: " + value)
        }
    }
    // endregion

    // region build cache boilerplate
    private fun getArMomentsAsync(
        url: String,
        onErrorCallback: () -> Unit,
        executorService: ExecutorService?
    ): CompletableFuture<ARMomentJSON?> {
        // With no executor given, the request runs on the request library's default executor.
        val executor = executorService ?: BaseRequest.defaultExecutor
        val result = StringDataRequest(url, 3)
            .executeAsync(executor)
            .thenApplyAsync { response ->
                Log.d(TAG, "API Response: $response")
                // Decoding runs on the common pool, because thenApplyAsync is called without an
                // executor.
                getArMomentsJsonFromString(response, onErrorCallback)
            }
            .exceptionally { e ->
                if (e is MalformedURLException) {
                    Log.e(TAG, "Malformed URL")
                    onErrorCallback()
                }
                if (e is JSONException || e is UnsupportedEncodingException) {
                    Log.e(TAG, "JSONException or UnsupportedEncodingException")
                    onErrorCallback()
                } else {
                    Log.e(TAG, "getArMomentsAsync failed: ${e.message} ")
                    onErrorCallback()
                }
                // Every failure becomes a null result after the error callback runs, so callers
                // detect failure by null rather than by an exceptional future.
                null
            }
        return result
    }

    private fun getArMomentsJsonFromString(
        jsonString: String,
        onErrorCallback: () -> Unit
    ): ARMomentJSON? {
        return try {
            // On success, globalAssetsUrls is stored as a side effect. setCachedGlobalAssetsObject
            // relies on it after the global downloads finish.
            val arMomentsJSON = getARMomentsSerializer().decodeFromString<ARMomentJSON>(jsonString)
            globalAssetsUrls = arMomentsJSON.globalAssets
            return arMomentsJSON
        } catch (e: Throwable) {
            Log.e(TAG, "getArMoments failed: ${e.message} ")
            onErrorCallback()
            null
        }
    }

    /**
     * Returns the cached path, not just a file name. It returns null when the URL has not been
     * fetched or taken from the cache in this process.
     */
    private fun getFileNameFromUrl(assetUrl: String): String? {
        return urlToCacheMap[assetUrl]
    }

    /**
     * Builds GlobalAssetsInfo from the cached paths of the global URLs. Any required URL with no
     * path throws through its !!, and fetchGlobalAssets turns that into a failed global phase.
     */
    @Throws(NullPointerException::class)
    private fun setCachedGlobalAssetsObject() {
        // Lite assets can be null
        val holomojiLiteProjectorModelName = globalAssetsUrls.holomojiLiteProjectorModel?.let {
            // A lite URL that is null or empty gives a null path instead of failing. This matches
            // getGlobalAssetsListFromJson, which skips such URLs.
            if(it.isNotEmpty()) getFileNameFromUrl(it) else null
        }
        val holomojiLiteVideoModelName = globalAssetsUrls.holomojiLiteVideoModel?.let {
            if(it.isNotEmpty()) getFileNameFromUrl(it) else null
        }

        val jumbotronRingsModelName =
            getFileNameFromUrl(globalAssetsUrls.jumbotronRingsModel)!!

        val lightProbeName =
            getFileNameFromUrl(globalAssetsUrls.lightProbe)!!

        val fieldRippleFXVideoName =
            getFileNameFromUrl(globalAssetsUrls.fieldRippleVideoTexture)!!

        val fieldSpotlightModelName =
            getFileNameFromUrl(globalAssetsUrls.fieldSpotlightModel)!!

        val brandingTextureName =
            getFileNameFromUrl(globalAssetsUrls.brandingImage)!!

        val headerEffectsStaticName =
            getFileNameFromUrl(globalAssetsUrls.headerEffectsStatic)!!

        val homeFancamVideoTextureName =
            getFileNameFromUrl(globalAssetsUrls.homeFancamVideoTexture)!!

        val awayFancamVideoTextureName =
            getFileNameFromUrl(globalAssetsUrls.awayFancamVideoTexture)!!

        val logoAwayTeamName =
            getFileNameFromUrl(globalAssetsUrls.logoAwayTeam)!!

        val watermarkAwayTeamName =
            getFileNameFromUrl(globalAssetsUrls.watermarkAwayTeam)!!

        val logoHomeTeamName =
            getFileNameFromUrl(globalAssetsUrls.logoHomeTeam)!!

        val watermarkHomeTeamName =
            getFileNameFromUrl(globalAssetsUrls.watermarkHomeTeam)!!

        val flameSpritesheetName =
            getFileNameFromUrl(globalAssetsUrls.flameSpritesheet)!!

        val permissionsExplainerVideoName =
            getFileNameFromUrl(globalAssetsUrls.permissionsExplainerVideo)!!

        val selfiecamExplainerVideoName =
            getFileNameFromUrl(globalAssetsUrls.selfiecamExplainerVideo)!!

        // The arguments are positional, so their order must match the GlobalAssetsInfo
        // constructor.
        globalAssetsCachedPaths = GlobalAssetsInfo(
            jumbotronRingsModelName,
            lightProbeName,
            fieldRippleFXVideoName,
            fieldSpotlightModelName,
            brandingTextureName,
            headerEffectsStaticName,
            homeFancamVideoTextureName,
            awayFancamVideoTextureName,
            logoAwayTeamName,
            watermarkAwayTeamName,
            logoHomeTeamName,
            watermarkHomeTeamName,
            flameSpritesheetName,
            permissionsExplainerVideoName,
            selfiecamExplainerVideoName,
            holomojiLiteProjectorModelName,
            holomojiLiteVideoModelName
        )
    }

    /**
     * Valid only after a successful global phase. Before that, the lateinit field throws.
     */
    val cachedGlobalAssets: GlobalAssetsInfo
        get() = globalAssetsCachedPaths

    /**
     * Picks the first moment and the order of the rest from entryIntent. With moments m0 to m4,
     * HOLOMOJI gives first m0 then m1 to m4, WIN_PROBABILITY gives first m4 then m0 to m3, and
     * SELFIE_CAM gives no moments. first() and last() throw on an empty moment list.
     */
    private fun buildExperienceFromJson(arMomentJSON: ARMomentJSON): Experience {
        val globalAssets = GlobalAssets(
            assets = getGlobalAssetsListFromJson(
                arMomentJSON,
                cacheFolder.absolutePath
            ).map { AssetInfo(asset = it, remoteModifiedDate = null, totalSize = null) }
                .toMutableList(), totalSize = null
        )

        if (this.entryIntent == EntryIntent.HOLOMOJI.value) {
            return Experience(
                globalAssets,
                getMomentAssetsFromJson(
                    arMomentJSON.arMoments.first()
                ),
                arMomentJSON.arMoments.subList(1, arMomentJSON.arMoments.lastIndex + 1).map {
                    getMomentAssetsFromJson(
                        it
                    )
                }.toMutableList()
            )
        } else if (this.entryIntent == EntryIntent.WIN_PROBABILITY.value) {
            return Experience(
                globalAssets,
                getMomentAssetsFromJson(
                    arMomentJSON.arMoments.last()
                ),
                arMomentJSON.arMoments.subList(0, arMomentJSON.arMoments.lastIndex).map {
                    getMomentAssetsFromJson(
                        it
                    )
                }.toMutableList()
            )
        } else if (this.entryIntent == EntryIntent.SELFIE_CAM.value) {
            return Experience(globalAssets, null, null)
        } else {
            // The default used when no big play matches, which gives the same order as HOLOMOJI.
            var firstProcessedMoment: ARMoment = arMomentJSON.arMoments.first()

            // any other entry intent is the play id of a big play to show first
            val highlightMoments = arMomentJSON.arMoments.filter { it is BigPlayMoment && it.data.play.playId.toInt() == this.entryIntent }
            val remainingMoments: List<ARMoment>

            // The first BigPlayMoment whose play id equals entryIntent goes first. Every moment
            // sharing its id is left out of the rest.
            if (!highlightMoments.isNullOrEmpty()) {
                firstProcessedMoment = highlightMoments.first()
                remainingMoments = arMomentJSON.arMoments.filter { it.id != firstProcessedMoment.id }
            }
            else {
                // No matching play, so the list starts at the second moment, as for HOLOMOJI.
                remainingMoments = arMomentJSON.arMoments.subList(1, arMomentJSON.arMoments.lastIndex + 1)
            }

            return Experience(
                globalAssets,
                getMomentAssetsFromJson(firstProcessedMoment),
                remainingMoments.map {
                    getMomentAssetsFromJson(
                        it
                    )
                }.toMutableList()
            )
        }
    }

    /**
     * Always lists the upper card, lower card and header models. Each lite adds 3 more files, so a
     * big play or top player moment has up to 6 assets and a win probability moment has up to 9.
     */
    private fun getMomentAssetsFromJson(arMoment: ARMoment): MomentAssets {
        val assetList = mutableListOf<AssetInfo>()
        // The MomentAssets holds the same list object, so the adds below appear in it.
        val modelsList =
            MomentAssets(
                arMoment.id,
                assetList,
                null
            )
        val upperCard = AssetInfo(
            asset = Asset(
                arMoment.assets.upperCardModel,
                cacheFolder.absolutePath,
                null
            ), remoteModifiedDate = null, totalSize = null
        )
        val lowerCard = AssetInfo(
            asset = Asset(
                arMoment.assets.lowerCardModel,
                cacheFolder.absolutePath,
                null
            ), remoteModifiedDate = null, totalSize = null
        )
        val header = AssetInfo(
            asset = Asset(
                arMoment.assets.headerModel,
                cacheFolder.absolutePath,
                null
            ), remoteModifiedDate = null, totalSize = null
        )

        assetList.add(upperCard)
        assetList.add(lowerCard)
        assetList.add(header)

        when (arMoment) {
            is BigPlayMoment, is TopPlayerMoment -> {
                arMoment.assets.associatedHolomojiLite?.let { holomojiLite ->
                    val meshModel = AssetInfo(
                        asset = Asset(
                            holomojiLite.path + "meshes/intro_fx_mesh.glb",
                            cacheFolder.absolutePath,
                            arMoment.id
                        ), remoteModifiedDate = null, totalSize = null
                    )
                    val positionTexture = AssetInfo(
                        asset = Asset(
                            holomojiLite.path + "textures/vat_intro_fx_pos.png",
                            cacheFolder.absolutePath,
                            arMoment.id
                        ), remoteModifiedDate = null, totalSize = null
                    )
                    val sidebySideVideo = AssetInfo(
                        asset = Asset(
                            holomojiLite.path + "textures/sidebyside.mp4",
                            cacheFolder.absolutePath,
                            arMoment.id
                        ), remoteModifiedDate = null, totalSize = null
                    )

                    assetList.add(meshModel)
                    assetList.add(positionTexture)
                    assetList.add(sidebySideVideo)
                }
            }
            is WinProbabilityMoment -> {
                arMoment.assets.homeTeamAssociatedHolomojiLite?.let { holomojiLite ->
                    val meshModel = AssetInfo(
                        asset = Asset(
                            holomojiLite.path + "meshes/intro_fx_mesh.glb",
                            cacheFolder.absolutePath,
                            arMoment.id
                        ), remoteModifiedDate = null, totalSize = null
                    )
                    val positionTexture = AssetInfo(
                        asset = Asset(
                            holomojiLite.path + "textures/vat_intro_fx_pos.png",
                            cacheFolder.absolutePath,
                            arMoment.id
                        ), remoteModifiedDate = null, totalSize = null
                    )
                    val sidebySideVideo = AssetInfo(
                        asset = Asset(
                            holomojiLite.path + "textures/sidebyside.mp4",
                            cacheFolder.absolutePath,
                            arMoment.id
                        ), remoteModifiedDate = null, totalSize = null
                    )

                    assetList.add(meshModel)
                    assetList.add(positionTexture)
                    assetList.add(sidebySideVideo)
                }

                arMoment.assets.awayTeamAssociatedHolomojiLite?.let { holomojiLite ->
                    val meshModel = AssetInfo(
                        asset = Asset(
                            holomojiLite.path + "meshes/intro_fx_mesh.glb",
                            cacheFolder.absolutePath,
                            arMoment.id
                        ), remoteModifiedDate = null, totalSize = null
                    )
                    val positionTexture = AssetInfo(
                        asset = Asset(
                            holomojiLite.path + "textures/vat_intro_fx_pos.png",
                            cacheFolder.absolutePath,
                            arMoment.id
                        ), remoteModifiedDate = null, totalSize = null
                    )
                    val sidebySideVideo = AssetInfo(
                        asset = Asset(
                            holomojiLite.path + "textures/sidebyside.mp4",
                            cacheFolder.absolutePath,
                            arMoment.id
                        ), remoteModifiedDate = null, totalSize = null
                    )

                    assetList.add(meshModel)
                    assetList.add(positionTexture)
                    assetList.add(sidebySideVideo)
                }
            }
        }

        return modelsList
    }

    /**
     * Maps a moment's URLs to cached paths through urlToCacheMap. The three card models must
     * already be cached, or the !! throws. Lite paths come back null when they were never fetched.
     */
    fun getCachedMomentAssets(arMoment: ARMoment): AssetsInfo {
        val associatedHolomojiLite = arMoment.assets.associatedHolomojiLite?.let {
            HolomojiLiteInfo(
                it.path,
                it.speed,
                it.metaData,
                getFileNameFromUrl(it.path + "meshes/intro_fx_mesh.glb"),
                getFileNameFromUrl(it.path + "textures/vat_intro_fx_pos.png"),
                getFileNameFromUrl(it.path + "textures/sidebyside.mp4")
            )
        }
        val homeTeamAssociatedHolomojiLite = arMoment.assets.homeTeamAssociatedHolomojiLite?.let {
            HolomojiLiteInfo(
                it.path,
                it.speed,
                it.metaData,
                getFileNameFromUrl(it.path + "meshes/intro_fx_mesh.glb"),
                getFileNameFromUrl(it.path + "textures/vat_intro_fx_pos.png"),
                getFileNameFromUrl(it.path + "textures/sidebyside.mp4")
            )
        }
        val awayTeamAssociatedHolomojiLite = arMoment.assets.awayTeamAssociatedHolomojiLite?.let {
            HolomojiLiteInfo(
                it.path,
                it.speed,
                it.metaData,
                getFileNameFromUrl(it.path + "meshes/intro_fx_mesh.glb"),
                getFileNameFromUrl(it.path + "textures/vat_intro_fx_pos.png"),
                getFileNameFromUrl(it.path + "textures/sidebyside.mp4")
            )
        }
        return AssetsInfo(
            getFileNameFromUrl(arMoment.assets.headerModel)!!,
            getFileNameFromUrl(arMoment.assets.upperCardModel)!!,
            getFileNameFromUrl(arMoment.assets.lowerCardModel)!!,
            null,
            null,
            null,
            associatedHolomojiLite,
            homeTeamAssociatedHolomojiLite,
            awayTeamAssociatedHolomojiLite
        )
    }

    /**
     * Lists the 15 required global assets in a fixed order, plus up to 2 optional lite assets. The
     * download order does not affect the cached paths, which are looked up by URL.
     */
    private fun getGlobalAssetsListFromJson(
        arMomentJSON: ARMomentJSON,
        fileLocation: String
    ): ArrayList<Asset> {
        val tempAssetList = ArrayList<Asset>()
        val arMomentGlobalAssets = arMomentJSON.globalAssets

        val jumbotronRings = Asset(
            arMomentGlobalAssets.jumbotronRingsModel,
            fileLocation,
            null
        )

        val headerEffectsStatic = Asset(
            arMomentGlobalAssets.headerEffectsStatic,
            fileLocation,
            null
        )

        val lightProbe = Asset(
            arMomentGlobalAssets.lightProbe,
            fileLocation,
            null
        )

        val fieldFX = Asset(
            arMomentGlobalAssets.fieldRippleVideoTexture,
            fileLocation,
            null
        )

        val fieldSpotlight = Asset(
            arMomentGlobalAssets.fieldSpotlightModel,
            fileLocation,
            null
        )

        val brandingImage = Asset(
            arMomentGlobalAssets.brandingImage,
            fileLocation,
            null
        )

        val homeFancamVideo = Asset(
            arMomentGlobalAssets.homeFancamVideoTexture,
            fileLocation,
            null
        )

        val awayFancamVideo = Asset(
            arMomentGlobalAssets.awayFancamVideoTexture,
            fileLocation,
            null
        )

        val logoAwayTeam = Asset(
            arMomentGlobalAssets.logoAwayTeam,
            fileLocation,
            null
        )

        val watermarkAwayTeam = Asset(
            arMomentGlobalAssets.watermarkAwayTeam,
            fileLocation,
            null
        )

        val logoHomeTeam = Asset(
            arMomentGlobalAssets.logoHomeTeam,
            fileLocation,
            null
        )

        val watermarkHomeTeam = Asset(
            arMomentGlobalAssets.watermarkHomeTeam,
            fileLocation,
            null
        )

        val flameEffectSpriteSheet = Asset(
            arMomentGlobalAssets.flameSpritesheet,
            fileLocation,
            null
        )

        val selfiecamExplainerVideo = Asset(
            arMomentGlobalAssets.selfiecamExplainerVideo,
            fileLocation,
            null
        )

        val permissionsExplainerVideo = Asset(
            arMomentGlobalAssets.permissionsExplainerVideo,
            fileLocation,
            null
        )

        // Holomoji Lite assets can be empty
        val holomojiLiteProjectorModel = arMomentGlobalAssets.holomojiLiteProjectorModel
        // A null or empty URL leaves the asset out, so no download is attempted for it.
        val holomojiLiteProjectorModelAsset = if(!holomojiLiteProjectorModel.isNullOrEmpty()) {
            Asset(
                holomojiLiteProjectorModel,
                fileLocation,
                null
            )
        } else { null }

        val holomojiLiteVideoModel = arMomentGlobalAssets.holomojiLiteVideoModel
        val holomojiLiteVideoAsset = if(!holomojiLiteVideoModel.isNullOrEmpty()) {
            Asset(
                holomojiLiteVideoModel,
                fileLocation,
                null
            )
        } else { null }

        tempAssetList.add(jumbotronRings)
        tempAssetList.add(headerEffectsStatic)
        tempAssetList.add(fieldFX)
        tempAssetList.add(lightProbe)
        tempAssetList.add(fieldSpotlight)
        tempAssetList.add(brandingImage)
        tempAssetList.add(homeFancamVideo)
        tempAssetList.add(awayFancamVideo)
        tempAssetList.add(logoAwayTeam)
        tempAssetList.add(watermarkAwayTeam)
        tempAssetList.add(logoHomeTeam)
        tempAssetList.add(watermarkHomeTeam)
        tempAssetList.add(flameEffectSpriteSheet)
        tempAssetList.add(selfiecamExplainerVideo)
        tempAssetList.add(permissionsExplainerVideo)
        if(null != holomojiLiteProjectorModelAsset) tempAssetList.add(holomojiLiteProjectorModelAsset)
        if(null != holomojiLiteVideoAsset) tempAssetList.add(holomojiLiteVideoAsset)

        return tempAssetList
    }

    /**
     * allOf completes once every future is done, so get() does not block here. If any future
     * failed, the mapping step is skipped and the returned future fails too.
     */
    private fun <T> whenAllComplete(futures: Collection<CompletableFuture<T>>):
            CompletableFuture<List<T>> {
        return CompletableFuture
            .allOf(*futures.toTypedArray())
            .thenApply { futures.map { it.get() } }
    }
    // endregion

    // region utilities
    internal fun clampedPercentOf(current: Long, total: Long): Float {
        // Division by a zero total is not guarded. For example, 5 over 0 gives Infinity and
        // returns 1f, while 0 over 0 gives NaN, which fails both comparisons and is returned as
        // NaN.
        val percent = current.toFloat() / total
        return when {
            percent > 1 -> 1f
            percent < 0 -> 0f
            else -> percent
        }
    }

    /**
     * Copies each file listed under the given bundled asset folder into the shared cache root,
     * keeping only the file names. One file's copy error is logged and the loop goes on to the
     * next file.
     */
    private fun copyAssetFolderContentsToCache(folder: String) {
        val assets = appContext.assets
        val appCache = File(appContext.externalCacheDir, HolomojiFragment.CACHE_FOLDER)

        try {
            val assetFileList = assets.list(folder)

            // Iterate through the list of asset files and copy each one to the cache directory
            for (assetFileName in assetFileList!!) {
                try {
                    val inputStream: InputStream = assets.open("$folder/$assetFileName")
                    // Only the file name is kept, so subfolders are not recreated, and same-named
                    // files from different folders map to one cache file.
                    val cacheFile = File(appCache, assetFileName)

                    // Only copy if the file doesn't already exist in the cache directory to avoid unnecessary overwrites.
                    if (!cacheFile.exists()) {
                        val outputStream = FileOutputStream(cacheFile)
                        inputStream.copyTo(outputStream)
                        // The input stream is closed only on this branch, after the copy has
                        // finished. The output is flushed before it is closed.
                        inputStream.close()
                        outputStream.flush()
                        outputStream.close()
                    }
                } catch (e: IOException) {
                    // Handle file copy error
                    Log.e(TAG, "Failed to copy asset file: $assetFileName", e)
                }
            }
            Log.d(TAG, "Contents of folder: '${folder}' copied from assets to cache.")
        } catch (e: IOException) {
            // Handle error when getting the asset file list
            Log.e(TAG, "Failed to get asset file list.", e)
        }
    }
    // endregion
}
