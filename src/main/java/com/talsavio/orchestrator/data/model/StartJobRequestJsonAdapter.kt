/*
 * Converts StartJobRequest, a wrapper that holds one StartJobRequestInfo under the key startInfo,
 * to and from JSON. Both directions hand the nested object to the StartJobRequestInfo adapter, so
 * a body looks like {"startInfo": {"JobsCount": 1}}.
 */
package com.talsavio.orchestrator.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class StartJobRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<StartJobRequest>() {

    private val options: JsonReader.Options = JsonReader.Options.of("startInfo")

    private val startJobRequestInfoAdapter: JsonAdapter<StartJobRequestInfo> =
            moshi.adapter(StartJobRequestInfo::class.java, emptySet(), "startInfo")

    override fun toString(): String = "GeneratedJsonAdapter(StartJobRequest)"

    override fun fromJson(reader: JsonReader): StartJobRequest {
        var startInfo: StartJobRequestInfo? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
            // startInfo is required and non-null. An explicit null fails here, and an absent key
            // fails when the result is built below.
            0 -> startInfo = startJobRequestInfoAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("startInfo", "startInfo", reader)
            -1 -> {
                // Unknown name, skip it.
                reader.skipName()
                reader.skipValue()
            }
            }
        }
        reader.endObject()
        return StartJobRequest(
                startInfo = startInfo ?: throw Util.missingProperty("startInfo", "startInfo",
                        reader))
    }

    override fun toJson(writer: JsonWriter, value: StartJobRequest?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("startInfo")
        // The nested info is written as a complete object inside this one, with its keys in the
        // order that adapter uses.
        startJobRequestInfoAdapter.toJson(writer, value.startInfo)
        writer.endObject()
    }
}
