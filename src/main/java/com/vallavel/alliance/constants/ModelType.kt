package com.vallavel.alliance.constants

/**
 * The model types a component's "model_type" configuration names (compared lowercased).
 */
object ModelType {
    const val MEDIA = "media"
    const val GAME = "game"
    const val PLAYER = "player"
    const val PERSON = "person"
}
