package com.torsano.standardad

/** The format of an ad: a plain Storyteller ad, or a native or banner ad from the app's ad module. */
sealed class AdFormat {
    /** The format's name in analytics events. */
    val value: String
        get() = when (this) {
            AdFormatStandard -> "standard"
            AdFormatNative -> "native"
            AdFormatBanner -> "banner"
        }
}

object AdFormatStandard : AdFormat()

object AdFormatNative : AdFormat()

object AdFormatBanner : AdFormat()
