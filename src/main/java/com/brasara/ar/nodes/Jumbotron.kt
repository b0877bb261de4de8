/*
 * Builds an AR jumbotron whose screens show a user upload (an image or a video), whose fancam
 * plays a looping team video, and whose two rings show the selected team's logo and wordmark over
 * an LED pattern. The model is wrapped in three decorators. initialize finds the material-change
 * and animation layers in that chain, registers a setup callback for each material, and starts
 * texture and media loading alongside renderable creation, returning one future for all of it.
 * Those callbacks read lateinit textures and aspect fields that the loading futures fill, and each
 * callback calls setMaterialParams, which needs ledTexture. applyTeam and releaseMedias stop the
 * fancam player, so they depend on initialize having started it.
 */
package com.brasara.ar.nodes

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaPlayer
import android.net.Uri
import android.util.Log
import com.google.ar.sceneform.Node
import com.google.ar.sceneform.math.Quaternion
import com.google.ar.sceneform.math.Vector3
import com.google.ar.sceneform.rendering.ExternalTexture
import com.google.ar.sceneform.rendering.Material
import com.google.ar.sceneform.rendering.Texture
import com.brasara.R
import com.brasara.ar.ArConfiguration
import com.brasara.ar.basic_nodes.ModelNode
import com.brasara.ar.decorators.AnimatedMaterialModel
import com.brasara.ar.decorators.BaseModel
import com.brasara.ar.decorators.IModelNode
import com.brasara.ar.decorators.MultiMaterialChangeModel
import com.brasara.ar.decorators.ObjectAnimatedModel
import com.brasara.services.AssetManagerService
import com.brasara.utils.IOUtils
import java.io.File
import java.util.HashMap
import java.util.concurrent.CompletableFuture
import kotlin.math.ceil

/**
 * Owns the decorated model, two media players and four textures. teamSelected and type persist
 * across calls and decide which assets are loaded, swapped and released.
 */
class Jumbotron {

    /**
     * Chosen in initialize from the upload's file extension. UKNOWN skips the screens material
     * mapping and loads no screens media.
     */
    private enum class UgcType {TEXTURE, VIDEO, UKNOWN}
    enum class TeamSelection {HOME, AWAY}

    companion object {
        private val TAG = Jumbotron::class.java.name

        /// These are the source aspect ratio of the texture assets used to map to the jumbotron.
        private const val SELFIE_SCREEN_ASPECT_RATIO = 1.777_8F // 16:9
        /**
         * Used as the upper ring's screenAspect and also to work out how many times the logo
         * repeats along the ring.
         */
        private const val UPPER_RING_ASPECT_RATIO = 19.593_29F
        private const val LOWER_RING_ASPECT_RATIO = 28.381_254F

        private const val UPPER_RING_PADDING = 0.1F
        private const val LOWER_RING_PADDING = 0.2F

        /**
         * Passed inverted as both the track aspect and the screen aspect of the fancam material: 1
         * / 4.8301 is about 0.207.
         */
        private const val FANCAM_SCREEN_ASPECT_RATIO = 4.8301F

        // Default scale of the LED pattern texture
        private const val LED_PATTERN_SCALE = 2.7F
        // Rotation speed of the rings around the Y axis
        private const val ROTATION_SPEED = -10.0F
    }

    /**
     * Decorators nest outermost first: ObjectAnimatedModel wraps AnimatedMaterialModel, which
     * wraps MultiMaterialChangeModel, which wraps the ModelNode. findDecorator walks the chain in
     * this order.
     */
    private val jumbotron: IModelNode = ObjectAnimatedModel(AnimatedMaterialModel(MultiMaterialChangeModel(ModelNode())))

    /**
     * Created eagerly so its surface already exists when a screens MediaPlayer is attached to it
     * on a background thread.
     */
    private val screensExternalTexture = ExternalTexture()
    /**
     * Assigned only when the upload is a video, so it stays uninitialized for images;
     * releaseMedias touches it only for VIDEO.
     */
    private lateinit var screensMediaPlayer : MediaPlayer

    private lateinit var ledTexture : Texture
    private lateinit var screensTexture : Texture
    private lateinit var upperRingTexture : Texture
    private lateinit var lowerRingTexture : Texture

    /**
     * Kept for the object's whole lifetime. Each fancam player created after a team change draws
     * into this same surface, so the fancam material's external texture never has to be replaced.
     */
    private val fancamExternalTexture = ExternalTexture()
    private lateinit var fancamMediaPlayer : MediaPlayer
    /**
     * Holds the last async task that creates and starts fancamMediaPlayer. It is joined before
     * that player is stopped, so the lateinit field is assigned first.
     */
    private var pendingFancamFuture : CompletableFuture<Void>? = null

    /**
     * Logo and wordmark width over height, plus the screens aspect derived from the upload. They
     * stay 0 until the loaders set them synchronously, before any texture finishes loading.
     */
    private var logoAspect = 0F
    private var wordmarkAspect = 0F
    private var selfieAspect = 0F

    private var teamSelected : TeamSelection = TeamSelection.HOME
    private var type : UgcType = UgcType.UKNOWN

    val node: ModelNode
        get() = jumbotron.node

    fun setParent(parent: Node) {
        jumbotron.node.setParent(parent)
    }

    fun setUniformScale(uniformScale: Float, world : Boolean = false) {
        jumbotron.setUniformScale(uniformScale, world)
    }

    // Walks the decorator chain down to the first model of the given type
    private inline fun <reified T> findDecorator(): T? {
        var current: IModelNode? = jumbotron
        // The walk stops at the first layer that is not a BaseModel, and that layer is never
        // tested against T. A null result means no BaseModel layer in the chain is a T.
        while (current is BaseModel) {
            if (current is T) {
                return current
            }
            current = current.mNode
        }
        return null
    }

    /**
     * The returned future completes once the media, the team assets and the renderable have all
     * loaded, and it completes exceptionally if any of them fails. With no upload file, it logs
     * and returns early, so no mappings or animation are set up and nothing is loaded.
     */
    fun initialize(context: Context, initialTeamSelection : TeamSelection = TeamSelection.HOME): CompletableFuture<Unit> {
        teamSelected = initialTeamSelection
        val ugcFile = AssetManagerService.getInstance(context).getUgcFile()
        if (ugcFile == null) {
            return CompletableFuture.runAsync { Log.e(TAG, "Tried to load Jumbotron model without a file") }
                .thenApply {  }
        }
        Log.d(TAG, "Extension is: " + ugcFile.extension)
        // Only these exact spellings match. Any other extension leaves type as it was, which is
        // UKNOWN on a new instance.
        when (ugcFile.extension) {
            "MP4" -> {
                type = UgcType.VIDEO
            }
            "Mp4" -> {
                type = UgcType.VIDEO
            }
            "mp4" -> {
                type = UgcType.VIDEO
            }
            "JPG" -> {
                type = UgcType.TEXTURE
            }
            "Jpg" -> {
                type = UgcType.TEXTURE
            }
            "jpg" -> {
                type = UgcType.TEXTURE
            }
            "jpeg" -> {
                type = UgcType.TEXTURE
            }
        }
        // Both loads start before the mappings are registered. Each mapping callback reads the
        // fields these futures fill at the moment it runs.
        val mediaFuture = this.initializeMedias(context, ugcFile)
        val teamMediaFuture = this.initializeTeamMedias(context)

        when (type) {
            UgcType.TEXTURE -> {
                // Screens flip U and swap U and V. Their screen aspect is inverted to 1 / 1.7778,
                // about 0.5625, in line with the inverted selfieAspect.
                this.findDecorator<MultiMaterialChangeModel>()?.also {
                    it.addMaterialMapping("jumbotron_screens", R.raw.led_image_material) { mat ->
                        mat.setTexture("texture", this.screensTexture)
                        this.setMaterialParams(mat, flipU = true, swapUV = true, trackAspect = this.selfieAspect, screenAspect = 1F / SELFIE_SCREEN_ASPECT_RATIO)
                    }
                }
            }
            UgcType.VIDEO -> {
                this.findDecorator<MultiMaterialChangeModel>()?.also {
                    it.addMaterialMapping("jumbotron_screens", R.raw.led_video_material) { mat ->
                        mat.setExternalTexture("videoTexture", this.screensExternalTexture)
                        // Same screens setup, but the video is read through the external texture
                        // and gamma is 2.2 instead of the default 1.
                        this.setMaterialParams(mat, flipU = true, swapUV = true, trackAspect = this.selfieAspect, screenAspect = 1F / SELFIE_SCREEN_ASPECT_RATIO, gamma = 2.2F)
                    }
                }
            }
            UgcType.UKNOWN -> {
                Log.e(TAG, "Tried to load Jumbotron model with unknown file type")
            }
        }

        this.findDecorator<MultiMaterialChangeModel>()?.also {
            it.addMaterialMapping("jumbotron_fancam", R.raw.led_video_material) { mat ->
                mat.setExternalTexture("videoTexture", this.fancamExternalTexture)
                this.setMaterialParams(mat, trackAspect = 1F / FANCAM_SCREEN_ASPECT_RATIO, screenAspect = 1F / FANCAM_SCREEN_ASPECT_RATIO)
            }
            .addMaterialMapping("jumbotron_upper_ring", R.raw.led_image_material) { mat ->
                val r = UPPER_RING_ASPECT_RATIO / this.logoAspect * 0.5F
                // For a logo 2 wide by 1 high, r = 19.59329 / 2 * 0.5 ≈ 4.898, which ceil turns
                // into 5 repeats. A wider logo gives fewer repeats, and any positive aspect yields
                // at least 1.
                val repeats = ceil(r)

                mat.setTexture("texture", this.upperRingTexture)
                this.setMaterialParams(mat, flipU = true, trackAspect = this.logoAspect, screenAspect = UPPER_RING_ASPECT_RATIO, ledPatternScale = 0.40500003F, scrollSpeed = 0.02F, repeatInterval = repeats, padding = UPPER_RING_PADDING)
            }
            .addMaterialMapping("jumbotron_lower_ring", R.raw.led_image_material) { mat ->
                val r = LOWER_RING_ASPECT_RATIO / this.wordmarkAspect * 0.7F
                // For a wordmark 4 wide by 1 high, 28.381254 / 4 * 0.7 ≈ 4.967, rounded up to 5.
                // This ring scrolls at 0.05 against the upper ring's 0.02.
                val repeats = ceil(r)

                mat.setTexture("texture", this.lowerRingTexture)
                this.setMaterialParams(mat, flipU = true, trackAspect = this.wordmarkAspect, screenAspect = LOWER_RING_ASPECT_RATIO, ledPatternScale = 0.40500003F, scrollSpeed = 0.05F, repeatInterval = repeats, padding = LOWER_RING_PADDING)
            }
        }

        // Set up the animation
        this.findDecorator<ObjectAnimatedModel>()?.also {
            it.animationSpeed = ROTATION_SPEED
            // Each callback post-multiplies the current rotation by a Y-axis Euler rotation of
            // adjDeltaSeconds degrees, so the spin accumulates from frame to frame.
            it.setAnimationCallback { node, adjDeltaSeconds -> node.setLocalRotation(Quaternion.multiply(node.getLocalRotation(), Quaternion.eulerAngles(Vector3(0F, adjDeltaSeconds, 0F)))) }
        }

        // The renderable is created from the cached rings model file in parallel with the media
        // loads; thenApply only turns the Void result into Unit.
        return CompletableFuture.allOf(mediaFuture, teamMediaFuture,
            this.jumbotron.createRenderable(context, File(AssetManagerService.getInstance(context).cachedGlobalAssets.jumbotronRingsModel))
        ).thenApply {  }
    }

    /**
     * Applies the configured scale and position and a fixed 45-degree Y rotation. This replaces
     * any rotation accumulated so far, and the animation carries on from the new value.
     */
    fun setup(arConfiguration: ArConfiguration) {
        this.jumbotron.setUniformScale(arConfiguration.jumbotronSize)
        this.jumbotron.node.localPosition = arConfiguration.jumbotronPosition
        this.jumbotron.node.localRotation = Quaternion.eulerAngles(Vector3(0F, 45F, 0F))
    }

    /**
     * Must run after type is set. It fills selfieAspect and then either screensTexture or
     * screensMediaPlayer, depending on type.
     */
    private fun initializeMedias(context: Context, ugcFile : File) : CompletableFuture<Unit> {
        return when (type) {
            // Here selfieAspect is height over width: a 1080 by 1920 portrait image gives about
            // 1.778, and a 1920 by 1080 landscape image gives 0.5625.
            UgcType.TEXTURE -> {
                // Screens use the inverted aspect ratio of the upload
                selfieAspect = 1F / getAspectOfImageFile(ugcFile)

                Texture.builder()
                    .setSource(context, Uri.fromFile(ugcFile))
                    .build()
                    .thenApply {  texture ->
                        this.screensTexture = texture
                    }
            }
            UgcType.VIDEO -> {
                // Creating the player, binding the surface and starting playback all happen on the
                // common pool, so selfieAspect is set only once this task has run.
                CompletableFuture.runAsync {
                    this.screensMediaPlayer = MediaPlayer.create(context, Uri.fromFile(ugcFile))
                    this.screensMediaPlayer.apply {
                        setSurface(
                            this@Jumbotron.screensExternalTexture.surface
                        )
                        isLooping = true

                        // Screens use the inverted aspect ratio of the upload
                        selfieAspect = if (this.videoWidth > this.videoHeight) {
                            // Shorter side over longer side, so the value is at most 1 in either
                            // orientation: 1920 by 1080 and 1080 by 1920 both give 0.5625.
                            this.videoHeight.toFloat() / this.videoWidth
                        } else {
                            this.videoWidth.toFloat() / this.videoHeight
                        }

                        start()
                    }
                }
            }
            UgcType.UKNOWN -> {
                CompletableFuture.runAsync { Log.e(TAG, "Tried to load Jumbotron model with unknown file type") }
            }
        }.thenApply {  }
    }

    /**
     * Loads assets for teamSelected: the logo and wordmark textures, a looping fancam player and
     * the LED pattern. The logo and wordmark aspects are read from the files synchronously.
     * applyTeam calls this again, so the LED texture is rebuilt on each team change.
     */
    private fun initializeTeamMedias(context: Context) : CompletableFuture<Unit> {
        val cachedGlobalAssets = AssetManagerService.getInstance(context).cachedGlobalAssets

        val logoFile = when (teamSelected) {
            TeamSelection.HOME -> File(cachedGlobalAssets.logoHomeTeam)
            TeamSelection.AWAY -> File(cachedGlobalAssets.logoAwayTeam)
        }
        logoAspect = getAspectOfImageFile(logoFile)
        // Clamping with nearest filtering keeps the logo from wrapping at its edges; the LED
        // pattern below uses REPEAT instead.
        val upperRingTextureFuture = Texture.builder()
            .setSource(context, Uri.fromFile(logoFile))
            .setSampler(Texture.Sampler.builder()
                .setWrapMode(Texture.Sampler.WrapMode.CLAMP_TO_EDGE)
                .setMinMagFilter(Texture.Sampler.MagFilter.NEAREST)
                .build()
            )
            .build()
            .thenApply { texture ->
                this.upperRingTexture = texture
            }

        val wordmarkFile = when (teamSelected) {
            TeamSelection.HOME -> File(cachedGlobalAssets.watermarkHomeTeam)
            TeamSelection.AWAY -> File(cachedGlobalAssets.watermarkAwayTeam)
        }
        wordmarkAspect = getAspectOfImageFile(wordmarkFile)
        val lowerRingTextureFuture = Texture.builder()
            .setSource(context, Uri.fromFile(wordmarkFile))
            .setSampler(Texture.Sampler.builder()
                .setWrapMode(Texture.Sampler.WrapMode.CLAMP_TO_EDGE)
                .setMinMagFilter(Texture.Sampler.MagFilter.NEAREST)
                .build()
            )
            .build()
            .thenApply { texture ->
                this.lowerRingTexture = texture
            }

        val fancam = when (teamSelected) {
            TeamSelection.HOME -> File(cachedGlobalAssets.homeFancamVideoTexture)
            TeamSelection.AWAY -> File(cachedGlobalAssets.awayFancamVideoTexture)
        }

        // The player field is assigned inside this background task, which is why code that stops
        // the player joins pendingFancamFuture first.
        val fancamMediaFuture = CompletableFuture.runAsync {
            fancamMediaPlayer = MediaPlayer.create(context, Uri.fromFile(fancam))
            fancamMediaPlayer.apply {
                setSurface(this@Jumbotron.fancamExternalTexture.surface)
                isLooping = true

                start()
            }
        }

        pendingFancamFuture = fancamMediaFuture

        // Every setMaterialParams call reads ledTexture, so a mapping callback that runs before
        // this completes hits an uninitialized lateinit.
        val ledTextureFuture = Texture.builder()
            .setSource(context, R.drawable.jumbotron_led_texture)
            .setSampler(Texture.Sampler.builder()
                .setWrapMode(Texture.Sampler.WrapMode.REPEAT)
                .setMinMagFilter(Texture.Sampler.MagFilter.NEAREST)
                .build()
            )
            .build()
            .thenApply { texture ->
                this.ledTexture = texture
            }

        return CompletableFuture.allOf(
            upperRingTextureFuture,
            lowerRingTextureFuture,
            fancamMediaFuture,
            ledTextureFuture).thenApply {  }
    }

    /**
     * Switches to the other team through applyTeam.
     */
    fun toggleTeam(context: Context) {
        when(teamSelected) {
            TeamSelection.HOME -> this.applyTeam(context, TeamSelection.AWAY)
            TeamSelection.AWAY -> this.applyTeam(context, TeamSelection.HOME)
        }
    }

    /**
     * Blocks the caller until the previous fancam task finishes, then stops and releases that
     * player before loading the new team's assets. Only the two ring textures are substituted; the
     * fancam keeps its external texture, which the new player draws into.
     */
    fun applyTeam(context: Context, team : TeamSelection) {
        if (team == teamSelected) {
            return
        }

        // Stop the fancam
        pendingFancamFuture?.join()
        fancamMediaPlayer.stop()
        fancamMediaPlayer.release()

        // Set selected team
        teamSelected = team

        // Now apply the new textures
        val teamMediaFuture = this.initializeTeamMedias(context)

        // Runs after all of the team's media complete, keyed by the material names registered in
        // initialize and the shader parameter named texture.
        teamMediaFuture.thenApply { it ->
            val substitutions = HashMap<String, Pair<String, Texture>>()
            substitutions["jumbotron_upper_ring"] = Pair("texture", this.upperRingTexture)
            substitutions["jumbotron_lower_ring"] = Pair("texture", this.lowerRingTexture)
            this.findDecorator<MultiMaterialChangeModel>()?.applyNewTextures(substitutions)
        }
    }

    /**
     * fancamMediaPlayer is lateinit, so calling this before initialize has started the fancam
     * throws UninitializedPropertyAccessException. Image uploads have no screens player to
     * release.
     */
    fun releaseMedias() {
        when (type) {
            UgcType.VIDEO -> {
                screensMediaPlayer.stop()
                screensMediaPlayer.release()
            }
            else -> {}
        }
        pendingFancamFuture?.join()
        fancamMediaPlayer.stop()
        fancamMediaPlayer.release()
    }

    /**
     * Detaches the node from its current parent, and does nothing when it has none.
     */
    fun removeFromScene() {
        this.jumbotron.node.parent?.removeChild(this.jumbotron.node)
    }

    /**
     * Reads only the image size through IOUtils. Because this is float division, a zero height
     * gives Infinity or NaN rather than throwing.
     */
    private fun getAspectOfImageFile(image: File): Float {
        val size = IOUtils.getImageSize(image)
        return size.width.toFloat() / size.height.toFloat()
    }

    private fun getBitmapOfImageFile(image: File): Bitmap {
        return BitmapFactory.decodeFile(image.absolutePath)
    }

    /**
     * Sets every LED shader parameter on each call and resets time and trackAngleCorrection to 0.
     * The defaults describe an unflipped, non-scrolling track with aspect 1, one repeat, gamma 1,
     * no padding and the default LED pattern scale.
     */
    private fun setMaterialParams(mat: Material,
                                  flipU: Boolean = false,
                                  flipV: Boolean = false,
                                  swapUV: Boolean = false,
                                  trackAspect: Float = 1F,
                                  screenAspect: Float = 1F,
                                  ledPatternScale: Float = LED_PATTERN_SCALE,
                                  repeatInterval: Float = 1F,
                                  scrollSpeed: Float = 0F,
                                  gamma: Float = 1F,
                                  padding: Float = 0F) {

        mat.setTexture("ledTexture", ledTexture)
        mat.setBoolean("flipU", flipU)
        mat.setBoolean("flipV", flipV)
        mat.setBoolean("swapUV", swapUV)
        mat.setFloat("time", 0F)
        mat.setFloat("trackAspect", trackAspect)
        mat.setFloat("screenAspect", screenAspect)
        mat.setFloat("trackAngleCorrection", 0F)
        mat.setFloat("ledPatternScale", ledPatternScale)
        mat.setFloat("scrollSpeed", scrollSpeed)
        mat.setFloat("repeatInterval", repeatInterval)
        mat.setFloat("gamma", gamma)
        mat.setFloat("padding", padding)
    }
}
