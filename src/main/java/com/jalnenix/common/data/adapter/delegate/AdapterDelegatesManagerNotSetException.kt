/*
 * Fixed-message IllegalStateException that DelegateAdapter throws whenever its delegate lookup
 * yields null.
 */
package com.jalnenix.common.data.adapter.delegate

class AdapterDelegatesManagerNotSetException : IllegalStateException("AdapterDelegatesManager is not set")
