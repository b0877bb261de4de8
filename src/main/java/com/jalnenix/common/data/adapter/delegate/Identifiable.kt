/*
 * Items with a Long id, which ListDelegatesAdapter returns from getItemId.
 */
package com.jalnenix.common.data.adapter.delegate

interface Identifiable {
  val id: Long
}
