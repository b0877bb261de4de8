/*
 * Lets a node hold an Interpolator that fills placeholders in its strings.
 */
package app.judo.sdk.api.models

import app.judo.sdk.core.lang.Interpolator

interface SupportsInterpolation {
    var interpolator: Interpolator?
}
