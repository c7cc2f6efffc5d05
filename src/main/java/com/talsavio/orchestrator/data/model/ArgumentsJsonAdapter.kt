/*
 * Reads and writes Arguments as a JSON object with "Input" and "Output" keys, and one nullable
 * string adapter handles both. fromJson matches each key against a prebuilt options table and
 * fills local variables before constructing the object, while toJson writes both keys in a fixed
 * order.
 */
package com.talsavio.orchestrator.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ArgumentsJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<Arguments>() {
    /**
     * The index order here must match the branches below: 0 is Input and 1 is Output.
     */
    private val options: JsonReader.Options =
            JsonReader.Options.of("Input", "Output")

    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter<String?>(String::class.java, emptySet(), "inputs")

    /**
     * 31 is the initial builder capacity and equals the length of the finished text.
     */
    override fun toString(): String = buildString(31) {
        append("GeneratedJsonAdapter(").append("Arguments").append(')')
    }

    override fun fromJson(reader: JsonReader): Arguments {
        var inputs: String? = null
        var output: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> inputs = nullableStringAdapter.fromJson(reader)

                1 -> output = nullableStringAdapter.fromJson(reader)

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Both skips are needed so the reader moves past the unknown key and its whole
                    // value, including nested objects or arrays.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key absent from the input leaves its field null; if a key repeats, the last value read
        // wins.
        return Arguments(
                inputs = inputs,
                output = output,
        )
    }

    override fun toJson(writer: JsonWriter, value: Arguments?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("Input")
        nullableStringAdapter.toJson(writer, value.inputs)
        writer.name("Output")
        nullableStringAdapter.toJson(writer, value.output)
        writer.endObject()
    }
}
