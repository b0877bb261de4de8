/*
 * The consent domain's configuration as the OneTrust SDK hands it over (domainGroupData): its
 * categories (groups) and the SDKs listed under each.
 */
package com.vallavel.alliance.sdks.onetrust.data

data class OneTrustDomainData(val groups: List<OneTrustDomainGroup> = listOf())

data class OneTrustDomainGroup(
    val optanonGroupId: String?,
    val groupName: String?,
    val groupDescription: String?,
    val firstPartyCookies: List<OneTrustMappedSdk> = listOf()
)

data class OneTrustMappedSdk(val sdkId: String?, val name: String?)
