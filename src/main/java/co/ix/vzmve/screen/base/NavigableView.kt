package co.ix.vzmve.screen.base

/**
 * A screen that can leave the multi-view experience.
 */
interface NavigableView
