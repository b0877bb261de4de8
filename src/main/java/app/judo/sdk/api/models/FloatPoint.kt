/*
 * FloatPoint is another name for Point, not a separate type.
 */
package app.judo.sdk.api.models

typealias FloatPoint = Point
