package app.judo.sdk.api.models

import com.squareup.moshi.JsonClass

//{
// "standardConfiguration": {...}
//}

@JsonClass(generateAdapter = true)
data class NavBarAppearance(
    val standardConfiguration: NavBarAppearanceConfiguration? = null
)
