/*
 * Converts the batch body between JSON and its object form with Moshi. Reading walks the object's
 * names, matches "batch" against a fixed option table and passes its array to a list adapter for
 * analytics events, skipping any other name. Writing emits a one-field object through the same
 * list adapter.
 */
package app.judo.sdk.core.implementations

import app.judo.sdk.api.analytics.AnalyticsEvent

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

import kotlin.collections.emptySet

internal class IngestServiceImpl_BatchBodyJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<IngestServiceImpl.BatchBody>() {
    /**
     * selectName returns index 0 from this table when the name is "batch".
     */
    private val options: JsonReader.Options = JsonReader.Options.of("batch")

    private val listOfAnalyticsEventAdapter: JsonAdapter<List<AnalyticsEvent>> =
        moshi.adapter(Types.newParameterizedType(List::class.java,
                AnalyticsEvent::class.java), emptySet(), "batch")

    public override fun toString(): String = buildString(49) {
        append("GeneratedJsonAdapter(").append("IngestServiceImpl.BatchBody").append(')')
    }

    public override fun fromJson(reader: JsonReader): IngestServiceImpl.BatchBody {
        var batch: List<AnalyticsEvent>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for batch fails here at once, so batch never ends up null.
                0 -> batch = listOfAnalyticsEventAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("batch", "batch", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // If "batch" never appeared, this fails with a missing-property error; a repeated "batch"
        // keeps the last value read.
        return IngestServiceImpl.BatchBody(
            batch = batch ?: throw Util.missingProperty("batch", "batch", reader)
        )
    }

    public override fun toJson(writer: JsonWriter, value: IngestServiceImpl.BatchBody?) {
        // A null body is rejected here; a nullSafe wrapper is what handles nulls.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("batch")
        this.listOfAnalyticsEventAdapter.toJson(writer, value.batch)
        writer.endObject()
    }
}
