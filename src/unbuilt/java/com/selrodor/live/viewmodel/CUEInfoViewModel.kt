/*
 * Reveals the API key and messaging token only after a burst of taps. Each tap posts a timestamp,
 * and a switchMap adds it to that token's history. Once NEED_CLICKS taps fall within DELAY ms, it
 * clears the history and switches to a LiveData holding the token. Otherwise it switches to an
 * empty SingleLiveEvent, so nothing is shown.
 */
package com.selrodor.live.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.switchMap
import com.selrodor.live.iam.CUEInAppMessaging
import com.selrodor.live.repository.CUEStore
import com.selrodor.live.viewmodel.base.SingleLiveEvent

internal class CUEInfoViewModel : ViewModel() {

    companion object {

        /**
         * Only taps newer than DELAY ms are counted. Seven taps made 4000 ms apart in total pass
         * if checked at 4500 ms, but not at 6000 ms.
         */
        fun checkClicks(clicks: List<Long>): Boolean {
            val mapped = clicks.filter {
                System.currentTimeMillis() - it < DELAY
            }
            if (mapped.size >= NEED_CLICKS) {
                return true
            }
            return false
        }

        const val NEED_CLICKS = 7
        const val DELAY = 5000
    }

    val apiKey: MutableLiveData<String> by lazy {
        MutableLiveData<String>()
    }

    val versionClicks = mutableListOf<Long>()
    val fcmClicks = mutableListOf<Long>()

    val apiKeyClick = MutableLiveData<Long>()

    val apiKeyToken: LiveData<String> = apiKeyClick.switchMap {
        // Expired timestamps stay in the list and are only removed when a check succeeds.
        versionClicks.add(it)
        if (checkClicks(versionClicks)) {
            versionClicks.clear()
            apiKey.value = CUEStore.apiKey
            apiKey
        } else {
            SingleLiveEvent<String>()
        }
    }

    fun onCopyApiKeyToken() = apiKeyToken

    val fcmClick = MutableLiveData<Long>()

    val fcmToken: LiveData<String> = fcmClick.switchMap {
        fcmClicks.add(it)
        if (checkClicks(fcmClicks)) {
            fcmClicks.clear()
            CUEInAppMessaging.token
        } else {
            SingleLiveEvent<String>()
        }
    }

    fun onCopyFcmToken() = fcmToken

    fun apiKeyInfoClick() {
        // postValue lets this run off the main thread, and the switchMap runs once the value
        // reaches the main thread.
        apiKeyClick.postValue(System.currentTimeMillis())
    }

    fun fcmInfoClick() {
        fcmClick.postValue(System.currentTimeMillis())
    }
}
