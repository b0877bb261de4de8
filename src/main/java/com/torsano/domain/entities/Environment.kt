/*
 * Backend environments, each paired with a lowercase string in serializedValue.
 */
package com.torsano.domain.entities

enum class Environment(val serializedValue: String) {
    DEV("dev"),
    STAGING("staging"),
    PRODUCTION("production"),
}
