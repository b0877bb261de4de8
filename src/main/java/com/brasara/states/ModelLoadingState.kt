/*
 * Lists the three loading stages of a model: unloaded, loading, loaded.
 */
package com.brasara.states

enum class ModelLoadingState {
    UNLOADED, LOADING, LOADED
}
