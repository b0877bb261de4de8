/*
 * Builds the rounded, outlined text buttons for onboarding screens, with colours and label taken
 * from a configuration Component under a key prefix chosen by the caller.
 * createStyledOnboardingButton resolves the colours and passes them to generateButtonBackground.
 * That method stacks three rounded layers to draw a coloured ring inside the fill.
 */
package com.vallavel.alliance.ui.util

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat

import com.vallavel.alliance.core.R
import com.vallavel.alliance.data.models.configuration.Component
import com.vallavel.alliance.sys.providers.ColorProvider

import kotlin.jvm.JvmStatic

import top.defaults.drawabletoolbox.DrawableBuilder
import top.defaults.drawabletoolbox.LayerDrawableBuilder

object ButtonUtil {
    @JvmStatic
    fun createStyledOnboardingButton(context: Context, component: Component?, configPrefixKey: String): TextView {
        // The prefix welcome reads welcome_border_text_color and welcome_color, with the resource
        // colours passed as fallbacks. One colour is used for both the ring and the text.
        val borderTextColor = ColorProvider.getSafeComponentColor(context, component, "${configPrefixKey}_border_text_color", R.color.onboarding_button_text_color)
        val bgColor = ColorProvider.getSafeComponentColor(context, component, "${configPrefixKey}_color", R.color.onboarding_button_bg_color)

        val tv = TextView(context)
        tv.background = generateButtonBackground(bgColor, borderTextColor)
        // Zero width with weight 1 makes the buttons in a horizontal LinearLayout share the row
        // equally.
        tv.layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f)
        tv.gravity = Gravity.CENTER
        tv.textAlignment = View.TEXT_ALIGNMENT_GRAVITY
        tv.typeface = ResourcesCompat.getFont(context, R.font.open_sans_extra_bold)
        tv.letterSpacing = -0.02f
        tv.isAllCaps = true
        // A null component leaves both the label and the content description null.
        tv.text = component?.getStringConfiguration("${configPrefixKey}_text")
        tv.isFocusable = true
        tv.contentDescription = component?.getStringConfiguration("${configPrefixKey}_text")
        tv.setTextColor(borderTextColor)
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0F)
        return tv
    }

    @JvmStatic
    fun generateButtonBackground(bgColor: Int, borderColor: Int): Drawable {
        val outerOuterDrawable = DrawableBuilder()
            .size(16)
            .rectangle()
            .rounded()
            .cornerRadii(16, 16, 16, 16)
            .hairlineBordered()
            .solidColor(bgColor)
            .build()

        val outerDrawable = DrawableBuilder()
            .rectangle()
            .rounded()
            .cornerRadii(16, 16, 16, 16)
            .solidColor(borderColor)
            .build()


        val builder = LayerDrawableBuilder()
        val innerDrawable = DrawableBuilder()
            .rectangle()
            .rounded()
            .cornerRadii(16, 16, 16, 16)
            .solidColor(bgColor)
            .build()

        // Layers draw bottom to top: the fill, then the border colour inset by 10, then the fill
        // again inset by 14. This leaves a border-coloured ring 4 wide.
        return builder
            .add(outerOuterDrawable)
            .add(outerDrawable)
            .inset(10)
            .add(innerDrawable)
            .inset(14)
            .build()
    }

}
