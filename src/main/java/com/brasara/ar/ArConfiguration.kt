/*
 * Supplies the sizes, positions and flags for AR assets, with per-type values picked once in the
 * init block from the chosen ConfigurationType. Base values are kept private, and the public
 * getters multiply them by configurationScale on every read. A caller that changes
 * configurationScale later therefore rescales every scaled value at once. Values that are not
 * scaled, such as the rotation speeds, the header effect offset and the spotlight offsets, stay in
 * their own units whatever the scale.
 */
package com.brasara.ar

import com.google.ar.sceneform.math.Vector3

/**
 * Holds the sizes, positions and behaviour values for the AR assets like cards, logo, videos,
 * scaled according to the configuration type.
 */
data class ArConfiguration(val type: ConfigurationType) {
    //------------------------------------------ Generic ---------------------------------------
    /** Defines the base scale to be applied to sizes and positions. */
    var configurationScale: Float = 1f

    //------------------------------------------ Sizes -----------------------------------------
    private val spotlightGlowModelSizeInternal = .25f
    private val groundVideoSizeInternal = 1.75f
    private val upperCardSizeInternal = .05f
    private val lowerCardSizeInternal = .05f
    private val headerModelSizeInternal = .09f
    private val headerEffectSizeInternal = .05f
    private val shadowPlaneSizeInternal = 5f
    private var jumbotronSizeInternal = .025f
    private var holomojiLiteSizeInternal = 1f

    /**
     * Each getter recomputes from its base value, so for WORLD (scale 8) groundVideoSize reads
     * 1.75 * 8 = 14 and upperCardSize reads .05 * 8 = .4.
     */
    val spotlightGlowModelSize get() = spotlightGlowModelSizeInternal * configurationScale
    val groundVideoSize get() = groundVideoSizeInternal * configurationScale
    val upperCardSize get() = upperCardSizeInternal * configurationScale
    val lowerCardSize get() = lowerCardSizeInternal * configurationScale
    val headerModelSize get() = headerModelSizeInternal * configurationScale
    val headerEffectSize get() = headerEffectSizeInternal * configurationScale
    val shadowPlaneSize get() = shadowPlaneSizeInternal * configurationScale
    val jumbotronSize get() = jumbotronSizeInternal * configurationScale
    val holomojiLiteSize get() = holomojiLiteSizeInternal * configurationScale

    //------------------------------------------ Positions -------------------------------------
    private val upperCardPositionInternal = Vector3(0f, 1.1f, 0f)
    private val upperCardWinPositionInternal = Vector3(0f, 1f, 0f)
    private val lowerCardPositionInternal = Vector3(0f, 1.1f, 0f)
    private val headerModelPositionInternal = Vector3(0f, 1.5f, 0f)
    private val headerModelWinPositionInternal = Vector3(0f, 1.3f, 0f)
    private var headerEffectPositionOffsetInternal = Vector3(-0.25f, 0f, -0.08f)
    private var jumbotronPositionInternal = Vector3(0f, 0.85f, 0f)
    private val holomojiLitePositionInternal  = Vector3(0.5f, 0.05f, 0.3f)
    /**
     * The two spotlight offsets are public and are not multiplied by configurationScale, unlike
     * the positions below.
     */
    var spotlightModelOffset = Vector3(0f, 0f, 0f)
    var spotlightVideoOffset = Vector3(0f, 0f, 0f)

    /**
     * Positions scale all three axes, so the upper card at (0, 1.1, 0) sits at (0, 8.8, 0) for
     * WORLD and at (0, 66, 0) for STADIUM.
     */
    val upperCardPosition: Vector3 get() = upperCardPositionInternal.scaled(configurationScale)
    val upperCardWinPosition: Vector3 get() = upperCardWinPositionInternal.scaled(configurationScale)
    val lowerCardPosition: Vector3 get() = lowerCardPositionInternal.scaled(configurationScale)
    val headerModelPosition: Vector3 get() = headerModelPositionInternal.scaled(configurationScale)
    val headerModelWinPosition: Vector3 get() = headerModelWinPositionInternal.scaled(configurationScale)
    /**
     * Returned as stored, without configurationScale, which is why WORLD and STADIUM set their own
     * larger offsets in init.
     */
    val headerEffectPositionOffset get() = headerEffectPositionOffsetInternal
    val jumbotronPosition: Vector3 get() = jumbotronPositionInternal.scaled(configurationScale)
    val holomojiLitePosition: Vector3 get() = holomojiLitePositionInternal.scaled(configurationScale)

    //------------------------------------------ Animations and Behaviors -----------------------
    val headerEffectRotationSpeed = 10f
    val spotlightGlowRotationSpeed = 10f
    val postLightingCardFactor = .666f
    private var shootUpAnimationTargetHeightInternal = 8f
    /**
     * Scales with the configuration, so the target height is 8 for HOME and PREVIEW, 64 for WORLD
     * and 480 for STADIUM.
     */
    val shootUpAnimationTargetHeight get() = shootUpAnimationTargetHeightInternal * configurationScale
    val shootUpAnimationDuration = 1500L

    var quickLookEnabled = false
    var translationEnabled = false

    /** Control logic for each configuration type */
    init {
        // Declaration order matters here: this block follows every property initializer, so its
        // per-type assignments replace the defaults above. Any field a branch does not set keeps
        // its default.
        when(type) {
            ConfigurationType.HOME -> {
                quickLookEnabled = true
                translationEnabled = true
                configurationScale = 1f
            }
            ConfigurationType.WORLD -> {
                quickLookEnabled = true
                translationEnabled = false
                configurationScale = 8f
                headerEffectPositionOffsetInternal = Vector3(-0.46f, 0f, -0.64f)
            }
            ConfigurationType.STADIUM -> {
                quickLookEnabled = false
                translationEnabled = false
                configurationScale = 60f
                // Only STADIUM shrinks the holomoji base size, giving .75 * 60 = 45 instead of 60.
                holomojiLiteSizeInternal = .75f
                headerEffectPositionOffsetInternal = Vector3(-2f, 0f, -4.8f)
            }
            ConfigurationType.PREVIEW -> {
                quickLookEnabled = false
                translationEnabled = false
                configurationScale = 1f
                // PREVIEW keeps scale 1 but doubles the jumbotron base size to .05 and moves it to
                // (0, 0, -2) instead of raising it.
                jumbotronSizeInternal = .05f
                jumbotronPositionInternal = Vector3(0f, 0f, -2f)
            }
            ConfigurationType.UGC_HOME -> {
                quickLookEnabled = true
                translationEnabled = true
                configurationScale = 1f
                // The three UGC types share the same jumbotron base values and differ only in
                // flags and scale, so the UGC_STADIUM jumbotron reads .03 * 60 = 1.8.
                jumbotronSizeInternal = .03f
                jumbotronPositionInternal = Vector3(0f, 0.65f, 0f)
            }
            ConfigurationType.UGC_WORLD -> {
                quickLookEnabled = true
                translationEnabled = false
                configurationScale = 8f
                jumbotronSizeInternal = .03f
                jumbotronPositionInternal = Vector3(0f, 0.65f, 0f)
            }
            ConfigurationType.UGC_STADIUM -> {
                quickLookEnabled = false
                translationEnabled = false
                configurationScale = 60f
                jumbotronSizeInternal = .03f
                jumbotronPositionInternal = Vector3(0f, 0.65f, 0f)
            }
        }
    }
}
