package com.vallavel.alliance.sys.privacy.data

/**
 * A consent category of the privacy provider (cid such as "C0002") with its current status.
 */
data class PrivacyCategory(val name: String, val cid: String, val status: Int)
