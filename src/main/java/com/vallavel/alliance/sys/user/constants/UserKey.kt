package com.vallavel.alliance.sys.user.constants

/**
 * Field names of the user's data document (UserProvider.firebaseUserData).
 */
object UserKey {
    enum class Base(val string: String) {
        ADOBE("adobe"),
        CUSTOM("custom"),
        USER_PROPERTIES("user_properties"),
        APP_PROPERTIES("app_properties")
    }

    enum class Adobe(val string: String) {
        SITE_NAME("site_name"),
        RSID("rsid"),
        ECID("ecid"),
        CAMPAIGN("campaign");

        companion object {
            /** The field path of an Adobe field, as an update of the user's data document names it. */
            fun getUpdateKey(key: String): String = "${Base.ADOBE.string}.$key"
        }
    }
}
