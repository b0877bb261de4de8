/*
 * Maps a timestamp between its ISO-8601 text on the wire and epoch milliseconds in the model.
 */
package com.torsano.serialization

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import java.time.Instant

/**
 * An ISO-8601 timestamp on the wire, epoch milliseconds in the model.
 */
object TimestampSerializer : KSerializer<Long> {
    /**
     * Declared as a string primitive because the wire form is text.
     */
    override val descriptor = PrimitiveSerialDescriptor("Timestamp", PrimitiveKind.STRING)

    /**
     * Instant.parse throws on malformed text, and toEpochMilli drops any digits past milliseconds.
     */
    override fun deserialize(decoder: Decoder): Long = Instant.parse(decoder.decodeString()).toEpochMilli()

    /**
     * Prints UTC with a trailing Z; whole seconds get no fraction.
     */
    override fun serialize(encoder: Encoder, value: Long) = encoder.encodeString(Instant.ofEpochMilli(value).toString())
}
