/*
 * Reacts to player events for a ClipDetailFragment. A play/pause event toggles playback on the
 * clip view model unless its element state is locked, and a state event reporting Ended triggers
 * the host's clip action. invoke goes through create, so each event is handled by its own instance
 * carrying that event, which then runs at once. Every other event is ignored, and each run returns
 * Unit.
 */
package com.torsano.pager

import com.torsano.playerui.PlaybackState
import com.torsano.player.PlayerEvent
import com.torsano.player.PlayerPlayPauseEvent
import com.torsano.player.PlayerStateEvent
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.functions.Function2

class PlaybackEventSuspendLambda(val host: ClipDetailFragment,
                                 completion: Continuation<Any?>?
) : SuspendLambda(2, completion), Function2<PlayerEvent, Continuation<Any?>, Any?> {
    var event: PlayerEvent? = null
    override fun invoke(playerEvent: PlayerEvent, continuation: Continuation<Any?>): Any? {
        return (create(playerEvent, continuation) as PlaybackEventSuspendLambda)
            .invokeSuspend(Result.success(Unit))
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        result.getOrThrow()
        when (val event = this.event) {
            is PlayerPlayPauseEvent -> {
                with(host.clipViewModel) {
                    // While the element is locked, a play/pause event changes neither the playing
                    // state nor the controller.
                    if (!elementState.isLocked) {
                        // The current value is read as a Boolean, so playingState must hold a
                        // non-null Boolean. For example, false becomes true, and then play() is
                        // called.
                        val newValue = !(playingState.value as Boolean)
                        playingState.value = newValue
                        if (newValue) {
                            playbackController.play()
                        } else {
                            playbackController.pause()
                        }
                    }
                }
            }
            is PlayerStateEvent -> {
                when (event.state) {
                    PlaybackState.Ended -> {
                        host.performClipAction()
                    }
                    else -> {}
                }
            }
            else -> {}
        }
        return Unit
    }

    @Suppress("UNCHECKED_CAST")
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        return PlaybackEventSuspendLambda(host, completion as Continuation<Any?>).apply {
            this.event = value as PlayerEvent?
        }
    }
}
