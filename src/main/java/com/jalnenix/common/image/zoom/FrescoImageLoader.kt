/*
 * Loads images through Fresco and hands the caller the encoded image file on disk, not a decoded
 * bitmap. A request whose file already exists is answered at once. Otherwise a CacheHook is added
 * to a shared list and an encoded fetch starts. The disk-cache listener installed by init sends
 * write events to onCached. onCached matches hooks by cache key and posts finish plus the file or
 * the error to the main thread. Subscriber reports progress and fetch failures.
 * unsubscribeCallback flags hooks as canceled so that runnables already posted do nothing. init
 * must run before instance is first read.
 */
package com.jalnenix.common.image.zoom

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import com.facebook.binaryresource.FileBinaryResource
import com.facebook.cache.common.CacheEvent
import com.facebook.cache.common.CacheEventListener
import com.facebook.cache.common.CacheKey
import com.facebook.cache.common.NoOpCacheEventListener
import com.facebook.cache.disk.DiskCacheConfig
import com.facebook.common.memory.PooledByteBuffer
import com.facebook.common.references.CloseableReference
import com.facebook.datasource.BaseDataSubscriber
import com.facebook.datasource.DataSource
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory
import com.facebook.imagepipeline.core.DefaultExecutorSupplier
import com.facebook.imagepipeline.core.ImagePipelineConfig
import com.facebook.imagepipeline.core.ImagePipelineFactory
import com.facebook.imagepipeline.request.ImageRequest
import timber.log.Timber
import java.io.File
import java.io.FileNotFoundException
import java.util.concurrent.CopyOnWriteArrayList

class FrescoImageLoader private constructor() : ImageLoaderWithCallback {

    /**
     * instance is created lazily, so reading it before init throws here.
     */
    init {
        if (!initialized) {
            throw IllegalStateException("You must initialize FrescoImageLoader before you can use ZoomableImageView")
        }
    }

    override fun loadImage(uri: Uri, callback: ImageLoaderWithCallback.Callback) {
        val imageRequest = ImageRequest.fromUri(uri)

        if (imageRequest != null) {
            // The disk-cache write event carries this same encoded key, and onCached matches hooks
            // against it.
            val cacheKey = DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(imageRequest, false)
            val cacheFile: File = getCacheFile(imageRequest, cacheKey)
            // Either a cached entry or an existing source file counts as a hit, so no fetch or
            // hook is started.
            if (cacheFile.exists()) {
                callback.onLoadedTo(cacheFile)
            } else {
                callback.onStart()
                callback.onProgress(0f)

                // The hook is registered before the fetch starts, so a write event for this key
                // cannot arrive before there is a hook to receive it.
                val hook = CacheHook(imageRequest, cacheKey, callback).also { cacheListeners.add(it) }
                Fresco.getImagePipeline().fetchEncodedImage(imageRequest, true)
                    .subscribe(Subscriber(callback, hook, uri), executorSupplier.forBackgroundTasks())
            }
        } else {
            Timber.e("Can't create ImageRequest from Uri: $uri")
        }
    }

    override fun unsubscribeCallback(callback: ImageLoaderWithCallback.Callback) {
        // Every hook with this callback is removed and flagged, so runnables already posted for it
        // return early.
        cacheListeners.filter { it.callback == callback }.forEach {
            cacheListeners.remove(it)
            it.canceled = true
        }
    }

    override fun prefetch(uri: Uri) {
        Fresco.getImagePipeline().prefetchToDiskCache(ImageRequest.fromUri(uri), false)
    }

    /**
     * Returns the disk-cached file for the key if present, otherwise the request's source file
     */
    fun getCacheFile(imageRequest: ImageRequest, cacheKey: CacheKey): File {
        return when {
            // The resource must be non-null as well as keyed before it is cast to a file-backed
            // resource.
            mainFileCache.hasKey(cacheKey) && mainFileCache.getResource(cacheKey) != null -> {
                (mainFileCache.getResource(cacheKey) as FileBinaryResource).file
            }
            else -> imageRequest.sourceFile
        }
    }

    inner class CacheHook(
        private val request: ImageRequest,
        val cacheKey: CacheKey,
        internal val callback: ImageLoaderWithCallback.Callback
    ) {

        var loadedTime: Long? = null
        var canceled = false

        fun onCached(cacheEvent: CacheEvent) {
            mainThreadHandler.post {
                // Checked inside the posted runnable because unsubscribe may run after the post
                // but before it executes.
                if (canceled) return@post
                callback.onFinish()
                val exception = cacheEvent.exception
                if (exception == null) {
                    val file: File = getCacheFile(request, cacheKey)
                    if (file.exists()) {
                        callback.onLoadedTo(file)
                    } else {
                        // The write was reported but no file can be found for the key, so this is
                        // reported as a failure.
                        callback.onFail(FileNotFoundException("No cached image in $file"))
                    }
                } else {
                    callback.onFail(exception)
                }
            }
        }
    }

    inner class Subscriber(
        private val callback: ImageLoaderWithCallback.Callback,
        private val cacheHook: CacheHook,
        private val uri: Uri
    ) : BaseDataSubscriber<CloseableReference<PooledByteBuffer?>?>() {

        override fun onProgressUpdate(dataSource: DataSource<CloseableReference<PooledByteBuffer?>?>) {
            // Only updates for unfinished sources are forwarded, and completion arrives separately
            // through onCached.
            if (!dataSource.isFinished) {
                val progress = dataSource.progress
                mainThreadHandler.post {
                    if (!cacheHook.canceled) callback.onProgress(progress)
                }
            }
        }

        // defence from never ending "finish"
        override fun onNewResultImpl(dataSource: DataSource<CloseableReference<PooledByteBuffer?>?>) {
            // The arrival time lets onCached drop a stale hook, e.g. data at t=1000 ms, any later
            // cache event after t=3000 ms removes it.
            cacheHook.loadedTime = System.currentTimeMillis()
        }

        // If failed - we should stop wait for "finish" callback
        override fun onFailureImpl(dataSource: DataSource<CloseableReference<PooledByteBuffer?>?>) {
            Timber.w("Fail on loading $uri")
            // The hook is removed at once so that a later write event for this key cannot send a
            // second onFinish.
            cacheListeners.remove(cacheHook)
            mainThreadHandler.post {
                if (!cacheHook.canceled) {
                    callback.onFinish()

                    val throwable = dataSource.failureCause
                    // onFinish is always sent, and onFail only when a cause is present.
                    if (throwable != null) {
                        callback.onFail(throwable)
                    }
                }
            }
        }
    }

    /**
     * Sized by CPU count and used only to deliver Subscriber callbacks.
     */
    private val executorSupplier = DefaultExecutorSupplier(Runtime.getRuntime().availableProcessors())

    // Main disk cache that holds the encoded images
    private val mainFileCache by lazy {
        // Lazy because the pipeline factory exists only after Fresco.initialize.
        ImagePipelineFactory.getInstance().mainFileCache
    }

    /**
     * Changed from loader calls and from disk-cache listener callbacks, and the copy-on-write list
     * keeps iteration valid while removals happen.
     */
    private val cacheListeners = CopyOnWriteArrayList<CacheHook>()

    /**
     * All delivery to a Callback goes through this main-thread handler.
     */
    private val mainThreadHandler = Handler(Looper.getMainLooper())

    companion object : CacheEventListener by NoOpCacheEventListener.getInstance() {
        private const val MAX_MILISEC_TO_WAIT_CACHE = 2000

        val instance by lazy { FrescoImageLoader() }

        private var initialized = false

        fun init(
            context: Context,
            pipelineConfigurator: ImagePipelineConfig.Builder.() -> ImagePipelineConfig.Builder = { this }
        ): FrescoImageLoader {

            // Success and exception events both go to onCached, and CacheHook tells them apart by
            // the event's exception.
            val cacheListener: CacheEventListener = object : CacheEventListener by NoOpCacheEventListener.getInstance() {
                override fun onWriteSuccess(cacheEvent: CacheEvent) {
                    instance.onCached(cacheEvent)
                }

                override fun onWriteException(cacheEvent: CacheEvent) {
                    instance.onCached(cacheEvent)
                }
            }

            val frescoConfig = ImagePipelineConfig.newBuilder(context)
                .setMainDiskCacheConfig(
                    DiskCacheConfig.newBuilder(context)
                        .setCacheEventListener(cacheListener)
                        .build()
                )
                .run { pipelineConfigurator() }
                .build()

            Fresco.initialize(context, frescoConfig)
            initialized = true
            return instance
        }
    }

    fun onCached(cacheEvent: CacheEvent) {
        // Matched hooks are removed before they are notified, so each one receives the event only
        // once.
        cacheListeners.filter { it.cacheKey == cacheEvent.cacheKey }.let {
            cacheListeners.removeAll(it)
            it.forEach { it.onCached(cacheEvent) }
        }

        // remove listeners on Timeout
        val now = System.currentTimeMillis()
        // Only hooks whose data has already arrived expire, and hooks still waiting for their
        // first result are kept.
        val keysToRemoveList = cacheListeners.filter { it.loadedTime != null && now - MAX_MILISEC_TO_WAIT_CACHE > it.loadedTime!! }
        cacheListeners.removeAll(keysToRemoveList)
    }
}
