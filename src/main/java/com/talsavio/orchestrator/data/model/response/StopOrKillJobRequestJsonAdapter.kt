/*
 * Reads and writes StopOrKillJobRequest as an object with a single required "strategy" key.
 * fromJson ignores unknown keys and fails if strategy is null or absent. toJson writes that one
 * key.
 */
package com.talsavio.orchestrator.data.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class StopOrKillJobRequestJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<StopOrKillJobRequest>() {
    private val options: JsonReader.Options = JsonReader.Options.of("strategy")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "strategy")

    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("StopOrKillJobRequest").append(')')
    }

    override fun fromJson(reader: JsonReader): StopOrKillJobRequest {
        var strategy: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit JSON null fails at once, with an exception naming the property and
                // the reader's path.
                0 -> strategy = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("strategy",
                    "strategy", reader)
            }
        }
        reader.endObject()
        // Runs only after the object is closed. If "strategy" never appeared, the local is still
        // null and a missing-property exception is thrown.
        return StopOrKillJobRequest(
            strategy = strategy ?: throw Util.missingProperty("strategy", "strategy", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value: StopOrKillJobRequest?) {
        // Null input is refused; a caller that needs null support uses nullSafe().
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("strategy")
        stringAdapter.toJson(writer, value.strategy)
        writer.endObject()
    }
}
