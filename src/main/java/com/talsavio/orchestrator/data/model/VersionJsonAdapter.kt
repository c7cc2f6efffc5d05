/*
 * Converts Version to and from JSON objects with the keys ReleaseId, VersionNumber, CreationTime
 * and Id. fromJson collects each matched key into a local and calls the constructor directly,
 * because Version has no defaults to track. toJson writes all four keys in that order.
 */
package com.talsavio.orchestrator.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * Moshi adapter for [Version].
 */
class VersionJsonAdapter(moshi: Moshi) : JsonAdapter<Version>() {
    /**
     * These indexes are the when branch numbers in fromJson, so reordering one means reordering
     * the other.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "ReleaseId",
        "VersionNumber",
        "CreationTime",
        "Id",
    )

    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "releaseId")
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "versionNumber")

    override fun toString(): String = "GeneratedJsonAdapter(Version)"

    /**
     * A missing key stays null and is passed as null, a repeated key keeps its last value, and
     * unknown keys are skipped along with their values.
     */
    override fun fromJson(reader: JsonReader): Version {
        var releaseId: Int? = null
        var versionNumber: String? = null
        var creationTime: String? = null
        var id: Int? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> releaseId = nullableIntAdapter.fromJson(reader)
                1 -> versionNumber = nullableStringAdapter.fromJson(reader)
                2 -> creationTime = nullableStringAdapter.fromJson(reader)
                3 -> id = nullableIntAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        return Version(
            releaseId = releaseId,
            versionNumber = versionNumber,
            creationTime = creationTime,
            id = id,
        )
    }

    /**
     * Throws on a null value rather than writing JSON null; wrap the adapter with nullSafe() for
     * that case.
     */
    override fun toJson(writer: JsonWriter, value: Version?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("ReleaseId")
        nullableIntAdapter.toJson(writer, value.releaseId)
        writer.name("VersionNumber")
        nullableStringAdapter.toJson(writer, value.versionNumber)
        writer.name("CreationTime")
        nullableStringAdapter.toJson(writer, value.creationTime)
        writer.name("Id")
        nullableIntAdapter.toJson(writer, value.id)
        writer.endObject()
    }
}
