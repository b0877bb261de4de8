/*
 * Lists the stages of asset management, covering downloads, readiness, errors and cancellation.
 */
package com.brasara.states

enum class AssetsManagerState {
    UNINITIALIZED, INITIALIZING, DOWNLOADING_JSON, DOWNLOADING_ASSETS, READY, ASYNC, ERROR, ASYNC_ERROR, CANCELED
}
