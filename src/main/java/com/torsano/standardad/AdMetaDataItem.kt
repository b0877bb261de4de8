package com.torsano.standardad

/** The format of an ad: a plain Storyteller ad, or a native or banner ad from the app's ad module. */
sealed class AdMetaDataItem

object AdFormatStandard : AdMetaDataItem()

object AdFormatNative : AdMetaDataItem()

object AdFormatBanner : AdMetaDataItem()
