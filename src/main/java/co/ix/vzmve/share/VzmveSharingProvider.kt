/*
 * Opens an Android share chooser whose entries are explicit intents, one per app that resolves the
 * base share intent for a Shareable. share has createShareIntents query the package manager and
 * copy the base intent for each resolved package. It then hands the list to shareOr, which wraps
 * it in a chooser or logs when the list is empty. buildShareable assembles a ShareableMessage from
 * optional strings.
 */
package co.ix.vzmve.share

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Parcelable

import com.jalnenix.common.social.sharing.ActionIntentSharingProvider
import com.jalnenix.common.social.sharing.Shareable
import com.jalnenix.common.social.sharing.ShareableMessage

import javax.inject.Inject

import timber.log.Timber

class VzmveSharingProvider @Inject constructor(private val context: Context) : ActionIntentSharingProvider(context) {

  // Intent flags added to the chooser activity
  private val SHARE_ACTIVITY_FLAGS = 453509120


  override fun share(shareable: Shareable) {
    val shareIntents = createShareIntents(shareable, transformIntent = {
      if (isFacebookPackage(it.`package`)) {
        it.putExtra(Intent.EXTRA_TEXT, shareable.url)
      }
      it
    })
    shareOr(shareable, shareIntents) { Timber.w("No apps to handle %s", getShareIntent(it)) }
  }

  fun shareLink(url: String) = share(buildShareable(null, url))

  /**
   * Null arguments leave that builder field unset, so buildShareable(null, url) yields a link-only
   * message.
   */
  fun buildShareable(text: String?, link: String?, imageUri: String? = null) = ShareableMessage.Builder().apply {
    text?.let { text(it) }
    link?.let { url(it) }
    imageUri?.let { imageUri(Uri.parse(it)) }
  }.build()

  /**
   * A null package counts as not matching, and the prefix test accepts every package starting with
   * "com.facebook".
   */
  private fun isFacebookPackage(packageName: String?) = packageName?.startsWith("com.facebook") ?: false

  private fun shareOr(shareable: Shareable, shareIntents: List<Intent>, onNoShareIntents: (Shareable) -> Unit) {
    if (!shareIntents.isEmpty()) {
      // The chooser needs one base intent, and the remaining per-package intents are passed as
      // initial intents.
      val chooser = Intent.createChooser(shareIntents[0], shareable.dialogTitle)
      // With a single intent, drop(1) gives an empty array and the chooser offers only the base
      // entry.
      chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, shareIntents.drop(1).toTypedArray<Parcelable>())

      chooser.addFlags(SHARE_ACTIVITY_FLAGS)
      context.startActivity(chooser)
    } else {
      onNoShareIntents.invoke(shareable)
    }
  }

  private fun createShareIntents(shareable: Shareable,
                                 canHandlePackage: (String) -> Boolean = { true },
                                 transformIntent: (Intent) -> Intent = { it }): List<Intent> {
    val shareIntents = mutableListOf<Intent>()
    val sourceIntent = getShareIntent(shareable)
    val resInfo = context.packageManager.queryIntentActivities(sourceIntent, 0)
    if (!resInfo.isEmpty()) {
      for (info in resInfo) {
        val packageName = info.activityInfo.packageName

        if (canHandlePackage(packageName)) {
          // Copying keeps the transform and setPackage from changing sourceIntent or earlier list
          // entries.
          val targetedIntent = transformIntent(Intent(sourceIntent))
          targetedIntent.`package` = packageName
          shareIntents.add(targetedIntent)
        }
      }
    } else {
      // The empty list returned here makes share log a second warning through its fallback.
      Timber.w("No apps to handle %s", sourceIntent)
    }
    return shareIntents
  }
}
