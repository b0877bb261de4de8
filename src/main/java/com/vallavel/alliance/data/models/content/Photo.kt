/*
 * Turns a photo fragment from a media query item into a Photo content model, copying its fields
 * and taking gallery analytics values from an optional metadata map. The analytics id, analytics
 * title and id can only be set inside this class, so box is the only place they get filled. Each
 * of them reads as an empty string when unset. The accessibility text uses the caption first, then
 * the title, then a localized "unavailable" string.
 */
package com.vallavel.alliance.data.models.content

import com.vallavel.alliance.content.fragment.MediaFragment
import com.vallavel.alliance.core.R
import com.vallavel.alliance.data.models.interfaces.IContent
import com.vallavel.alliance.data.models.interfaces.Trackable
import com.vallavel.alliance.sys.providers.LanguageProvider
import kotlin.jvm.JvmStatic

class Photo : Trackable, IContent {
  var mediaSourceId: String? = null
  var sourceId: String? = null
  var title: String? = null
  var caption: String? = null
  var imageUrl: String? = null
  var galleryAnalyticsTitle: String? = null
  var galleryAnalyticsId: String? = null
  var mediaId: String? = null
  var orderBy: Int = 0

  /**
   * The getter returns "" rather than null, so callers of Trackable never see null even when the
   * fragment had no analytics id.
   */
  override var analyticsId: String? = null
    get() = field ?: ""
    private set

  override var analyticsTitle: String? = null
    get() = field ?: ""
    private set

  override var id: String? = null
    get() = field ?: ""
    private set

  override val accessibilityText: String
    get() {
      // These local copies of the mutable properties let the null checks below smart-cast them to
      // non-null String.
      val caption = caption
      val title = title
      return if (!caption.isNullOrEmpty()) caption
      else if (!title.isNullOrEmpty()) title
      else LanguageProvider.getString(R.string.caption_unavailable)
    }

  override val isHidden: Boolean
    get() = false

  companion object {
    /**
     * Returns null when pItem is not a MediaFragment.Item or has no photo fragment. A metadata
     * entry is applied only when it is a String, so missing or wrongly typed entries leave the
     * gallery fields null.
     */
    @JvmStatic
    fun box(pItem: Any?, metadata: Map<String, Any?> = mutableMapOf()): Photo? {
      val item = pItem as? MediaFragment.Item
      return item?.fragments?.photoFragment?.let { pVal ->
        Photo().apply {
          id = pVal.id
          title = pVal.title
          imageUrl = pVal.imageUrl
          caption = pVal.caption
          orderBy = pVal.orderBy
          analyticsId = pVal.analyticsId
          analyticsTitle = pVal.analyticsTitle
          mediaId = pVal.mediaId
          (metadata["galleryAnalyticsTitle"] as? String)?.let { galleryAnalyticsTitle = it }
          (metadata["galleryAnalyticsId"] as? String)?.let { galleryAnalyticsId = it }
        }
      }
    }
  }
}
