/*
 * Builds and shows a non-cancelable AlertDialog with a centered message and small underlined
 * buttons, then returns it. Click handlers are first set on the builder. Once show() has created
 * the buttons, the same actions are attached directly to the button views, so a press runs its
 * action and closes the dialog only when autoDismissEnabled is true. The button views and the
 * message TextView can only be looked up after show(), which is why every view change comes after
 * it.
 */
package co.ix.vzmve.extension

import android.content.Context
import android.content.DialogInterface
import android.text.Layout
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.AbsoluteSizeSpan
import android.text.style.AlignmentSpan
import android.text.style.TextAppearanceSpan
import android.text.style.UnderlineSpan
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import co.ix.vzmve.R

private const val DIALOG_WEIGHT = 10F
private const val DEFAULT_FONT_SIZE = 14
private const val BUTTON_TEXT_SPAN_SIZE = 11

fun Context.showAlertDialog(
    message: CharSequence,
    positiveButtonText: String,
    negativeButtonText: String? = null,
    autoDismissEnabled: Boolean = false,
    fontSize: Int = DEFAULT_FONT_SIZE,
    positiveButtonAction: (() -> Unit)? = null,
    negativeButtonAction: (() -> Unit)? = null
): AlertDialog {
    val centerAlignmentSpan = AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER)
    // The true flag makes fontSize count in device-independent units, so the default 14 means
    // 14dp, not 14 raw pixels.
    val fontSizeSpan = AbsoluteSizeSpan(fontSize, true)
    val messageSpannable = SpannableStringBuilder(message).apply {
        setSpanWholeText(fontSizeSpan)
        setSpanWholeText(centerAlignmentSpan)
    }
    val formattedPositiveButtonText = getFormattedButtonText(positiveButtonText)
    val formattedNegativeButtonText = negativeButtonText?.let { getFormattedButtonText(it) }
    // With cancel disabled, back presses and outside taps do nothing, so the buttons are the only
    // way out.
    val dialog = AlertDialog.Builder(this, R.style.BaseAlertDialog)
        .setMessage(messageSpannable)
        .setCancelable(false)
        .setPositiveButton(formattedPositiveButtonText) { dialogInterface: DialogInterface, _: Int ->
            positiveButtonAction?.invoke()
            if (autoDismissEnabled) {
                dialogInterface.dismiss()
            }
        }
        .setNegativeButton(formattedNegativeButtonText) { dialogInterface: DialogInterface, _: Int ->
            negativeButtonAction?.invoke()
            if (autoDismissEnabled) {
                dialogInterface.dismiss()
            }
        }.show()
    // Makes link spans inside the message tappable. The null-safe call skips this if the message
    // TextView is not found.
    dialog.findViewById<TextView>(android.R.id.message)?.movementMethod = LinkMovementMethod.getInstance()
    // Replaces the default button handling, which would always dismiss the dialog.
    dialog.getButton(DialogInterface.BUTTON_POSITIVE)?.setOnClickListener {
        positiveButtonAction?.invoke()
        if (autoDismissEnabled) {
            dialog.dismiss()
        }
    }
    dialog.getButton(DialogInterface.BUTTON_NEGATIVE)?.setOnClickListener {
        negativeButtonAction?.invoke()
        if (autoDismissEnabled) {
            dialog.dismiss()
        }
    }
    // Gives the positive button layout weight 10 so it stretches. The cast requires its layout
    // params to be LinearLayout params.
    dialog.getButton(DialogInterface.BUTTON_POSITIVE)?.let {
        it.layoutParams = (it.layoutParams as LinearLayout.LayoutParams).apply {
            weight = DIALOG_WEIGHT
        }
    }
    // The negative button gets the weight only when an action is supplied, not merely when its
    // text is.
    negativeButtonAction?.let {
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE)?.let {
            it.layoutParams = (it.layoutParams as LinearLayout.LayoutParams).apply {
                weight = DIALOG_WEIGHT
            }
        }
    }
    return dialog
}

/**
 * Wraps button text in spans for the SubtitleTextDark appearance, an underline and an 11dp size.
 */
private fun Context.getFormattedButtonText(buttonText: String): SpannableStringBuilder {
    val textColorSpan = TextAppearanceSpan(this, R.style.SubtitleTextDark)
    val underlineSpan = UnderlineSpan()
    val absoluteSizeSpan = AbsoluteSizeSpan(BUTTON_TEXT_SPAN_SIZE, true)
    return SpannableStringBuilder(buttonText).apply {
        setSpanWholeText(textColorSpan)
        setSpanWholeText(underlineSpan)
        setSpanWholeText(absoluteSizeSpan)
    }
}
