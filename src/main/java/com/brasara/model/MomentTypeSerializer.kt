/*
 * Stores MomentType as a plain string: encoding writes the lowercase constant name, and decoding
 * uppercases the input before looking up the constant.
 */
package com.brasara.model

import java.util.Locale

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object MomentTypeSerializer : KSerializer<MomentType> {
    override val descriptor: SerialDescriptor
        get() = PrimitiveSerialDescriptor("MomentTypeSerializerDescriptor", PrimitiveKind.STRING)

    override fun deserialize(decoder: Decoder): MomentType {
        // Locale.ROOT keeps case mapping the same on every locale, so "big_play" becomes BIG_PLAY.
        val string = decoder.decodeString().uppercase(Locale.ROOT)
        // valueOf throws IllegalArgumentException when no constant matches.
        return MomentType.valueOf(string)
    }

    override fun serialize(encoder: Encoder, value: MomentType) {
        encoder.encodeString(value.name.lowercase(Locale.ROOT))
    }
}
