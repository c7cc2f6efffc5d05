/*
 * Reads and writes ServiceInstance as a JSON object with keys serviceType, status and uri, all
 * through one nullable String adapter. fromJson calls the constructor directly because no
 * parameter has a default, so a missing key and an explicit null both give null.
 */
package com.talsavio.orchestrator.data.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ServiceInstanceJsonAdapter(moshi: Moshi) : JsonAdapter<ServiceInstance>() {

    /**
     * Index order must match the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("serviceType", "status", "uri")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "serviceType")

    override fun toString(): String = buildString(37) { append("GeneratedJsonAdapter(").append("ServiceInstance").append(')') }

    override fun fromJson(reader: JsonReader): ServiceInstance {
        var serviceType: String? = null
        var status: String? = null
        var uri: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped together with their values, so extra fields in the
                    // input are ignored.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A key repeated in the input overwrites the earlier value, so the last one
                    // wins.
                    serviceType = nullableStringAdapter.fromJson(reader)
                }
                1 -> {
                    status = nullableStringAdapter.fromJson(reader)
                }
                2 -> {
                    uri = nullableStringAdapter.fromJson(reader)
                }
            }
        }
        reader.endObject()
        return ServiceInstance(
            serviceType = serviceType,
            status = status,
            uri = uri
        )
    }

    override fun toJson(writer: JsonWriter, value: ServiceInstance?) {
        // Every key is written; null ones are dropped unless the writer serializes nulls.
        if (value == null) throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("serviceType")
        nullableStringAdapter.toJson(writer, value.serviceType)
        writer.name("status")
        nullableStringAdapter.toJson(writer, value.status)
        writer.name("uri")
        nullableStringAdapter.toJson(writer, value.uri)
        writer.endObject()
    }
}
