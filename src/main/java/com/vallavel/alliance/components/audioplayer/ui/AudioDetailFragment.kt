/*
 * Shows the audio player screen and a list of related Media. A MediaBrowserCompat connects to
 * AudioService, and once connected it installs a MediaControllerCompat on the activity. Playback
 * state lives in AudioDetailController, and the fragment observes that controller's position,
 * length and audioState LiveData to drive the slider, the time labels and the play/pause icon. The
 * fragment arguments decide whether to resume the current item or start a new one, and whether the
 * list loads with empty data for a stream. Tapping a list item starts that item and rebuilds the
 * queue from the current results.
 */
package com.vallavel.alliance.components.audioplayer.ui

import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.session.MediaControllerCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.vallavel.alliance.components.audioplayer.AudioService
import com.vallavel.alliance.components.audioplayer.controllers.AudioDetailController
import com.vallavel.alliance.components.audioplayer.utils.AllianceAudio
import com.vallavel.alliance.components.audioplayer.utils.AudioHelper
import com.vallavel.alliance.components.media.MediaDetailRecyclerAdapter
import com.vallavel.alliance.core.R
import com.vallavel.alliance.core.databinding.FragmentAudioDetailBinding
import com.vallavel.alliance.data.models.content.Media
import com.vallavel.alliance.sys.extensions.safeSetValue
import com.vallavel.alliance.sys.util.PackageUtils
import com.vallavel.alliance.sys.util.TimeUtils
import com.vallavel.alliance.ui.fragments.base.AllianceListFragment
import com.google.android.material.slider.Slider
import com.squareup.picasso.Picasso

/**
 * A fragment that renders a list of [Media] items tied to the currently playing [Media].
 */
class AudioDetailFragment() : AllianceListFragment() {

    //================
    // Fields
    //================

    private lateinit var mediaBrowser: MediaBrowserCompat
    private lateinit var position: TextView
    private lateinit var duration: TextView
    /**
     * Obtained once when the fragment is constructed; the observers and the seek call go through
     * this reference.
     */
    private var controller: AudioDetailController = AudioDetailController.getInstance()
    /**
     * Assigned in getViewModel(). Because onCreateView, loadData and the listeners read it,
     * getViewModel must run before them or the lateinit access throws.
     */
    lateinit var viewModel: AudioDetailViewModel
    private lateinit var audioDetailBinding: FragmentAudioDetailBinding

    //================
    // Lifecycle
    //================

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Uses the application context so the browser does not hold the fragment's context. The
        // connection is asynchronous, and the callback installs the controller only after it
        // connects.
        mediaBrowser = MediaBrowserCompat(context?.applicationContext,
                ComponentName(requireContext(), AudioService::class.java),
                mediaControllerConnectionCallback, null)
        mediaBrowser.connect()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        audioDetailBinding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false)
        mRootViewGroup = audioDetailBinding.root
        // The views are looked up before setupUI and updateAudioUI run, because both write to
        // position and duration.
        audioDetailBinding.vm = viewModel


        position = mRootViewGroup.findViewById(R.id.current_time)
        duration = mRootViewGroup.findViewById(R.id.duration)

        // setupUI may start playback and then call updateAudioUI again from its callback. The
        // direct call at the end renders whatever state the controller already holds.
        setupUI()
        setupAudioStateObserver()
        updateAudioUI()

        return mRootViewGroup
    }

    override fun onDestroy() {
        // Only paused playback is finished when the fragment is destroyed. Audio that is still
        // playing keeps running after the screen closes.
        if (AudioDetailController.getInstance().audioState.value == AudioDetailController.AudioState.PAUSED) {
            AudioDetailController.getInstance().finish()
        }
        mediaBrowser.disconnect()
        super.onDestroy()
    }

    /**
     * Part of required lifecycle callbacks, does not require specific implementation.
     */
    override fun trackViewed() {
    }

    /**
     * Sets up any [RecyclerView] dividers needed.
     * No dividers needed in audio player.
     */
    override fun setupRecyclerDividers() {
        // no-op
    }

    //================
    // Layout
    //================

    /** @return The resource id of the layout xml to inflate */
    override fun getLayoutId(): Int {
        return R.layout.fragment_audio_detail
    }

    /**
     * Calls the appropriate datasource load method.
     */
    override fun loadData() {
        // Missing arguments or a missing key both count as false, so a normal data load happens.
        val isAudioStream = arguments?.getBoolean("is_audio_stream", false) ?: false
        if (isAudioStream) {
            viewModel.loadEmptyListDataWithAudio()
        } else {
            viewModel.loadData()
        }
    }

    //================
    // RecyclerView
    //================

    override fun getViewModel() {
        viewModel = ViewModelProvider(this).get(AudioDetailViewModel::class.java)
    }

    /**
     * Sets the [androidx.recyclerview.widget.RecyclerView.Adapter] for this fragment.
     *
     * @see [MediaDetailRecyclerAdapter]
     */
    override fun setupAdapter() {
        mAdapter = MediaDetailRecyclerAdapter(viewModel)
    }

    /**
     * Observes the viewModel [androidx.lifecycle.LiveData] values.
     */
    override fun setupViewModelListeners() {
        viewModel.addInternalDataObserver(this)
        // Each emission submits the view model's current results to the adapter and then ends the
        // refresh state.
        viewModel.results.observe(this, { models ->
            mAdapter.submitList(viewModel.results.value)
            onRefreshComplete()
        })

        // A null uri is ignored. Otherwise the uri is opened through an ACTION_VIEW intent.
        viewModel.onClickDeepLink.observe(this, { uri ->
            uri?.also { PackageUtils.safeLaunchIntent(context, Intent(Intent.ACTION_VIEW, it)) }
        })

        // Playback starts first so that the controller's audioDetails describe the new item before
        // the binding reads them. notifyDataSetChanged redraws every row, because the active id
        // affects more than one item.
        viewModel.onClickNewItem.observe(this, { media ->
            // Update the controller
            // Then update the viewmodel to reflect current audio state
            AllianceAudio.playOrResumeWithMediaObject(media)
            viewModel.currentActiveId = media.id
            viewModel.setupQueue(viewModel.results.value)
            mAdapter.notifyDataSetChanged()
            audioDetailBinding.item = AudioDetailController.getInstance().audioDetails
            updateAudioUI()
            audioDetailBinding.notifyChange()
        })
    }

    private fun setupUI() {
        val arguments = arguments
        if (arguments != null) {
            val isResume = arguments.getBoolean("is_resume", false)
            // When resuming, the active id and the bound item come from the controller's current
            // details. Playback resumes only if its state is PAUSED.
            if (isResume){
                viewModel.currentActiveId = AudioDetailController.getInstance().audioDetails?.id
                audioDetailBinding.item = AudioDetailController.getInstance().audioDetails
                updateObservers()
                if (AudioDetailController.getInstance().audioState.value == AudioDetailController.AudioState.PAUSED){
                    AudioDetailController.getInstance().resume()
                }
            } else {
                // Uses the audio_id argument (default "") until playback starts. The callback then
                // replaces it with the controller's id and copies route_url onto the details as
                // deepLink.
                viewModel.currentActiveId = arguments.getString("audio_id", "")
                AllianceAudio.playOrResumeWithArgs(arguments) {
                    viewModel.currentActiveId = AudioDetailController.getInstance().audioDetails?.id
                    AudioDetailController.getInstance().audioDetails?.deepLink = arguments.getString("route_url")
                    audioDetailBinding.item = AudioDetailController.getInstance().audioDetails
                    updateAudioUI()
                    updateObservers()
                    audioDetailBinding.notifyChange()
                }
            }
        }
    }

    private fun updateAudioUI() {
        // If live, sets slider to 100% "completed", sets current time to zero.
        // Slider has no listeners to update position, position set to 0
        // Duration is a static "LIVE" text
        if (AudioDetailController.getInstance().isLive()) {
            // For live audio, valueTo and value are both Float.MAX_VALUE, so the slider shows as
            // full. It is disabled and loses its touch listener, so it cannot seek.
            audioDetailBinding.slider.valueTo = Float.MAX_VALUE
            audioDetailBinding.slider.value = audioDetailBinding.slider.valueTo
            audioDetailBinding.slider.isEnabled = false
            audioDetailBinding.slider.removeOnSliderTouchListener(mSliderTouchListener)
            position.text = "00:00"
            duration.text = getString(R.string.live)
        } else {
            audioDetailBinding.slider.isEnabled = true
            // A null position falls back to 0, and a null length shows as a zero-length time.
            audioDetailBinding.slider.safeSetValue(controller.position.value?.toFloat() ?: 0f)
            audioDetailBinding.slider.addOnSliderTouchListener(mSliderTouchListener)
            position.text = TimeUtils.printTime(controller.position.value?.toLong() ?: 0L)
            duration.text = TimeUtils.printTime(controller.length.value?.toLong() ?: 0L)
        }
    }

    private fun updateObservers() {
        if (AudioDetailController.getInstance().isLive()) {
            // LiveData observers must be removed on the main thread, so the removal is posted
            // through runOnUiThread.
            if (controller.position.hasObservers()) {
                lifecycleActivity?.runOnUiThread {
                    controller.position.removeObservers(viewLifecycleOwner)
                    controller.length.removeObservers(viewLifecycleOwner)
                }
            }
        } else {
            // A position update applies only while the length is known and the position does not
            // exceed it. For example, with length 300, a position of 301 is skipped and the label
            // and slider keep their last values.
            controller.position.observe(viewLifecycleOwner) { position ->
                controller.length.value?.let {
                    if (position <= it) {
                        this.position.text = TimeUtils.printTime(position.toLong())
                        audioDetailBinding.slider.safeSetValue(position.toFloat())
                        audioDetailBinding.slider.contentDescription = AudioHelper.getAccessibilityText(AudioHelper.AccessibilityElements.SCRUBBER)
                    }
                }
            }

            // For example, a length of 240000 sets valueTo to 240000f, while a length of -1 or 0
            // gives 100f.
            controller.length.observe(viewLifecycleOwner) { length ->
                duration.text = TimeUtils.printTime(length.toLong())
                // An unknown (-1) or zero length falls back to a fixed slider range
                audioDetailBinding.slider.valueTo = if (length == -1 || length == 0){
                    100f
                } else {
                    controller.length.value?.toFloat() ?: Float.MAX_VALUE
                }
            }
        }
    }

    private fun setupAudioStateObserver(){
        controller.audioState.observe(
            viewLifecycleOwner, { audioState ->
            when (audioState){
                AudioDetailController.AudioState.PLAYING -> {
                    // Only PLAYING shows the pause icon; every other state, including null, shows
                    // the play icon.
                    Picasso.get().load(R.drawable.media_pause).into(audioDetailBinding.audioPlay)
                }
                else -> {
                    Picasso.get().load(R.drawable.media_play).into(audioDetailBinding.audioPlay)
                }
            }
        })
    }

    //================
    // Necessary evils
    //================
    private val mediaControllerConnectionCallback = object : MediaBrowserCompat.ConnectionCallback() {

        override fun onConnected() {
            // Built from the connected session's token and attached to the activity. The !! throws
            // if the fragment is detached when the connection completes.
            val mediaController = MediaControllerCompat(
                    lifecycleActivity,
                    mediaBrowser.sessionToken)

            MediaControllerCompat.setMediaController(lifecycleActivity!!, mediaController)
        }

        override fun onConnectionFailed() {
        }

        override fun onConnectionSuspended() {
        }

    }

    private val mSliderTouchListener = object : Slider.OnSliderTouchListener {
        override fun onStartTrackingTouch(slider: Slider) {

        }

        // A seek is sent only when the drag ends, not while the thumb moves. The float value is
        // truncated to an Int.
        override fun onStopTrackingTouch(slider: Slider) {
            controller.seek(slider.value.toInt())
        }
    }

    companion object {

        //================
        // Factory
        //================

        fun create(args: Bundle = Bundle()): AudioDetailFragment {
            // The default empty Bundle means is_resume is false and audio_id is "".
            val fragment = AudioDetailFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
