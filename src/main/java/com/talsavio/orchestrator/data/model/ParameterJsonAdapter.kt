/*
 * Converts Parameter to and from JSON with the keys "name", "type", "required" and "hasDefault".
 * fromJson requires "name" to be present and non-null, and it skips unknown keys. It builds the
 * object through Kotlin's synthetic defaults constructor and passes a bitmask of which optional
 * keys appeared, so absent keys fall back to their declared defaults. That constructor is found by
 * reflection on first use and is stored for later calls.
 */
package com.talsavio.orchestrator.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ParameterJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Parameter>() {
    private val options: JsonReader.Options = JsonReader.Options.of("name", "type", "required",
            "hasDefault")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "name")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "type")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "required")

    /**
     * Volatile, so a constructor stored by one thread is visible to other threads; concurrent
     * first calls may each look it up and store it.
     */
    @Volatile
    private var constructorRef: Constructor<Parameter>? = null

    override fun toString(): String = buildString(31) {
        append("GeneratedJsonAdapter(").append("Parameter").append(')')
    }

    override fun fromJson(reader: JsonReader): Parameter {
        var name: String? = null
        var type: String? = null
        var required: Boolean? = null
        var hasDefault: Boolean? = null
        reader.beginObject()
        // Every bit starts set, meaning "use the default". Reading an optional key clears bit n
        // for constructor parameter n. Bit 0 is never cleared because name has no default.
        var mask0 = -1
        while (reader.hasNext())
            when (reader.selectName(options)) {
                0 -> {
                    name = stringAdapter.fromJson(reader)
                    // This rejects an explicit JSON null; a key that is absent is caught only
                    // later, by missingProperty.
                    if (name == null) {
                        throw Util.unexpectedNull("name", "name", reader)
                    }
                }
                1 -> {
                    type = nullableStringAdapter.fromJson(reader)
                    // Example: when only "type" is present, -1 and 0xfffffffd gives -3, so bits 2
                    // and 3 stay set and required and hasDefault take their null defaults.
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    required = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    hasDefault = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        reader.endObject()
        @Suppress("UNCHECKED_CAST")
        val localConstructor = this.constructorRef ?:
                Parameter::class.java.getDeclaredConstructor(String::class.java,
                String::class.java, Boolean::class.javaObjectType, Boolean::class.javaObjectType,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    this.constructorRef = it
                }
        // The arguments are the four properties, then the mask, then null in the
        // DefaultConstructorMarker slot; the elvis on name throws before newInstance runs if the
        // key never appeared.
        return localConstructor.newInstance(
            name ?: throw Util.missingProperty("name", "name", reader),
            type,
            required,
            hasDefault,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value_: Parameter?) {
        if (value_ == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("type")
        nullableStringAdapter.toJson(writer, value_.type)
        writer.name("required")
        nullableBooleanAdapter.toJson(writer, value_.required)
        writer.name("hasDefault")
        nullableBooleanAdapter.toJson(writer, value_.hasDefault)
        writer.endObject()
    }
}
