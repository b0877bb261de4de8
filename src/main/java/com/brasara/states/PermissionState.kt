/*
 * Lists the stages of a permission request: requested, granted, denied or canceled.
 */
package com.brasara.states

enum class PermissionState {
    REQUEST, GRANTED, DENIED, CANCEL
}
