/*
 * Coordinates audio playback by driving AllianceAudioPlayer and an optional MediaControllerCompat
 * together, starting and binding AudioService, and exposing position, length and state as
 * LiveData. play() records analytics once per session, starts the service and posts a
 * once-per-second task on the main looper. pause(), resume() and clear() post or remove that task
 * and update audioState. Live and non-live audio use separate tasks, chosen by isLive() from
 * audioDetails. Registered listeners and trackers are kept until finish() runs while the player is
 * active.
 */
package com.vallavel.alliance.components.audioplayer.controllers

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.support.v4.media.session.MediaControllerCompat
import androidx.lifecycle.MutableLiveData
import com.vallavel.alliance.components.audioplayer.AudioService
import com.vallavel.alliance.components.audioplayer.helpers.AudioDetails
import com.vallavel.alliance.components.audioplayer.interfaces.AudioAnalyticsTracker
import com.vallavel.alliance.components.audioplayer.interfaces.AudioFinishedListener
import com.vallavel.alliance.data.models.configuration.Component
import com.vallavel.alliance.data.models.content.Media
import com.vallavel.alliance.sys.bootstrap.CoreModule
import com.vallavel.alliance.sys.providers.analytics.MediaTracker
import com.vallavel.alliance.sys.redux.actions.ContentViewedAnalyticsAction
import com.vallavel.alliance.sys.redux.state.TrackingContentType
import timber.log.Timber

class AudioDetailController(context: Context) {

	enum class AudioState {
		STOPPED, PAUSED, PLAYING
	}

	val mAppContext: Context = context.applicationContext
	private var mainHandler: Handler
	private val audioFinishedListeners: ArrayList<AudioFinishedListener>
	private val audioAnalyticsTrackers: ArrayList<AudioAnalyticsTracker>

	var audioDetails: AudioDetails? = null
	var audioService: AudioService? = null
	private val serviceConnection: ServiceConnection
	var serviceBound: Boolean = false
	var audio: Media? = null
	val position: MutableLiveData<Int>
	var length: MutableLiveData<Int>
	/**
	 * The JvmName keeps this property's generated getter from clashing with the explicit
	 * getAudioState() method below.
	 */
	@get:JvmName("audioStateLiveData")
	var audioState: MutableLiveData<AudioState>

	var hasTrackedInitialPlay = false

	var controller: MediaControllerCompat? = null

	var component: Component? = null
	var timeConsumed: Int = 0

	/**
	 * init() must run before getInstance(); otherwise reading the lateinit instance throws
	 * UninitializedPropertyAccessException.
	 */
	companion object {
		@get:JvmName("instanceField")
		lateinit var instance: AudioDetailController

		@JvmStatic fun getInstance() = instance

		@JvmStatic fun init(context: Context) {
			instance = AudioDetailController(context.applicationContext)
		}
	}

	init {
		position = MutableLiveData<Int>(0)
		length = MutableLiveData<Int>(100)
		audioState = MutableLiveData<AudioState>(AudioState.STOPPED)
		audioFinishedListeners = ArrayList()
		audioAnalyticsTrackers = ArrayList()
		mainHandler = Handler(Looper.getMainLooper())

		serviceConnection = object : ServiceConnection {
			// This callback arrives asynchronously after bindService, so audioService is still
			// null straight after play(). A binder that is not AudioService.LocalBinder would
			// throw ClassCastException on the cast.
			override fun onServiceConnected(name: ComponentName, service: IBinder) {
				val binder: AudioService.LocalBinder = service as AudioService.LocalBinder

				audioService = binder.service
				serviceBound = true
			}

			override fun onServiceDisconnected(name: ComponentName) {
				Timber.i("onServiceDisconnected")
				serviceBound = false
			}
		}
	}

	/**
	 * Both tasks share this counter, so switching between live and non-live audio continues the
	 * same ten-second cycle until clear() resets it.
	 */
	private var trackerCount = 0
	/**
	 * Reposts itself every 1000 ms until removed. It publishes the player position, or 0 when
	 * there is no player, and notifies trackers on every tenth run.
	 */
	private val updateTextTask = object : Runnable {
		override fun run() {
			trackerCount ++
			if (position.value != null) {
				position.postValue(AllianceAudioPlayer.mediaPlayer?.currentPosition ?: 0)
				if (trackerCount % 10 == 0) {
					for (tracker in audioAnalyticsTrackers) {
						tracker.onTenSecondsConsumed()
					}
					trackerCount = 0
				}
			}
			mainHandler.postDelayed(this, 1000)
		}
	}

	/**
	 * Counts seconds in timeConsumed and passes the running total to trackers. For example, after
	 * 20 runs the trackers have received 10 and then 20.
	 */
	private val updateLiveTrackerTask = object : Runnable {
		override fun run() {
			timeConsumed += 1
			trackerCount ++

			if (trackerCount % 10 == 0) {
				for (tracker in audioAnalyticsTrackers) {
					tracker.onTenSecondsConsumed(timeConsumed)
				}
				trackerCount = 0
			}
			mainHandler.postDelayed(this, 1000)
		}
	}

	fun notifyFinished() {
		for (listener in audioFinishedListeners) {
			listener.onAudioFinished()
		}
	}

	fun registerAudioListener(finishedListener: AudioFinishedListener) {
		audioFinishedListeners.add(finishedListener)
	}

	fun registerAnalyticsTracker(audioAnalyticsTracker: AudioAnalyticsTracker) {
		audioAnalyticsTrackers.add(audioAnalyticsTracker)
	}

	/**
	 * Listeners and trackers are emptied only when the player is active; otherwise all
	 * registrations survive.
	 */
	fun finish() {
		if (AllianceAudioPlayer.isActive) {
			clear()
			audioFinishedListeners.clear()
			audioAnalyticsTrackers.clear()
		} else {
			Timber.v("Audio Player Finish called but it was inactive")
		}
	}

	fun pause() {
		AllianceAudioPlayer.pause()
		controller?.transportControls?.pause()
		// Removes whichever task matches the current isLive() result, mirroring the choice made in
		// play().
		if (!isLive()) {
			mainHandler.removeCallbacks(updateTextTask)
		} else {
			mainHandler.removeCallbacks(updateLiveTrackerTask)
		}
		audioState.value = AudioState.PAUSED
	}

	fun play(aDetails: AudioDetails) {
		this.audioDetails = aDetails

		// audioDetails is stored even when no URL is present, so isLive() and seek() already
		// reflect the new details.
		if (aDetails.audioUrl == null) {
			return
		}

		position.value = 0

		MediaTracker.clear()
		// MediaTracker is initialised only when audio was set beforehand; otherwise it stays
		// cleared.
		audio?.let {
			MediaTracker.updateTrackingName(audioDetails?.trackName ?: "")
			MediaTracker.init(TrackingContentType.audio, it)
			MediaTracker.start()
		}
		createAndBindService()

		controller?.transportControls?.play()

		// Only clear() resets this flag, so the content-viewed action is dispatched once per
		// playback session.
		if (!hasTrackedInitialPlay) {
			CoreModule.mainStore.dispatch(ContentViewedAnalyticsAction(
					analyticsId = audioDetails?.analyticsId,
					analyticsTitle = audioDetails?.trackName,
					analyticsCategory = audioDetails?.analyticsTitle,
					contentType = TrackingContentType.audio,
					componentTag = component,
					content = audio
			))
			hasTrackedInitialPlay = true
		}
		if (!isLive()) {
			mainHandler.post(updateTextTask)
		} else {
			mainHandler.post(updateLiveTrackerTask)
		}
		audioState.value = AudioState.PLAYING
	}

	fun resume() {
		if (audioState.value == AudioState.PAUSED) {
			AllianceAudioPlayer.play()
			controller?.transportControls?.play()
			// Playback that had reached the end restarts the reported position. For example,
			// position 100 with the default length of 100 becomes 0.
			if (position.value == length.value) position.value = 0
			if (!isLive()) {
				mainHandler.post(updateTextTask)
			} else {
				mainHandler.post(updateLiveTrackerTask)
			}
			audioState.value = AudioState.PLAYING
		}
	}

	fun gainVolume() {
		AllianceAudioPlayer.mediaPlayer?.setVolume(1f, 1f)
	}

	fun lossVolume() {
		// Drops both channels to 10% volume; gainVolume() restores full volume.
		AllianceAudioPlayer.mediaPlayer?.setVolume(.1f, .1f)
	}

	/**
	 * Clamps distance into the range 0 to length. With length 100, a distance of 150 seeks to 100
	 * and a distance of -5 seeks to 0. This runs only when isLive is explicitly false, so null
	 * details do nothing, and a null length throws.
	 */
	fun seek(distance: Int) {
		// Seeking only applies to non-live audio
		if (audioDetails?.isLive == false) {
			if (distance < 0) {
				// Track scrub to start
				controller?.transportControls?.seekTo(0)
				position.value = 0
			} else if (distance > length.value!!) {
				controller?.transportControls?.seekTo(length.value!!.toLong())
				position.value = length.value!!
			} else {
				controller?.transportControls?.seekTo(distance.toLong())
				position.value = distance
			}
			AllianceAudioPlayer.seek(position.value ?: 0)
		}
	}

	private fun createAndBindService() {
		val notificationIntent = Intent(mAppContext, AudioService::class.java)

		// On Android O and later, startForegroundService requires the service itself to call
		// startForeground. Below O, startForeground is called here only if a service reference is
		// already held from an earlier connection.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			mAppContext.startForegroundService(notificationIntent)
		} else {
			mAppContext.startService(notificationIntent)
			audioService?.let { it.startForeground(45881, it.getNotification()) }
		}

		mAppContext.bindService(notificationIntent, serviceConnection, Context.BIND_AUTO_CREATE)
	}

	fun clear() {
		AllianceAudioPlayer.stop()
		controller?.transportControls?.stop()
		mainHandler.removeCallbacks(updateTextTask)
		mainHandler.removeCallbacks(updateLiveTrackerTask)

		// Marks the connection disconnected by hand. The catch covers a connection that Android
		// had already unbound.
		if (serviceBound) {
			serviceConnection.onServiceDisconnected(ComponentName(mAppContext, AudioService::class.java))
			try {
				mAppContext.unbindService(serviceConnection)
			} catch (e: IllegalArgumentException) {
				Timber.i("Service was previously unbound")
			}
		}
		audioService?.killSelf()
		audioService = null

		audio = null
		serviceBound = false
		audioDetails = null
		hasTrackedInitialPlay = false
		trackerCount = 0
		audioState.value = AudioState.STOPPED
		position.value = 0
		timeConsumed = 0
	}

	fun isPlaying(): Boolean {
		return audioState.value == AudioState.PLAYING
	}

	fun getAudioState() = audioState

	fun isLive(): Boolean {
		// Null details count as non-live audio.
		return audioDetails?.isLive ?: false
	}

}
