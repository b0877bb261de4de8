/*
 * Common base type that the library's network exceptions extend.
 */
package com.brasara.network

abstract class HolomojiException(message: String) : Exception(message)
