/*
 * Two top-level compile-time boolean switches, one set on and one set off.
 */
package com.brasara

const val DUMMY_AR_FRAGMENT_ENABLED = true
const val STADIUM_PRIMER_ENABLED = false
