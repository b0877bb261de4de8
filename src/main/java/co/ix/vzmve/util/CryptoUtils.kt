package co.ix.vzmve.util

import android.util.Base64
import java.security.SecureRandom
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

private const val HMAC_SHA256 = "HmacSHA256"
private const val RANDOM_CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789"

object CryptoUtils {

    private val random = SecureRandom()

    /**
     * Base64 (no wrap) of HMAC-SHA256 of [data] keyed with [key].
     */
    fun createBase64HmacSha256(data: String, key: String): String {
        // HMAC pads keys with zero bytes, so one zero byte is the same key as an empty one, which
        // SecretKeySpec does not accept.
        val keyBytes = key.toByteArray(Charsets.UTF_8).takeIf { it.isNotEmpty() } ?: byteArrayOf(0)
        val mac = Mac.getInstance(HMAC_SHA256)
        mac.init(SecretKeySpec(keyBytes, HMAC_SHA256))
        return Base64.encodeToString(mac.doFinal(data.toByteArray(Charsets.UTF_8)), Base64.NO_WRAP)
    }

    /**
     * Random letters and digits.
     */
    fun getRandomString(length: Int): String =
        (1..length).map { RANDOM_CHARS[random.nextInt(RANDOM_CHARS.length)] }.joinToString("")
}
