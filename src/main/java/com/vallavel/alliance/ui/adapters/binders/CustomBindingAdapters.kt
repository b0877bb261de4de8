/*
 * Binding adapters that let layout XML set text and background colors, resolved strings, margins,
 * sizes, border strokes and marketing video sources on views from string, float and resource-id
 * attributes. Each adapter is static so data binding can call it directly, and most are extension
 * functions on the view they change. Adapters taking a nullable String do nothing on null, so the
 * view keeps whatever color it had. Comma-separated attributes are split into a list before being
 * handed to ColorProvider, while single values go through ColorParser.
 */
package com.vallavel.alliance.ui.adapters.binders

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.databinding.BindingAdapter

import com.vallavel.alliance.core.R
import com.vallavel.alliance.sys.providers.ColorProvider
import com.vallavel.alliance.sys.util.ColorParser
import com.vallavel.alliance.sys.util.ReflectionUtil
import com.vallavel.alliance.ui.views.widgets.AllianceMarketingVideoView

import java.util.Locale

import kotlin.jvm.JvmStatic

import timber.log.Timber

object CustomBindingAdapters {
    @BindingAdapter("app:textColor")
    @JvmStatic
    fun TextView.setPTextColor(color: String?) {
        // A null attribute is skipped, not turned into a default color, so the view keeps its
        // previous text color.
        color?.let {
            setTextColor(ColorParser.parseColorString(it))
        }
    }

    @BindingAdapter("app:parsedTextColor")
    @JvmStatic
    fun TextView.setParsedTextColor(color: String?) {
        color?.let {
            // Splitting "a,b" gives the list ["a", "b"]; a value with no comma becomes a
            // one-element list.
            val colors = it.split(",")
            setTextColor(ColorProvider.getColor(colors))
        }
    }

    @BindingAdapter("app:background")
    @JvmStatic
    fun View.setParsedBackgroundColor(color: String?) {
        color?.let {
            setBackgroundColor(ColorParser.parseColorString(it))
        }
    }

    @BindingAdapter("parsedBgColor")
    @JvmStatic
    fun View.setParsedBgColorList(color: String?) {
        color?.let {
            setBackgroundColor(ColorProvider.getColor(it.split(",")))
        }
    }

    @BindingAdapter("componentTextColor")
    @JvmStatic
    fun setComponentTextColor(view: TextView, componentTextColor: String) {
        // Unlike the nullable adapters above, this one always runs, and the string is resolved
        // with the view's context.
        Timber.i("Setting text color: $componentTextColor")
        view.setTextColor(ColorProvider.getColor(view.context, componentTextColor))
    }

    @BindingAdapter("app:hexTextColor")
    @JvmStatic
    fun setHexTextColor(view: TextView, hexTextColor: String) {
        view.setTextColor(ColorParser.parseColorString(hexTextColor))
    }

    @BindingAdapter("app:hexBackgroundColor")
    @JvmStatic
    fun setHexBackgroundColor(view: View, hexTextColor: String) {
        view.setBackgroundColor(ColorParser.parseColorString(hexTextColor))
    }

    @BindingAdapter("reflectionItem", "reflectedString")
    @JvmStatic
    fun setReflectedString(view: TextView, reflectionItem: Any, reflectedString: String?) {


        // The item is placed in the map under its lowercased simple class name, so an item of
        // class Game is reachable under the key "game" when the string's parameters are resolved.
        view.text = ReflectionUtil.resolveParametersInString(reflectedString,
            mutableMapOf(reflectionItem::class.simpleName.orEmpty().lowercase(Locale.getDefault()) to reflectionItem))
    }

    /**
     * Sets a one-pixel stroke on the layout's existing background drawable, built from the given
     * color digits with a fixed prefix.
     */
    @JvmStatic
    @BindingAdapter("shapeBorderColor")
    fun setShapeBorderColor(view: LinearLayout, color: String) {
        (view.background as GradientDrawable).setStroke(1, Color.parseColor("#8a$color"))
    }

    /**
     * Changes only the bottom margin, keeping the left, top and right margins; views whose params
     * are not MarginLayoutParams are left untouched.
     */
    @BindingAdapter("marginBottom")
    @JvmStatic
    fun setLayoutMarginLeft(view: TextView, marginBottom: Float) {
        if (view.layoutParams is ViewGroup.MarginLayoutParams) {
            val p: ViewGroup.MarginLayoutParams =
                view.layoutParams as ViewGroup.MarginLayoutParams
            p.setMargins(p.leftMargin, p.topMargin, p.rightMargin, marginBottom.toInt())
        }
    }

    /**
     * Both attributes must be present for this adapter to run, since data binding requires all
     * listed attributes by default.
     */
    @BindingAdapter("android:layout_width", "android:layout_height")
    @JvmStatic
    fun setDatabindingLayoutWidthAndHeight(view: View, width: Int, height: Int) {
        val layoutParams = view.layoutParams
        // The value is a dimension resource id: the db_wrap and db_match ids act as markers for
        // WRAP_CONTENT and MATCH_PARENT, and any other id is resolved to pixels.
        layoutParams.width =
            if (width == R.dimen.db_wrap) ViewGroup.LayoutParams.WRAP_CONTENT
            else if (width == R.dimen.db_match) ViewGroup.LayoutParams.MATCH_PARENT
            else view.context.resources.getDimensionPixelSize(width)
        layoutParams.height =
            if (height == R.dimen.db_wrap) ViewGroup.LayoutParams.WRAP_CONTENT
            else if (height == R.dimen.db_match) ViewGroup.LayoutParams.MATCH_PARENT
            else view.context.resources.getDimensionPixelSize(height)
        // Reassigning the params, not only mutating them, makes the view request a new layout with
        // the new size.
        view.layoutParams = layoutParams
    }


    @BindingAdapter("app:view_layout_width")
    @JvmStatic
    fun setDatabindingLayoutWidth(view: LinearLayout, width: Int) {
        val layoutParams = view.layoutParams
        // Uses the same marker rule as the width-and-height adapter, but only for the width.
        layoutParams.width =
            if (width == R.dimen.db_wrap) ViewGroup.LayoutParams.WRAP_CONTENT
            else if (width == R.dimen.db_match) ViewGroup.LayoutParams.MATCH_PARENT
            else view.context.resources.getDimensionPixelSize(width)
        view.layoutParams = layoutParams
    }

    @JvmStatic
    @BindingAdapter("marketingVideoUri", "marketingVideoAspectRatio")
    fun setMarketingVideoUri(view: AllianceMarketingVideoView, uri: String?, aspectRatio: Double?) {
        // The aspect ratio is passed before the uri; both are required together and either may be
        // null.
        view.setAspectRatio(aspectRatio)
        view.setViewUri(uri)
    }
}
