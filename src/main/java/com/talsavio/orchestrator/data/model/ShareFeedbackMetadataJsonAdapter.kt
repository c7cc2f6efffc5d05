/*
 * Converts ShareFeedbackMetadata to and from a JSON object of six string fields. On read, keys may
 * come in any order; each is matched to an index, held in a local, and checked only after the
 * object closes, so an absent key and an explicit null raise different errors. On write, all six
 * keys are emitted in a fixed order. A single String adapter from the shared Moshi instance
 * handles every field.
 */
package com.talsavio.orchestrator.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ShareFeedbackMetadataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ShareFeedbackMetadata>() {
    /**
     * The index order here must match the when branches in fromJson: selectName returns 0 for
     * "platform" through 5 for "orchestrator_type", and -1 for any name not listed.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("platform", "os",
        "model", "app_version", "orchestator_version", "orchestrator_type")

    /**
     * This one adapter is reused for all six fields, not just platform.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "platform")

    /**
     * The capacity 43 is the label's exact length: 21 characters of prefix, 21 for the type name
     * and 1 for the closing parenthesis.
     */
    public override fun toString(): String = buildString(43) {
            append("GeneratedJsonAdapter(").append("ShareFeedbackMetadata").append(')')
        }

    public override fun fromJson(reader: JsonReader): ShareFeedbackMetadata {
        // Every local starts null, so a null after the loop means the key never appeared.
        var platform: String? = null
        var os: String? = null
        var model: String? = null
        var appVersion: String? = null
        var orchestratorVersion: String? = null
        var orchestratorType: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // If a key appears twice, the later value overwrites the earlier one.
            when (reader.selectName(options)) {
                // A key that is present but holds JSON null fails here with an error naming both
                // the Kotlin property and the JSON key. A key that is absent is caught only after
                // the loop.
                0 -> platform = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("platform",
                    "platform", reader)
                1 -> os = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("os", "os",
                    reader)
                2 -> model = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("model",
                    "model", reader)
                3 -> appVersion = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "appVersion", "app_version", reader)
                4 -> orchestratorVersion = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("orchestratorVersion", "orchestator_version",
                            reader)
                5 -> orchestratorType = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("orchestratorType", "orchestrator_type", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipName alone would leave the value unread, so skipValue consumes it,
                    // nested objects and arrays included, before the next hasNext.
                    reader.skipValue()
                }
            }
        }
        // The closing brace is consumed before any required-field check. Every key is therefore
        // read first, and the first missing field in constructor order is the one reported.
        reader.endObject()
        // For example, {"platform":"android","os":"14"} reads cleanly but fails here on model, the
        // first absent field in this order.
        return ShareFeedbackMetadata(
            platform = platform ?: throw Util.missingProperty("platform", "platform", reader),
            os = os ?: throw Util.missingProperty("os", "os", reader),
            model = model ?: throw Util.missingProperty("model", "model", reader),
            appVersion = appVersion ?: throw Util.missingProperty("appVersion", "app_version",
                reader),
            orchestratorVersion = orchestratorVersion ?: throw
            Util.missingProperty("orchestratorVersion", "orchestator_version", reader),
            orchestratorType = orchestratorType ?: throw
            Util.missingProperty("orchestratorType", "orchestrator_type", reader)
        )
    }

    public override fun toJson(writer: JsonWriter, value: ShareFeedbackMetadata?) {
        // Null is rejected rather than written as JSON null; a nullSafe wrapper is what lets
        // callers pass null.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // The output key order is fixed, whatever order the input had.
        writer.beginObject()
        writer.name("platform")
        stringAdapter.toJson(writer, value.platform)
        writer.name("os")
        stringAdapter.toJson(writer, value.os)
        writer.name("model")
        stringAdapter.toJson(writer, value.model)
        writer.name("app_version")
        stringAdapter.toJson(writer, value.appVersion)
        writer.name("orchestator_version")
        stringAdapter.toJson(writer, value.orchestratorVersion)
        writer.name("orchestrator_type")
        stringAdapter.toJson(writer, value.orchestratorType)
        writer.endObject()
    }
}
