/*
 * Data binding adapters that style the account center layout from view-model values and flags.
 * They split the width between two buttons by LinearLayout weight, load a background image from a
 * URL or a bundled drawable, set text colors, and switch padding, height, margins and line limits
 * by the showMenu flag. All sizes are given in dp and multiplied by the display density to get
 * pixels.
 */
package com.vallavel.alliance.components.accountcenter

import android.content.res.Resources
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.databinding.BindingAdapter

import com.vallavel.alliance.core.R

import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

import kotlin.concurrent.thread
import kotlin.jvm.JvmStatic

import timber.log.Timber

object AccountCenterBindingAdapters {
  /**
   * Each button's layout gets a weight based on which button texts are non-blank. If both are
   * present, each gets 1. If only one is present, it gets 2 and the other gets 0, so it fills the
   * row. If neither is present, the view is hidden.
   */
  @BindingAdapter("bind:viewModel", "bind:button")
  @JvmStatic
  fun setWeight(view: LinearLayout, viewModel: AccountCenterViewModel?, button: Int) {
    // The binding runs before its view model is set; the weights wait for it.
    viewModel ?: return
    val params = view.layoutParams as LinearLayout.LayoutParams
    var weight = 1.0f

    if (viewModel.buttonText1.isNotBlank() && viewModel.buttonText2.isNotBlank()) {
      view.visibility = View.VISIBLE
      weight = 1.0f
    } else if (viewModel.buttonText1.isNotBlank() && viewModel.buttonText2.isBlank()) {
      view.visibility = View.VISIBLE
      weight = if (button == 1) 2.0f else 0f
    } else if (viewModel.buttonText1.isBlank() && viewModel.buttonText2.isNotBlank()) {
      view.visibility = View.VISIBLE
      weight = if (button == 1) 0f else 2.0f
    } else if (viewModel.buttonText1.isBlank() && viewModel.buttonText2.isBlank()) {
      view.visibility = View.GONE
      weight = 0f
    }

    params.weight = weight

  }

  @BindingAdapter(("bind:setBackground"))
  @JvmStatic
  fun setBackground(view: RelativeLayout, imageUrl: String?) {
    // A null URL selects the bundled account center image. Otherwise the image is fetched over
    // HTTP on a worker thread, as the main thread may not use the network, and decoded with the
    // system Resources. An IOException is logged and leaves the current background unchanged.
    thread {
      try {
        val drawable = if (imageUrl != null) {
          val url = URL(imageUrl)
          val connection = url.openConnection() as HttpURLConnection
          connection.connect()
          val inputStream = connection.inputStream
          BitmapDrawable(Resources.getSystem(), BitmapFactory.decodeStream(inputStream))
        } else {
          view.resources.getDrawable(R.drawable.account_center_background_image, view.context.theme)
        }
        view.post { view.background = drawable }
      } catch (e: IOException) {
        Timber.e(e,"There was a problem loading an image")
      }
    }

  }

  @BindingAdapter(("bind:textColor"))
  @JvmStatic
  fun setTextColor(view: TextView, color: Int) {
    view.setTextColor(color)
  }

  @BindingAdapter(("bind:buttonTextColor"))
  @JvmStatic
  fun setButtonTextColor(view: TextView, color: Int) {
    view.setTextColor(color)
  }

  @BindingAdapter("bind:marginTop")
  @JvmStatic
  fun setMarginTop(view: View, loggedIn: Boolean) {
    val params = view.layoutParams as ViewGroup.MarginLayoutParams
    // This is 4 dp in pixels, truncated: at density 2.625 it gives 10.5, so 10 px.
    params.topMargin = (4 * view.resources.displayMetrics.density).toInt()
    view.layoutParams = params
  }

  @BindingAdapter("bind:marginBottom")
  @JvmStatic
  fun setMarginBottom(view: TextView, loggedIn: Boolean) {
    val params = view.layoutParams as ViewGroup.MarginLayoutParams
    params.bottomMargin = (4 * view.resources.displayMetrics.density).toInt()
    view.layoutParams = params
  }

  @BindingAdapter("bind:showMenu")
  @JvmStatic
  fun setLoginPadding(view: RelativeLayout, showMenu: Boolean) {
    val density = view.resources.displayMetrics.density
    // When the menu is hidden, the view gets 14 dp vertical padding and a fixed 97 dp height,
    // which at density 3 is 42 px padding and 291 px height. When the menu is shown, it gets 4 dp
    // padding and a wrap-content height.
    if (!showMenu) {
      view.setPadding(view.paddingLeft, (14 * density).toInt(), view.paddingRight, (14 * density).toInt())
      view.layoutParams.height = (97 * density).toInt()
    } else if (showMenu) {
      view.setPadding(view.paddingLeft, (4 * density).toInt(), view.paddingRight, (4 * density).toInt())
      view.layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT
    } else {
      view.setPadding(view.paddingLeft, (4 * density).toInt(), view.paddingRight, (4 * density).toInt())
      view.layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT
    }
  }

  @BindingAdapter("bind:showMenu")
  @JvmStatic
  fun setMaxLines(view: TextView, showMenu: Boolean) {
    // Two lines of text are allowed when the menu is hidden, and one when it is shown.
    if (!showMenu) {
      view.setMaxLines(2)
    } else if (showMenu) {
      view.setMaxLines(1)
    } else {
      view.setMaxLines(1)
    }
  }

  @BindingAdapter("bind:layout_height")
  @JvmStatic
  fun setHeight(view: RelativeLayout, showMenu: Boolean) {
    val density = view.resources.displayMetrics.density
    // This is the same height rule as setLoginPadding, applied without changing the padding.
    view.layoutParams.height = if (!showMenu) {
      (97 * density).toInt()
    } else {
      RelativeLayout.LayoutParams.WRAP_CONTENT
    }
  }
}
