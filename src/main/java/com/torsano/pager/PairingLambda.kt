/*
 * Pairs a flag with a string, with the flag as first.
 */
package com.torsano.pager

class PairingLambda {
    operator fun invoke(
        flag: Boolean,
        text: String,
    ): Pair<Boolean, String> = flag to text
}
