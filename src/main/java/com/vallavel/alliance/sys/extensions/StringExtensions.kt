/*
 * Returns true when the receiver is null (even if the other string is null) or differs.
 */
package com.vallavel.alliance.sys.extensions

fun String?.isNullOrNotEqual(otherString: String?, ignoreCase: Boolean = false): Boolean = this == null || !this.equals(otherString, ignoreCase)
