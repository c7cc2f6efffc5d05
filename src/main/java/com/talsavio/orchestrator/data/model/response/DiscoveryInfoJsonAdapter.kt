/*
 * Converts DiscoveryInfo to and from a JSON object with the snake_case keys tenants_url and
 * organization_url. Both keys are read and written through one nullable String adapter. fromJson
 * fills two locals in any key order and builds the object only after endObject. toJson always
 * writes both keys, in a fixed order.
 */
package com.talsavio.orchestrator.data.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonWriter

class DiscoveryInfoJsonAdapter(moshi: Moshi) : JsonAdapter<DiscoveryInfo>() {
    /**
     * selectName returns the index of a matched key in this list (0 for tenants_url, 1 for
     * organization_url) or -1, so this order must match the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("tenants_url", "organization_url")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "tenantsUrl")

    override fun toString(): String {
        // The capacity 35 is the exact length of GeneratedJsonAdapter(DiscoveryInfo), which is 21
        // + 13 + 1 characters.
        val builder = StringBuilder(35)
        builder.append("GeneratedJsonAdapter(").append("DiscoveryInfo").append(')')
        return builder.toString()
    }

    override fun fromJson(reader: JsonReader): DiscoveryInfo {
        var tenantsUrl: String? = null
        var organizationUrl: String? = null
        reader.beginObject()
        // A key that appears twice overwrites its earlier value, and a key that is missing leaves
        // its local null.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> tenantsUrl = nullableStringAdapter.fromJson(reader)
                1 -> organizationUrl = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return DiscoveryInfo(tenantsUrl, organizationUrl)
    }

    override fun toJson(writer: JsonWriter, value: DiscoveryInfo?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("tenants_url")
        nullableStringAdapter.toJson(writer, value.tenantsUrl)
        writer.name("organization_url")
        nullableStringAdapter.toJson(writer, value.organizationUrl)
        writer.endObject()
    }
}
