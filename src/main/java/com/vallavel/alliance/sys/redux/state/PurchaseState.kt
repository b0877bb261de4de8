package com.vallavel.alliance.sys.redux.state

import org.rekotlin.StateType

/**
 * The last purchase event (its name and parameters) for the analytics bridges; empty until a
 * purchase reports one.
 */
data class PurchaseState(
    var event: String? = null,
    var parameters: Map<String, String>? = null
) : StateType
