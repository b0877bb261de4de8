/*
 * Shows a 3D preview of a user-created jumbotron before it is placed, and lets the user choose a
 * home or away team, place it, cancel, or go back to capture. onViewCreated lights the scene, sets
 * a static background, and starts the jumbotron's asynchronous initialization, attaching it to the
 * camera once that completes. Shared state lives in the activity-scoped HolomojiVM: useHomeTeam
 * picks the first team, isClubApp hides the picker, and ugc receives the jumbotron when it is
 * placed. onDestroyView removes the spotlights and removes the jumbotron only if it was never
 * handed to the view model.
 */
package com.brasara.fragments

import android.graphics.BitmapFactory
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.activityViewModels
import com.google.ar.core.exceptions.CameraNotAvailableException
import com.google.ar.sceneform.Node
import com.google.ar.sceneform.Scene
import com.google.ar.sceneform.math.Quaternion
import com.google.ar.sceneform.math.Vector3
import com.google.ar.sceneform.rendering.Color
import com.google.ar.sceneform.rendering.Light
import com.brasara.HolomojiVM
import com.brasara.R
import com.brasara.ar.ArConfiguration
import com.brasara.ar.ConfigurationType
import com.brasara.ar.basic_nodes.BackgroundImageNode
import com.brasara.ar.nodes.Jumbotron
import com.brasara.databinding.UgcPreviewFragmentBinding
import com.brasara.extensions.toRadian
import com.brasara.services.AssetManagerService
import com.brasara.utils.setSafeOnClickListener
import com.brasara.utils.viewBinding
import kotlin.math.cos
import kotlin.math.sin

class UgcPreviewFragment : PortraitFragment(R.layout.ugc_preview_fragment) {
    private val binding by viewBinding(UgcPreviewFragmentBinding::bind)

    private lateinit var scene: Scene

    private val holomojiVM: HolomojiVM by activityViewModels()
    /**
     * Created together with the fragment; after "put in my space" the view model holds it, which
     * changes how onDestroyView cleans up.
     */
    private val jumbotron = Jumbotron()

    private val backgroundNode = BackgroundImageNode()

    /**
     * Filled by setLights and emptied from the scene in onDestroyView, so every spotlight added
     * here must be tracked to be removed.
     */
    private val lightNodes = ArrayList<Node>()
    private var light: Light? = null

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        scene = binding.ugcPreviewScene.scene

        setLights()

        binding.putInMySpace.setOnClickListener {
            // Assigned before the event fires so listeners can read it, and so that onDestroyView
            // sees a non-null ugc and leaves the jumbotron in the scene.
            holomojiVM.ugc = jumbotron
            holomojiVM.onPutInMySpace.trigger()
        }

        binding.cancelButton.setOnClickListener {
            // Media is released before the event, because leaving this screen discards the
            // preview.
            releaseJumbotron()
            holomojiVM.onUgcCancel.trigger()
        }

        binding.backButton.setOnClickListener {
            releaseJumbotron()
            holomojiVM.onUgcCapture.trigger()
        }

        light =
            Light.builder(Light.Type.DIRECTIONAL)
                .setColor(Color(android.graphics.Color.WHITE))
                .setShadowCastingEnabled(true)
                .setIntensity(1.5f)
                .build()

        val configuration = ArConfiguration(type = ConfigurationType.PREVIEW)

        // The background depth is twice the z value of the PREVIEW configuration's jumbotron
        // position.
        backgroundNode.initialize(
            requireContext(),
            scene.camera,
            configuration.jumbotronPosition.z * 2,
            ResourcesCompat.getDrawable(resources, R.drawable.background_xo_static, null),
        )

        (
            if (holomojiVM.useHomeTeam) {
                // The if expression yields the initialization result, and the thenApply block runs
                // only after it completes, so the jumbotron is parented and set up only once it is
                // ready.
                jumbotron.initialize(
                    requireContext(),
                    Jumbotron.TeamSelection.HOME,
                )
            } else {
                jumbotron.initialize(
                    requireContext(),
                    Jumbotron.TeamSelection.AWAY,
                )
            }
        ).thenApply {
            // Parenting to the camera keeps the jumbotron in a fixed place relative to the view
            // rather than in world space.
            jumbotron.setParent(scene.camera)
            jumbotron.setup(configuration)
        }

        setupTeamPickerUI()
    }

    private fun releaseJumbotron() {
        jumbotron.releaseMedias()
    }

    private fun setupTeamPickerUI() {
        if (holomojiVM.isClubApp) {
            // INVISIBLE hides the picker but keeps its layout space, so the surrounding buttons
            // stay where they are.
            binding.teamPickerContainer.visibility = View.INVISIBLE
        } else {
            binding.teamPickerContainer.visibility = View.VISIBLE

            // BitmapFactory.decodeFile returns null when the file cannot be decoded, and
            // setImageBitmap(null) then leaves the button without a logo.
            val homeTeamLogoBitmap =
                BitmapFactory.decodeFile(
                    AssetManagerService.getInstance(requireContext()).cachedGlobalAssets.logoHomeTeam,
                )
            binding.homePicker.setImageBitmap(homeTeamLogoBitmap)
            // Each tap highlights one button, dims the other, and reapplies the team to the
            // jumbotron; holomojiVM.useHomeTeam is not changed here.
            binding.homePicker.setSafeOnClickListener {
                toggleTeamPickerButton(binding.homePicker, true)
                toggleTeamPickerButton(binding.awayPicker, false)
                jumbotron.applyTeam(
                    requireContext(),
                    Jumbotron.TeamSelection.HOME,
                )
            }

            val awayTeamLogoBitmap =
                BitmapFactory.decodeFile(
                    AssetManagerService.getInstance(requireContext()).cachedGlobalAssets.logoAwayTeam,
                )

            binding.awayPicker.setImageBitmap(awayTeamLogoBitmap)
            binding.awayPicker.setSafeOnClickListener {
                toggleTeamPickerButton(binding.homePicker, false)
                toggleTeamPickerButton(binding.awayPicker, true)
                jumbotron.applyTeam(
                    requireContext(),
                    Jumbotron.TeamSelection.AWAY,
                )
            }

            // The initial highlight matches the team that the jumbotron was initialized with.
            if (holomojiVM.useHomeTeam) {
                toggleTeamPickerButton(binding.homePicker, true)
                toggleTeamPickerButton(binding.awayPicker, false)
            } else {
                toggleTeamPickerButton(binding.homePicker, false)
                toggleTeamPickerButton(binding.awayPicker, true)
            }
        }
    }

    /**
     * A selected button is drawn at 1.2x scale, full alpha and the selected color; an unselected
     * one at 1.0x, 0.7 alpha and the normal color.
     */
    private fun toggleTeamPickerButton(
        button: View,
        toggle: Boolean,
    ) {
        if (toggle) {
            button.scaleX = 1.2f
            button.scaleY = 1.2f
            button.alpha = 1f
            val mainDrawable = ContextCompat.getDrawable(requireContext(), R.drawable.ugc_team_picker_button_normal)
            if (mainDrawable != null) {
                // mutate() gives this view its own drawable state, so setColor does not recolor
                // other views using the same resource; the cast throws if the resource is not a
                // GradientDrawable.
                val drawable: GradientDrawable = mainDrawable.mutate() as GradientDrawable
                drawable.setColor(ContextCompat.getColor(requireContext(), R.color.team_picker_main_selected))
                button.background = drawable
            }
        } else {
            button.scaleX = 1.0f
            button.scaleY = 1.0f
            button.alpha = 0.7f
            val mainDrawable = ContextCompat.getDrawable(requireContext(), R.drawable.ugc_team_picker_button_normal)
            if (mainDrawable != null) {
                val drawable: GradientDrawable = mainDrawable.mutate() as GradientDrawable
                drawable.setColor(ContextCompat.getColor(requireContext(), R.color.team_picker_main_normal))
                button.background = drawable
            }
        }
    }

    override fun onPause() {
        super.onPause()
        binding.ugcPreviewScene.pause()
    }

    override fun onResume() {
        super.onResume()
        // If the camera is unavailable, the exception is only printed and the fragment stays open
        // with a scene that did not resume.
        try {
            binding.ugcPreviewScene.resume()
        } catch (e: CameraNotAvailableException) {
            e.printStackTrace()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Remove all light nodes from the scene when closing preview.
        for (lightNode in lightNodes) {
            scene.removeChild(lightNode)
        }
        // A null ugc means the user cancelled or went back, so the jumbotron is removed here; once
        // placed, it is left for the view model's consumer.
        if (holomojiVM.ugc == null) {
            jumbotron.removeFromScene()
        }
    }

    /**
     * Spotlights are spaced 360 / NUMBER_OF_LIGHTS degrees apart on a circle of radius 1. With 4
     * lights the angles are 45, 135, 225 and 315 degrees; for i = 0, cos and sin of 45 are about
     * 0.707, so the light sits near (0.707, 0.8, -1.293).
     */
    private fun setLights() {
        val angle = 360f / NUMBER_OF_LIGHTS

        repeat(NUMBER_OF_LIGHTS) { i ->
            // Lights are placed on a circle of nodes around 0,0.8,-2,
            // each one facing the point 0,0,-2
            //
            //        0,0,-2
            //        +
            //       +  +
            //      +    +
            //       +  +
            //        ++
            val light =
                Node().apply {
                    this.light =
                        Light.builder(Light.Type.SPOTLIGHT)
                            .setColor(Color(android.graphics.Color.WHITE))
                            .setShadowCastingEnabled(true)
                            .setIntensity(300f)
                            .setInnerConeAngle(1f)
                            .setOuterConeAngle(1.5f)
                            .setFalloffRadius(10f)
                            .build()
                }

            light.setParent(scene)
            val lightPosition = Vector3(0f, 0.8f, -2f)
            // The 45-degree offset keeps the lights off the x and z axes, so none sits directly in
            // front of or behind the target.
            val degrees = 45 + i * angle
            val position =
                Vector3(
                    cos(degrees.toRadian()).toFloat(),
                    0f,
                    sin(degrees.toRadian()).toFloat(),
                )
            light.worldPosition = Vector3.add(lightPosition, position)
            // For the i = 0 light the look direction is about (-0.707, -0.8, -0.707), aiming it
            // down and inward at the target, with world up as the roll reference.
            light.worldRotation =
                Quaternion.lookRotation(
                    Vector3.subtract(Vector3(0f, 0f, -2f), light.worldPosition),
                    Vector3.up(),
                )
            lightNodes.add(light)
        }

        // Disable the main light
        scene.sunlight?.light?.intensity = 0f

        // Add a directional light attached to the camera.
        scene.camera.light =
            Light.builder(Light.Type.DIRECTIONAL)
                .setColor(Color(android.graphics.Color.WHITE))
                .setShadowCastingEnabled(true)
                .setIntensity(50f)
                .build()
    }

    companion object {
        /**
         * Sets both the number of spotlights and their angular spacing in setLights.
         */
        private const val NUMBER_OF_LIGHTS = 4
        private val TAG = UgcPreviewFragment::class.java.name
    }
}
