/*
 * Pairs a tile id with its list index; EMPTY holds an empty id and index -1.
 */
package com.torsano.ui.compose

data class ScrollTileModel(val id: String, val index: Int) {
  companion object {
    val EMPTY = ScrollTileModel("", -1)
  }
}
