package com.vallavel.alliance.components.media

/**
 * The kind of media a MediaListingFragment lists; FragmentProvider passes it as
 * "article_filter_type".
 */
enum class ArticleType {
    ARTICLE, VIDEO, GALLERY, AUDIO, ALL
}
