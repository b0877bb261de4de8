/*
 * Fragment tag for the main screen, kept as a top-level constant.
 */
package co.ix.vzmve.screen.main

const val MAIN_SCREEN_TAG = "MainScreenFragment"
