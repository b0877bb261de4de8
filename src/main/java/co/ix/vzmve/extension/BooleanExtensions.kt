package co.ix.vzmve.extension

/**
 * Returns Boolean? if this is true or null otherwise
 */
fun Boolean.trueOrNull() = if (this) this else null
