// Stand-in for ReKotlin's org.rekotlin.StateType (not served by Maven Central): the marker of a store state.
package org.rekotlin

interface StateType
