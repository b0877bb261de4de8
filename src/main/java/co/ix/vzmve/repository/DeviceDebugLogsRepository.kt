/*
 * Uploads a string of device debug logs as a plain-text multipart file with a generated file name.
 * The upload goes through the Retrofit service built from the base repository's client.
 */
package co.ix.vzmve.repository

import android.content.Context
import android.net.Uri
import co.ix.vzmve.api.DeviceDebugLogsRestAPI
import co.ix.vzmve.model.DeviceDebugLogsResponse
import co.ix.vzmve.settings.VmcUserSettings
import co.ix.vzmve.util.CryptoUtils
import co.ix.vzmve.util.DateUtils
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody

private const val FILE_NAME_RANDOM_STR_LENGTH = 5

class DeviceDebugLogsRepository(context: Context, userSettings: VmcUserSettings, baseUrl: Uri): BaseRepository(context, userSettings, baseUrl) {

    private val service: DeviceDebugLogsRestAPI =
        retrofit.create(DeviceDebugLogsRestAPI::class.java)

    fun sendDeviceDebugLogs(logsString: String): Single<DeviceDebugLogsResponse> {
        val mediaType = "text/plain".toMediaTypeOrNull()
        val requestBody = logsString.toRequestBody(mediaType)

        // The embedded quotes end the part name so that a filename attribute follows it in the
        // part header; the trailing space is part of the key.
        val requestBodyMap = mapOf("file\"; filename=\"${generateFileName()}\" " to requestBody)

        // The request runs on the IO scheduler, and results are delivered on the Android main
        // thread.
        return service.sendDeviceDebugLogs(requestBodyMap)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Builds a name shaped as yearMonthDay-currentMillis-fiveRandomChars, so two uploads in the
     * same millisecond still differ unless the random parts collide.
     */
    private fun generateFileName(): String {
        val randomStr = CryptoUtils.getRandomString(FILE_NAME_RANDOM_STR_LENGTH)
        return DateUtils.getYearMonthDay() + "-" + System.currentTimeMillis() + "-" + randomStr
    }
}
