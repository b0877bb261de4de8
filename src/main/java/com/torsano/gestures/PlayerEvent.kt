package com.torsano.gestures

/** A touch on the story player, as the story fragment's GestureHandler reports it. */
abstract class PlayerEvent

/** A tap: [isPlaying] is true on the left half (back), false on the right half (forward). */
data class PlayerTapEvent(val isPlaying: Boolean) : PlayerEvent()

/** A finger went down on the player. */
object TouchDownEvent : PlayerEvent()

/** The finger left the player (or the touch was cancelled). */
object TouchUpEvent : PlayerEvent()

/** How a press that was neither a tap nor a drag ended. */
enum class PlayerState { UP }

/** A long press ended in [state]. */
data class PlayerStateEvent(val state: PlayerState) : PlayerEvent()

/** A vertical drag on the player; the story pager moves with it. */
sealed class DragEvent : PlayerEvent()

/** The finger moved [distance] px down (negative: up) from where the drag began. */
data class DragMoveEvent(val distance: Float) : DragEvent()

/** The drag ended (finger up or touch cancelled). */
object DragEndEvent : DragEvent()
