package com.vallavel.alliance.sys.exceptions

/**
 * The app's configuration data cannot be used (recorded to Crashlytics before recovery).
 */
class AllianceDataException(message: String) : Exception(message)
