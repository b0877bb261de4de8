/*
 * An IllegalStateException subtype whose message is supplied by the caller.
 */
package com.jalnenix.common.data.adapter.delegate

class AdapterDelegateNotFoundException(description: String) : IllegalStateException(description)
