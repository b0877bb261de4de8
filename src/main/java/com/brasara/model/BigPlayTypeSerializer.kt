/*
 * Converts BigPlayType to and from a single string. Decoding upper-cases the text before an exact
 * name lookup, so "field_goal" yields FIELD_GOAL.
 */
package com.brasara.model

import java.util.Locale

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object BigPlayTypeSerializer : KSerializer<BigPlayType> {

    /**
     * A primitive string descriptor makes formats write a bare string, not an object.
     */
    override val descriptor: SerialDescriptor
        get() = PrimitiveSerialDescriptor("BigPlayTypeSerializerDescriptor", PrimitiveKind.STRING)

    /**
     * valueOf throws IllegalArgumentException when the upper-cased text matches no constant, such
     * as "touchdown".
     */
    override fun deserialize(decoder: Decoder): BigPlayType {
        // Enum names are ASCII, so match them independent of the device locale
        return BigPlayType.valueOf(decoder.decodeString().uppercase(Locale.ROOT))
    }

    override fun serialize(encoder: Encoder, value: BigPlayType) {
        encoder.encodeString(value.name.uppercase(Locale.getDefault()))
    }
}
