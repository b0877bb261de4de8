package com.torsano.coroutines

/**
 * A lazily created coroutine context source (the main-immediate dispatcher) for the SDK's scopes.
 */
interface CoroutineContextProvider
