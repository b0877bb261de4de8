/*
 * Article media view model whose only behavior is setting the inherited subscription name to the
 * article media type's string.
 */
package com.vallavel.alliance.components.media.articles

import com.vallavel.alliance.components.media.MediaViewModel
import com.vallavel.alliance.content.type.MediaType

/**
 * Internal ViewModel for Media Article Content Loading
 */
internal class ArticleViewModel : MediaViewModel() {
    init {
        mSubscriptionName = MediaType.ARTICLE.toString()
    }
}
