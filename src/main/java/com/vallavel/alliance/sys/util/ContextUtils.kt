/*
 * Resolves the Activity behind any Context by unwrapping ContextWrapper layers, looks up resource
 * ids by name with a fallback id, and copies plain text to the system clipboard. The methods keep
 * no state. copyTextToClipboard uses CoreModule.appContext when no context is passed.
 */
package com.vallavel.alliance.sys.util

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.ContextWrapper
import android.widget.Toast

import com.vallavel.alliance.sys.bootstrap.CoreModule

import timber.log.Timber

/**
 * Context utility methods.
 */
@Suppress("unused")
object ContextUtils {

    /**
     * Returns the activity associated with the provided context.
     * @param context Provided context.
     * @return Returns the activity associated with the context; null if not found.
     */
    @JvmStatic
    fun getActivity(context: Context?): Activity? {
        if (context == null) return null
        if (context is Activity) return context

        if (context is ContextWrapper) {
            var myContext = context

            // Follows baseContext one layer per pass until a non-wrapper is reached, so a wrapper
            // around an Activity returns that Activity on the second pass.
            while (myContext is ContextWrapper) {
                if (myContext is Activity) return myContext
                myContext = myContext.baseContext
            }
        }

        // Reached for contexts that are not wrappers, and for wrapper chains that end without an
        // Activity.
        return null
    }

    @Suppress("unused")
    @JvmStatic
    fun isActivity(context: Context?): Boolean = getActivity(context) != null

    @JvmStatic
    fun getResourceIdWithDefault(context: Context, name: String?, resourceType: String, defId: Int): Int {
        var resId = defId
        try {
            // getIdentifier returns 0 when nothing matches, and takeUnless turns that 0 into null
            // so the elvis yields defId; for example, an unknown name returns defId.
            resId = context.resources.getIdentifier(name, resourceType, context.packageName).takeUnless { it == 0 } ?: defId
        } catch (e: Exception) {
            // resId still holds defId from its initial value, so a failed lookup also returns the
            // default.
            Timber.i("Something errored so returning default id")
        }
        return resId
    }


    /**
     * Copies text to the device's clipboard.
     */
    @JvmStatic
    fun copyTextToClipboard(context: Context? = CoreModule.appContext, label: String = "", text: String, showToast: Boolean = false) {
        // A null context makes the whole call a no-op, including the toast.
        context?.apply {
            // The safe cast leaves clipboardManager null if the service is not a ClipboardManager,
            // and setPrimaryClip is then skipped.
            val clipboardManager = getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
            val clipData = ClipData.newPlainText(label, text)
            clipboardManager?.setPrimaryClip(clipData)
            if (showToast) {
                Toast.makeText(this, "Copied to Clipboard!", Toast.LENGTH_SHORT).show()
            }
        }

    }

}
