// Stand-in for ReKotlin's org.rekotlin.Action (ReKotlin is not served by Maven Central): the marker of
// everything a Store dispatches.
package org.rekotlin

interface Action
