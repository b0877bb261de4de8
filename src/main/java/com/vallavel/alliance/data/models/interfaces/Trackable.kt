package com.vallavel.alliance.data.models.interfaces

/**
 * What analytics events name an item by.
 */
interface Trackable {
    val analyticsId: String?
    val analyticsTitle: String?
}
