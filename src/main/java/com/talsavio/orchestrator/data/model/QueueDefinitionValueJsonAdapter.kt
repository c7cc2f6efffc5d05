/*
 * Converts QueueDefinitionValue to and from JSON objects with capitalized keys, sharing one
 * nullable adapter per value type. fromJson accepts keys in any order and skips unknown ones. It
 * records in a bitmask which properties were present, then builds the object through the Kotlin
 * defaults constructor, which is found by reflection and cached. toJson writes all ten keys in a
 * fixed order. Apart from that cached constructor, each call keeps its own state.
 */
package com.talsavio.orchestrator.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class QueueDefinitionValueJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<QueueDefinitionValue>() {
    /**
     * The position of each name here is the index that selectName returns in fromJson, so the
     * order must match the when branches 0 to 9.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "Id", "Name", "Description", "MaxNumberOfRetries",
            "AcceptAutomaticallyRetry", "EnforceUniqueReference",
            "ReleaseId", "ProcessScheduleId", "SlaInMinutes", "RiskSlaInMinutes",
        )

    /**
     * Shared by all six Int? properties. The name argument only labels the lookup.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "id")
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "name")
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "acceptAutomaticallyRetry")

    /**
     * Left null until the first fromJson call. Two threads may both look it up, and each stores an
     * equal constructor.
     */
    @Volatile
    private var constructorRef: Constructor<QueueDefinitionValue>? = null

    override fun toString(): String =
        buildString(42) { append("GeneratedJsonAdapter(").append("QueueDefinitionValue").append(')') }

    override fun fromJson(reader: JsonReader): QueueDefinitionValue {
        reader.beginObject()
        // Each property read clears its bit, so the defaults constructor keeps the value that was read.
        var mask = -1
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

        // selectName returns the index of a matched name in options, or -1 for any other key.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // The unmatched name has not been consumed yet, so both the name and its value
                    // are skipped to keep the reader aligned.
                    reader.skipName()
                    reader.skipValue()
                    continue
                }
                // Each branch clears bit n for option n. A JSON null still counts as present, so
                // that property ends up null and not its default.
                0 -> { id = nullableIntAdapter.fromJson(reader); mask = mask and 0xFFFFFFFE.toInt() }
                1 -> { name = nullableStringAdapter.fromJson(reader); mask = mask and 0xFFFFFFFD.toInt() }
                2 -> { description = nullableStringAdapter.fromJson(reader); mask = mask and 0xFFFFFFFB.toInt() }
                3 -> { maxNumberOfRetries = nullableIntAdapter.fromJson(reader); mask = mask and 0xFFFFFFF7.toInt() }
                4 -> { acceptAutomaticallyRetry = nullableBooleanAdapter.fromJson(reader); mask = mask and 0xFFFFFFEF.toInt() }
                5 -> { enforceUniqueReference = nullableBooleanAdapter.fromJson(reader); mask = mask and 0xFFFFFFDF.toInt() }
                6 -> { releaseId = nullableIntAdapter.fromJson(reader); mask = mask and 0xFFFFFFBF.toInt() }
                7 -> { processScheduleId = nullableIntAdapter.fromJson(reader); mask = mask and 0xFFFFFF7F.toInt() }
                8 -> { slaInMinutes = nullableIntAdapter.fromJson(reader); mask = mask and 0xFFFFFEFF.toInt() }
                // For example, an object with only Name and SlaInMinutes leaves mask = -1 & ~0x2 &
                // ~0x100 = 0xFFFFFEFD.
                9 -> { riskSlaInMinutes = nullableIntAdapter.fromJson(reader); mask = mask and 0xFFFFFDFF.toInt() }
            }
        }
        reader.endObject()

        // This is the synthetic constructor that takes the ten properties, then an Int mask in
        // which set bits select defaults, then the marker type.
        val localConstructor = constructorRef
            ?: QueueDefinitionValue::class.java
                .getDeclaredConstructor(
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
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                )
                .also { constructorRef = it }

        // The trailing null fills the marker parameter. Properties whose bits are still set take
        // their declared default instead of the local value passed here.
        return localConstructor.newInstance(
            id,
            name,
            description,
            maxNumberOfRetries,
            acceptAutomaticallyRetry,
            enforceUniqueReference,
            releaseId,
            processScheduleId,
            slaInMinutes,
            riskSlaInMinutes,
            mask,
            null,
        )
    }

    override fun toJson(writer: JsonWriter, value: QueueDefinitionValue?) {
        // Null values are refused here. Callers must wrap this adapter with nullSafe() to accept
        // them.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Every key is written, even when its value is null. Whether a null is actually emitted
        // depends on the writer's null setting.
        writer.name("Id"); nullableIntAdapter.toJson(writer, value.id)
        writer.name("Name"); nullableStringAdapter.toJson(writer, value.name)
        writer.name("Description"); nullableStringAdapter.toJson(writer, value.description)
        writer.name("MaxNumberOfRetries"); nullableIntAdapter.toJson(writer, value.maxNumberOfRetries)
        writer.name("AcceptAutomaticallyRetry"); nullableBooleanAdapter.toJson(writer, value.acceptAutomaticallyRetry)
        writer.name("EnforceUniqueReference"); nullableBooleanAdapter.toJson(writer, value.enforceUniqueReference)
        writer.name("ReleaseId"); nullableIntAdapter.toJson(writer, value.releaseId)
        writer.name("ProcessScheduleId"); nullableIntAdapter.toJson(writer, value.processScheduleId)
        writer.name("SlaInMinutes"); nullableIntAdapter.toJson(writer, value.slaInMinutes)
        writer.name("RiskSlaInMinutes"); nullableIntAdapter.toJson(writer, value.riskSlaInMinutes)
        writer.endObject()
    }
}
