/*
 * Pairs each link module constant with its label string in value.
 */
package com.brasara.model

enum class LinkModule(val value: String) {
    ACTIONS("Verizon 5G Actions"), SOCIAL_SHARE("Social Share - Verizon 5G")
}
