/*
 * Copies shader parameters from one Sceneform Material to another, choosing which parameter names
 * to copy from a MaterialType. getMaterialTypeFromResId turns a raw material resource id into that
 * type, and copyParameters(original, type) copies only the LED-specific parameters for the two LED
 * types or falls through to the long standard list for everything else. The Filament
 * MaterialInstance behind a Material is reached through a lazily resolved, reflected method, and
 * its material name is read from it.
 */
package com.brasara.extensions

import com.google.android.filament.MaterialInstance
import com.google.ar.sceneform.math.Vector3
import com.google.ar.sceneform.rendering.Color
import com.google.ar.sceneform.rendering.Material
import com.brasara.R
import java.lang.reflect.Method

// Material.getFilamentMaterialInstance is not public, so it is called through reflection.
val Material_getFilamentMaterialInstance_method: Method by lazy {
    // Resolved once, on first use, and made accessible so invoke can reach a method that is not
    // public.
    Material::class.java.getDeclaredMethod("getFilamentMaterialInstance").also { it.isAccessible = true }
}

/**
 * The normal and ghost variant of each LED resource map to the same type, so both get the same
 * parameter set; any other id falls back to STANDARD.
 */
fun getMaterialTypeFromResId(resId: Int) = when(resId) {
    R.raw.led_image_material, R.raw.ghost_led_image_material -> MaterialType.LED_IMAGE
    R.raw.led_video_material, R.raw.ghost_led_video_material -> MaterialType.LED_VIDEO
    else -> MaterialType.STANDARD
}

/**
 * The cast is to a nullable type, so a null result from the reflected call passes through as null
 * instead of throwing.
 */
val Material.ryot_filamentMaterialInstance: MaterialInstance?
    get() = (Material_getFilamentMaterialInstance_method.invoke(this)) as MaterialInstance?

val Material.ryot_filamentName get() = ryot_filamentMaterialInstance?.material?.name

/**
 * For LED_VIDEO, for example, only videoTexture and rotate are copied; every other parameter on
 * this material keeps its current value.
 */
fun Material.copyParameters(original: Material, type: MaterialType) {
    when (type) {
        MaterialType.LED_VIDEO -> {
            // The external texture is set only when the original has one, so a missing one leaves
            // this material's own binding untouched.
            original.getExternalTexture("videoTexture")?.let { setExternalTexture("videoTexture", it) }
            setBoolean("rotate", original.getBoolean("rotate"))
        }
        MaterialType.LED_IMAGE -> {
            // Same rule as the video branch: a null texture on the original is skipped rather than
            // copied.
            original.getTexture("texture")?.let { setTexture("texture", it) }
            setFloat("flip", original.getFloat("flip"))
        }
        else -> {
            // STANDARD takes the full standard-shader list below.
            copyParameters(original)
        }
    }
}

/**
 * Object values (textures, UV matrices, vectors) are copied only when the original returns
 * non-null, while float and int scalars are copied unconditionally.
 */
fun Material.copyParameters(original: Material) {
      original.getFloat3("specularFactor")?.let { setFloat3("specularFactor", Vector3().fromFloatArray(it)) }
      setFloat("glossinessFactor", original.getFloat("glossinessFactor"))
      setInt("baseColorIndex", original.getInt("baseColorIndex"))
      original.getTexture("baseColorMap")?.let { setTexture("baseColorMap", it) }
      original.getMat3f("baseColorUvMatrix")?.let { setMat3f("baseColorUvMatrix", it) }
      // The four floats become a Color in r, g, b, a order, the form setFloat4 takes here; the
      // other float4 factors below use the same wrapper.
      original.getFloat4("baseColorFactor")?.let { setFloat4("baseColorFactor", Color(it[0], it[1], it[2], it[3])) }
      setInt("metallicRoughnessIndex", original.getInt("metallicRoughnessIndex"))
      original.getTexture("metallicRoughnessMap")?.let { setTexture("metallicRoughnessMap", it) }
      original.getMat3f("metallicRoughnessUvMatrix")?.let { setMat3f("metallicRoughnessUvMatrix", it) }
      original.getFloat4("metallicFactor")?.let { setFloat4("metallicFactor", Color(it[0], it[1], it[2], it[3])) }
      original.getFloat4("roughnessFactor")?.let { setFloat4("roughnessFactor", Color(it[0], it[1], it[2], it[3])) }
      // Each map is copied together with its index and UV matrix, so the three stay consistent on
      // the copy.
      setInt("normalIndex", original.getInt("normalIndex"))
      original.getTexture("normalMap")?.let { setTexture("normalMap", it) }
      original.getMat3f("normalUvMatrix")?.let { setMat3f("normalUvMatrix", it) }
      setFloat("normalScale", original.getFloat("normalScale"))
      setInt("aoIndex", original.getInt("aoIndex"))
      original.getTexture("occlusionMap")?.let { setTexture("occlusionMap", it) }
      original.getMat3f("occlusionUvMatrix")?.let { setMat3f("occlusionUvMatrix", it) }
      setFloat("aoStrength", original.getFloat("aoStrength"))
      setInt("emissiveIndex", original.getInt("emissiveIndex"))
      original.getTexture("emissiveMap")?.let { setTexture("emissiveMap", it) }
      original.getMat3f("emissiveUvMatrix")?.let { setMat3f("emissiveUvMatrix", it) }
      original.getFloat4("emissiveFactor")?.let { setFloat4("emissiveFactor", Color(it[0], it[1], it[2], it[3])) }
      setFloat("clearCoatFactor", original.getFloat("clearCoatFactor"))
      setFloat("clearCoatRoughnessFactor", original.getFloat("clearCoatRoughnessFactor"))
      setInt("clearCoatIndex", original.getInt("clearCoatIndex"))
      original.getTexture("clearCoatMap")?.let { setTexture("clearCoatMap", it) }
      original.getMat3f("clearCoatUvMatrix")?.let { setMat3f("clearCoatUvMatrix", it) }
      setInt("clearCoatRoughnessIndex", original.getInt("clearCoatRoughnessIndex"))
      original.getTexture("clearCoatRoughnessMap")?.let { setTexture("clearCoatRoughnessMap", it) }
      original.getMat3f("clearCoatRoughnessUvMatrix")?.let { setMat3f("clearCoatRoughnessUvMatrix", it) }
      setInt("clearCoatNormalIndex", original.getInt("clearCoatNormalIndex"))
      original.getTexture("clearCoatNormalMap")?.let { setTexture("clearCoatNormalMap", it) }
      original.getMat3f("clearCoatNormalUvMatrix")?.let { setMat3f("clearCoatNormalUvMatrix", it) }
      setFloat("clearCoatNormalScale", original.getFloat("clearCoatNormalScale"))
  }
