/*
 * The consent categories and SDKs OneTrustProvider keeps from the domain data, and the privacy
 * string read from the SDK's web-view consent.
 */
package com.vallavel.alliance.sdks.onetrust.data

data class OTCategory(val name: String, val cid: String, val description: String?)

data class OTSdk(val name: String, val guid: String, val cid: String)

data class OTPrivacyString(val usPrivacy: String?)
