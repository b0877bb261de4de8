package com.torsano.loading

import coil.request.SuccessResult

/**
 * What a page does when LoadingManager.loadImage finishes: [success] gets Coil's result, [error] the
 * failure's message.
 */
class ImageLoadListener(
    val success: (SuccessResult) -> Unit,
    val error: (String?) -> Unit = {},
)
