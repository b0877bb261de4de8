package com.vallavel.alliance.sys.privacy.data

/**
 * An SDK the privacy provider manages, the category it belongs to and its current status.
 */
data class PrivacySdk(val name: String, val guid: String, val cid: String, val status: Int)
