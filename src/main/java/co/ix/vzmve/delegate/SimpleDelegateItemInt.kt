/*
 * Item type accepted by SimpleAdapterDelegate; it adds nothing to DelegateItem.
 */
package co.ix.vzmve.delegate

interface SimpleDelegateItemInt : DelegateItem
