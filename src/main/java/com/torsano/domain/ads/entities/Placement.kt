/*
 * Holds a placement's title and code, both empty by default.
 */
package com.torsano.domain.ads.entities

data class Placement(val title: String = "", val code: String = "")
