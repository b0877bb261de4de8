package com.torsano.activity

import com.torsano.loading.ImageLoadListener
import com.torsano.pager.PlaycardLoadCallback

/** The clip page's playcard load listener: hands the image's success or failure to [callback]. */
internal fun PlaycardLoadListener(callback: PlaycardLoadCallback): ImageLoadListener =
    ImageLoadListener(success = { callback.onSuccess() }, error = { callback.onError(it) })
