/*
 * Converts OrganizationUnit to and from a JSON object whose "DisplayName" and "Id" keys are both
 * optional. fromJson accepts the keys in any order, keeps the last value of a repeated key and
 * skips keys it does not know. toJson always writes both keys in a fixed order. Both directions go
 * through delegate adapters that the Moshi instance supplies at construction.
 */
package com.talsavio.orchestrator.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class OrganizationUnitJsonAdapter(
    moshi: Moshi
) : JsonAdapter<OrganizationUnit>() {
    /**
     * Positions 0 and 1 are the values that selectName returns in fromJson; a name that matches
     * neither returns -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("DisplayName", "Id")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "displayName")

    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "id")

    /**
     * Capacity 38 is the exact length of "GeneratedJsonAdapter(OrganizationUnit)": 21 + 16 + 1.
     */
    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("OrganizationUnit").append(')')
    }

    override fun fromJson(reader: JsonReader): OrganizationUnit {
        var displayName: String? = null
        var id: Int? = null
        reader.beginObject()
        while (reader.hasNext())
            when (reader.selectName(options)) {
                0 -> displayName = nullableStringAdapter.fromJson(reader)
                1 -> id = nullableIntAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        reader.endObject()
        // No default mask is needed here, because a missing key just leaves its property null.
        return OrganizationUnit(
            displayName = displayName,
            id = id
        )
    }

    override fun toJson(writer: JsonWriter, value_: OrganizationUnit?) {
        if (value_ == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("DisplayName")
        nullableStringAdapter.toJson(writer, value_.displayName)
        writer.name("Id")
        nullableIntAdapter.toJson(writer, value_.id)
        writer.endObject()
    }
}
