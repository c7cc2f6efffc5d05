/*
 * Converts UpdateProcessRequest to and from a JSON object. Nested adapters come from the Moshi
 * instance once, at construction. fromJson reads keys in any order by matching them against a
 * fixed name table and skips unknown keys. toJson always writes all four keys in one fixed order.
 */
package com.talsavio.orchestrator.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class UpdateProcessRequestJsonAdapter(moshi: Moshi) :
    JsonAdapter<UpdateProcessRequest>() {

    /**
     * The order here fixes the indices 0–3 that fromJson's when branches on, so reordering names
     * remaps fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "Name", "Description", "JobPriority", "ProcessSettings"
    )
    /**
     * One nullable String adapter serves Name, Description and JobPriority alike.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "name")
    private val nullableProcessSettingsAdapter: JsonAdapter<ProcessSettings?> =
        moshi.adapter(ProcessSettings::class.java, emptySet(), "processSettings")

    override fun fromJson(reader: JsonReader): UpdateProcessRequest {
        var name: String? = null
        var description: String? = null
        var jobPriority: String? = null
        var processSettings: ProcessSettings? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> name = nullableStringAdapter.fromJson(reader)
                1 -> description = nullableStringAdapter.fromJson(reader)
                2 -> jobPriority = nullableStringAdapter.fromJson(reader)
                3 -> processSettings = nullableProcessSettingsAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Keys absent from the JSON leave their locals at null, so {} parses to a request with all
        // four fields null.
        return UpdateProcessRequest(name, description, jobPriority, processSettings)
    }

    override fun toJson(writer: JsonWriter, value: UpdateProcessRequest?) {
        // A null root value is rejected outright; callers must wrap the adapter in nullSafe() to
        // write null.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // A null field still gets its key written; what follows the key is left to the nested
        // adapter and the writer's settings.
        writer.name("Name")
        nullableStringAdapter.toJson(writer, value.name)
        writer.name("Description")
        nullableStringAdapter.toJson(writer, value.description)
        writer.name("JobPriority")
        nullableStringAdapter.toJson(writer, value.jobPriority)
        writer.name("ProcessSettings")
        nullableProcessSettingsAdapter.toJson(writer, value.processSettings)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(UpdateProcessRequest)"
}
