/*
 * Converts RobotStatsValue to and from a JSON object of ten nullable integer counts. On read, each
 * key is matched against a fixed table of names, its value is stored in a local variable, and the
 * object is built once the closing brace is consumed. On write, all ten names are emitted in the
 * same fixed order. One shared Int adapter handles every field in both directions, so the key
 * table, the index branches and the write calls must be kept in step.
 */
package com.talsavio.orchestrator.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * [JsonAdapter] for RobotStatsValue.
 */
class RobotStatsValueJsonAdapter(moshi: Moshi) : JsonAdapter<RobotStatsValue>() {
    /**
     * The position of each name is the index that selectName returns, so the branches in fromJson
     * rely on this order; for example, "DU-SRV" at index 9 fills documentUnderstanding.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "Attended", "Unattended", "NonProduction", "Development", "StudioPro",
        "Headless", "StudioX", "TestAutomation", "ABBYY", "DU-SRV"
    )
    /**
     * The boxed Integer type lets JSON null come back as null. The "attended" label appears only
     * in error messages, even though every field uses this adapter.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "attended")

    override fun toString(): String = "GeneratedJsonAdapter(RobotStatsValue)"

    override fun fromJson(reader: JsonReader): RobotStatsValue {
        reader.beginObject()
        var attended: Int? = null
        var unattended: Int? = null
        var nonProduction: Int? = null
        var development: Int? = null
        var studioPro: Int? = null
        var headless: Int? = null
        var studioX: Int? = null
        var testAutomation: Int? = null
        var abbyy: Int? = null
        var documentUnderstanding: Int? = null
        // A key that is absent leaves its local variable null. A key that repeats keeps only its
        // last value.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> attended = nullableIntAdapter.fromJson(reader)
                1 -> unattended = nullableIntAdapter.fromJson(reader)
                2 -> nonProduction = nullableIntAdapter.fromJson(reader)
                3 -> development = nullableIntAdapter.fromJson(reader)
                4 -> studioPro = nullableIntAdapter.fromJson(reader)
                5 -> headless = nullableIntAdapter.fromJson(reader)
                6 -> studioX = nullableIntAdapter.fromJson(reader)
                7 -> testAutomation = nullableIntAdapter.fromJson(reader)
                8 -> abbyy = nullableIntAdapter.fromJson(reader)
                9 -> documentUnderstanding = nullableIntAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return RobotStatsValue(
            attended = attended,
            unattended = unattended,
            nonProduction = nonProduction,
            development = development,
            studioPro = studioPro,
            headless = headless,
            studioX = studioX,
            testAutomation = testAutomation,
            abbyy = abbyy,
            documentUnderstanding = documentUnderstanding,
        )
    }

    /**
     * A null value throws here, so callers that may pass null need the nullSafe() wrapper.
     */
    override fun toJson(writer: JsonWriter, value: RobotStatsValue?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Null counts go through the Int adapter as JSON null, and the writer's serializeNulls
        // setting decides whether those names stay in the output.
        writer.name("Attended"); nullableIntAdapter.toJson(writer, value.attended)
        writer.name("Unattended"); nullableIntAdapter.toJson(writer, value.unattended)
        writer.name("NonProduction"); nullableIntAdapter.toJson(writer, value.nonProduction)
        writer.name("Development"); nullableIntAdapter.toJson(writer, value.development)
        writer.name("StudioPro"); nullableIntAdapter.toJson(writer, value.studioPro)
        writer.name("Headless"); nullableIntAdapter.toJson(writer, value.headless)
        writer.name("StudioX"); nullableIntAdapter.toJson(writer, value.studioX)
        writer.name("TestAutomation"); nullableIntAdapter.toJson(writer, value.testAutomation)
        writer.name("ABBYY"); nullableIntAdapter.toJson(writer, value.abbyy)
        writer.name("DU-SRV"); nullableIntAdapter.toJson(writer, value.documentUnderstanding)
        writer.endObject()
    }
}
