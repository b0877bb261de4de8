package com.vallavel.alliance.sys.providers.interfaces

/**
 * Marks the SDK providers that ProviderManager keeps by key.
 */
interface ProviderBase
