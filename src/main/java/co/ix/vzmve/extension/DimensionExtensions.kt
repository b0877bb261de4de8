/*
 * Formats dimensions as "width * height"; null gives an empty string.
 */
package co.ix.vzmve.extension

import com.brameren.pcast.Dimensions

val Dimensions?.qualityString
    get() = this?.let {
        "${it.width} * ${it.height}"
    }.orEmpty()
