/*
 * Converts ProcessSettings to and from a JSON object with six optional keys. fromJson skips
 * unknown keys and records in a bitmask which known keys it saw. It then calls the reflected
 * Kotlin defaults constructor, so properties it did not see get their declared defaults. toJson
 * writes all six keys in a fixed order. One Boolean adapter and one Int adapter are shared across
 * the properties of each type.
 */
package com.talsavio.orchestrator.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ProcessSettingsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ProcessSettings>() {
    /**
     * Order matters here: a name's position is the selectName result handled in fromJson, and it
     * is also the mask bit that the name clears.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("AutoStartProcess", "AlwaysRunning",
            "Duration", "ErrorRecordingEnabled", "Frequency", "Quality")

    /**
     * This adapter serves all three Boolean properties, not only autoStartProcess.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "autoStartProcess")

    /**
     * Likewise, this adapter serves duration, frequency and quality.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "duration")

    @Volatile
    private var constructorRef: Constructor<ProcessSettings>? = null

    /**
     * Capacity 37 is the length of "GeneratedJsonAdapter(ProcessSettings)": 21 + 15 + 1.
     */
    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("ProcessSettings").append(')')
    }

    override fun fromJson(reader: JsonReader): ProcessSettings {
        var autoStartProcess: Boolean? = null
        var alwaysRunningProcess: Boolean? = null
        var duration: Int? = null
        var errorRecordingEnabled: Boolean? = null
        var frequency: Int? = null
        var quality: Int? = null
        reader.beginObject()
        // The six low bits start set. Reading key n clears bit n, so even a JSON null clears its
        // bit and passes null explicitly, which matches the default.
        var mask0 = -1
        while (reader.hasNext())
            when (reader.selectName(options)) {
                0 -> {
                    autoStartProcess = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    alwaysRunningProcess = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    duration = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    errorRecordingEnabled = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    frequency = nullableIntAdapter.fromJson(reader)
                    // Example: after "Duration" (bit 2) and "Frequency" (bit 4), the mask is -1
                    // and 0xfffffffb and 0xffffffef = -21, which leaves bits 0, 1, 3 and 5 to take
                    // their defaults.
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    quality = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        reader.endObject()
        // The lookup lists the six boxed property types, then the primitive Int mask and the
        // marker type; the list must match the synthetic constructor exactly, or
        // getDeclaredConstructor throws NoSuchMethodException.
        @Suppress("UNCHECKED_CAST")
        val localConstructor = this.constructorRef ?:
                ProcessSettings::class.java.getDeclaredConstructor(Boolean::class.javaObjectType,
                Boolean::class.javaObjectType, Int::class.javaObjectType, Boolean::class.javaObjectType,
                Int::class.javaObjectType, Int::class.javaObjectType, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    this.constructorRef = it
                }
        return localConstructor.newInstance(
            autoStartProcess,
            alwaysRunningProcess,
            duration,
            errorRecordingEnabled,
            frequency,
            quality,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value_: ProcessSettings?) {
        // A null value is refused here rather than written; wrapping this adapter with nullSafe()
        // makes it emit a JSON null instead.
        if (value_ == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("AutoStartProcess")
        nullableBooleanAdapter.toJson(writer, value_.autoStartProcess)
        writer.name("AlwaysRunning")
        nullableBooleanAdapter.toJson(writer, value_.alwaysRunningProcess)
        writer.name("Duration")
        nullableIntAdapter.toJson(writer, value_.duration)
        writer.name("ErrorRecordingEnabled")
        nullableBooleanAdapter.toJson(writer, value_.errorRecordingEnabled)
        writer.name("Frequency")
        nullableIntAdapter.toJson(writer, value_.frequency)
        writer.name("Quality")
        nullableIntAdapter.toJson(writer, value_.quality)
        writer.endObject()
    }
}
