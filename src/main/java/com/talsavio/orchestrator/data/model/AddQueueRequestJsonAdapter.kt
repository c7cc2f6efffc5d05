/*
 * Converts AddQueueRequest to and from a JSON object whose keys are PascalCase. fromJson matches
 * each key against optionsVal, reads values through three shared nullable adapters, and records in
 * a bit mask which of the three schema fields appeared. It then builds the result through the
 * class's synthetic defaults constructor, which is looked up by reflection once and cached in
 * constructorRef. toJson writes all thirteen keys in a fixed order.
 */
package com.talsavio.orchestrator.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AddQueueRequestJsonAdapter (moshi : Moshi)  : JsonAdapter<AddQueueRequest>() {
    /**
     * Key order fixes the index that selectName returns, so it must stay in step with the when
     * branches in fromJson and with the bit positions cleared there.
     */
    private val optionsVal = JsonReader.Options.of(
        "Id", "Name", "Description", "MaxNumberOfRetries", "AcceptAutomaticallyRetry",
        "EnforceUniqueReference", "ReleaseId", "ProcessScheduleId", "SlaInMinutes",
        "RiskSlaInMinutes", "SpecificDataJsonSchema", "OutputDataJsonSchema",
        "AnalyticsDataJsonSchema"
    )

    /**
     * One Int? adapter serves all six integer fields, and likewise one String? adapter serves five
     * fields and one Boolean? adapter serves two; the name passed is only the first such field's.
     */
    private val nullableIntAdapter = moshi.adapter<Int?>(
        Int::class.javaObjectType, emptySet(),
        "id"
    )
    private val nullableStringAdapter = moshi.adapter<String?>(
        String::class.java,
        emptySet(), "name"
    )
    private val nullableBooleanAdapter = moshi.adapter<Boolean?>(
        Boolean::class.javaObjectType, emptySet(),
        "acceptAutomaticallyRetry"
    )

    /**
     * Volatile so that a constructor cached by one thread is seen by others; concurrent first
     * calls may each look it up, and every lookup yields the same constructor.
     */
    @Volatile
    private var constructorRef: Constructor<AddQueueRequest>? = null
    override fun toString(): String {
        // Capacity 37 is the exact output length: 21 characters for the prefix, 15 for the class
        // name and 1 for the closing parenthesis.
        return buildString(37) { append("GeneratedJsonAdapter(").append("AddQueueRequest").append(')') }
    }

    override fun fromJson(reader: JsonReader): AddQueueRequest {
        reader.beginObject()
        var id: Int? = null
        var name: String? = null
        var description: String? = null
        var maxNumberOfRetries: Int? = null
        var acceptAutomaticallyRetry: Boolean? = null
        var enforceUniqueReference: Boolean? = null
        var releaseId: Int? = null
        var processScheduleId: Int? = null
        var slaInMinutes: Int? = null
        var riskSlaInMinutes: Int? = null
        var specificDataJsonSchema: String? = null
        var outputDataJsonSchema: String? = null
        var analyticsDataJsonSchema: String? = null
        // Each cleared bit marks a parameter that was present, so its default is not used
        var mask = -1
        // Keys may arrive in any order; a repeated key overwrites the earlier value, and a missing
        // key leaves its variable null.
        while (reader.hasNext()) {
            when (reader.selectName(optionsVal)) {
                -1 -> {
                    // Drops an unknown key together with its whole value, nested objects included.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> id = nullableIntAdapter.fromJson(reader)

                1 -> name = nullableStringAdapter.fromJson(reader)

                2 -> description = nullableStringAdapter.fromJson(reader)

                3 -> maxNumberOfRetries = nullableIntAdapter.fromJson(reader)

                4 -> acceptAutomaticallyRetry = nullableBooleanAdapter.fromJson(reader)

                5 -> enforceUniqueReference = nullableBooleanAdapter.fromJson(reader)

                6 -> releaseId = nullableIntAdapter.fromJson(reader)

                7 -> processScheduleId = nullableIntAdapter.fromJson(reader)

                8 -> slaInMinutes = nullableIntAdapter.fromJson(reader)

                9 -> riskSlaInMinutes = nullableIntAdapter.fromJson(reader)

                10 -> {
                    specificDataJsonSchema = nullableStringAdapter.fromJson(reader)
                    // Bit 10 matches this parameter's position and is cleared even when the JSON
                    // value is null, so an explicit null is passed instead of the default. Only
                    // bits 10 to 12 are ever cleared here; reading keys 10 and 12 alone gives -1
                    // and 0xfffffbff and 0xffffefff, which is 0xffffebff.
                    mask = mask and 0xfffffbff.toInt()
                }
                11 -> {
                    outputDataJsonSchema = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffff7ff.toInt()
                }
                12 -> {
                    analyticsDataJsonSchema = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xffffefff.toInt()
                }
            }
        }
        reader.endObject()
        // The signature is the 13 properties, then the Int mask, then the marker type, which is
        // how Kotlin shapes the defaults constructor; any mismatch makes getDeclaredConstructor
        // throw NoSuchMethodException.
        val localConstructor: Constructor<AddQueueRequest> = this.constructorRef
            ?: AddQueueRequest::class.java.getDeclaredConstructor(
                Int::class.javaObjectType,
                String::class.java,
                String::class.java,
                Int::class.javaObjectType,
                Boolean::class.javaObjectType,
                Boolean::class.javaObjectType,
                Int::class.javaObjectType,
                Int::class.javaObjectType,
                Int::class.javaObjectType,
                Int::class.javaObjectType,
                String::class.java,
                String::class.java,
                String::class.java,
                Int::class.javaPrimitiveType!!,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }


        val mask2 = mask
        // The marker argument is null because only its type selects the synthetic constructor; any
        // exception from newInstance propagates to the caller.
        return localConstructor.newInstance(
            id, name, description, maxNumberOfRetries,
            acceptAutomaticallyRetry, enforceUniqueReference, releaseId, processScheduleId,
            slaInMinutes, riskSlaInMinutes, specificDataJsonSchema, outputDataJsonSchema,
            analyticsDataJsonSchema, mask2, null
        )
    }

    /**
     * A null request is rejected rather than written, so nullable callers must use nullSafe().
     * Null properties still go to the nullable adapters, and whether they appear as JSON null
     * depends on the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, request: AddQueueRequest?) {
        if (request == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("Id")
        nullableIntAdapter.toJson(writer, request.id)
        writer.name("Name")
        nullableStringAdapter.toJson(writer, request.name)
        writer.name("Description")
        nullableStringAdapter.toJson(writer, request.description)
        writer.name("MaxNumberOfRetries")
        nullableIntAdapter.toJson(writer, request.maxNumberOfRetries)
        writer.name("AcceptAutomaticallyRetry")
        nullableBooleanAdapter.toJson(writer, request.acceptAutomaticallyRetry)
        writer.name("EnforceUniqueReference")
        nullableBooleanAdapter.toJson(writer, request.enforceUniqueReference)
        writer.name("ReleaseId")
        nullableIntAdapter.toJson(writer, request.releaseId)
        writer.name("ProcessScheduleId")
        nullableIntAdapter.toJson(writer, request.processScheduleId)
        writer.name("SlaInMinutes")
        nullableIntAdapter.toJson(writer, request.slaInMinutes)
        writer.name("RiskSlaInMinutes")
        nullableIntAdapter.toJson(writer, request.riskSlaInMinutes)
        writer.name("SpecificDataJsonSchema")
        nullableStringAdapter.toJson(writer, request.specificDataJsonSchema)
        writer.name("OutputDataJsonSchema")
        nullableStringAdapter.toJson(writer, request.outputDataJsonSchema)
        writer.name("AnalyticsDataJsonSchema")
        nullableStringAdapter.toJson(writer, request.analyticsDataJsonSchema)
        writer.endObject()
    }
}
