/*
 * Class annotation readable at runtime, holding a type-parameter index that defaults to zero.
 */
package com.jalnenix.common.data.adapter.delegate

@kotlin.annotation.Retention(AnnotationRetention.RUNTIME)
@kotlin.annotation.Target(AnnotationTarget.CLASS)
annotation class DataTypeUndeclared(val typeParamIndex: Int = 0)
