/*
 * Declares only a private tooltip display time of 3000 ms.
 */
package co.ix.vzmve.view

private const val TOOLTIP_DISPLAY_DURATION = 3000L
