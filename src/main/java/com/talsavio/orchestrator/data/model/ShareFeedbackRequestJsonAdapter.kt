/*
 * Converts ShareFeedbackRequest to and from JSON and hands the nested metadata object to the
 * ShareFeedbackMetadata adapter that Moshi supplies. message and localeCode use a non-null String
 * adapter and email uses a nullable one. As a result, email may be absent or null, while the other
 * three must be present and non-null. Reading collects fields into locals and validates them after
 * the object closes; writing emits all four keys in a fixed order.
 */
package com.talsavio.orchestrator.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ShareFeedbackRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ShareFeedbackRequest>() {
    /**
     * selectName returns 0 to 3 in this order to match the when branches, and -1 for any other
     * key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("message", "email",
        "metadata", "localeCode")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "message")

    /**
     * A separate nullable adapter lets email accept JSON null on read and pass a null value on
     * write.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "email")

    /**
     * Parsing of the nested object goes through this adapter, so a missing or null field inside
     * metadata fails there, not in this class.
     */
    private val shareFeedbackMetadataAdapter: JsonAdapter<ShareFeedbackMetadata> =
        moshi.adapter(ShareFeedbackMetadata::class.java, emptySet(), "metadata")

    /**
     * 42 = 21 characters of prefix + 20 for the type name + 1 for the closing parenthesis.
     */
    public override fun toString(): String = buildString(42) {
            append("GeneratedJsonAdapter(").append("ShareFeedbackRequest").append(')')
        }

    public override fun fromJson(reader: JsonReader): ShareFeedbackRequest {
        var message: String? = null
        var email: String? = null
        var metadata: ShareFeedbackMetadata? = null
        var localeCode: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> message = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("message",
                    "message", reader)
                // There is no null check here: an explicit null and an absent key both leave email
                // null.
                1 -> email = nullableStringAdapter.fromJson(reader)
                2 -> metadata = shareFeedbackMetadataAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("metadata", "metadata", reader)
                3 -> localeCode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "localeCode", "localeCode", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ShareFeedbackRequest(
            message = message ?: throw Util.missingProperty("message", "message", reader),
            email = email,
            metadata = metadata ?: throw Util.missingProperty("metadata", "metadata", reader),
            localeCode = localeCode ?: throw Util.missingProperty("localeCode", "localeCode", reader)
        )
    }

    public override fun toJson(writer: JsonWriter, value: ShareFeedbackRequest?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("message")
        stringAdapter.toJson(writer, value.message)
        writer.name("email")
        // With a null email, whether the "email" key appears in the output depends on the writer's
        // serializeNulls setting.
        nullableStringAdapter.toJson(writer, value.email)
        writer.name("metadata")
        shareFeedbackMetadataAdapter.toJson(writer, value.metadata)
        writer.name("localeCode")
        stringAdapter.toJson(writer, value.localeCode)
        writer.endObject()
    }
}
