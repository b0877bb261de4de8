package co.ix.vzmve.network

private const val LISTEN_TELEPHONY_MANAGER_MILLIS = 2000L
private const val LOG_NETWORK_STATE_INTERVAL_MILLIS = 10000L
private const val VERIZON_CARRIER = "Verizon"
private const val BITS_IN_BYTE = 8
private const val BYTES_IN_KILOBYTES = 1024
private const val KILOBYTES_IN_MEGABYTE = 1024
private const val MILLIS_IN_SECOND = 1_000.0

// Permissions the network checks cannot work without
val requiredNetworkPermissionsList = arrayOf("android.permission.ACCESS_NETWORK_STATE")

// Permissions needed for the additional telephony based checks
val extraNetworkPermissionsList = arrayOf("android.permission.READ_PHONE_STATE")

/**
 * Required permissions first, then the telephony ones; request this list to enable every check.
 */
val fullNetworkPermissionsList = requiredNetworkPermissionsList + extraNetworkPermissionsList
