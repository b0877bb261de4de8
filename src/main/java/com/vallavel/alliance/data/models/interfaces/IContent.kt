package com.vallavel.alliance.data.models.interfaces

/**
 * A content item that lists show, screens open and analytics name.
 */
interface IContent {
    val id: String?
    val analyticsId: String?
    val analyticsTitle: String?
    val accessibilityText: String?
    val isHidden: Boolean
}
