package com.torsano.weblink

import android.content.res.ColorStateList

/** Colours of the link screen: texts, surface, the theme's primary colour and the progress track. */
class LinkColors(
    val primaryColor: Int,
    val secondaryColor: Int,
    val surfaceColor: Int,
    val primary: Int,
    val progressBackground: Int,
) {
    /** Buttons that can act take the theme's primary colour; the others the secondary text colour. */
    val activeTint: ColorStateList = ColorStateList.valueOf(primary)
    val inactiveTint: ColorStateList = ColorStateList.valueOf(secondaryColor)
}
