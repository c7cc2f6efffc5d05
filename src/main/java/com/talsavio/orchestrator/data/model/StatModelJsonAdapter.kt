/*
 * Converts StatModel to and from JSON while keeping the data class defaults for any key the input
 * omits. fromJson records in a bitmask which of the three keys it saw. It passes that mask,
 * together with the values it read, to Kotlin's defaults-aware constructor, which it finds once by
 * reflection and then caches. toJson writes all three keys in a fixed order.
 */
package com.talsavio.orchestrator.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class StatModelJsonAdapter(
    moshi: Moshi
) : JsonAdapter<StatModel>() {

    private val options: JsonReader.Options = JsonReader.Options.of("title", "count", "hasPermissions")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "title")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "count")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
            emptySet(), "hasPermissions")

    /**
     * Cached after the first lookup. Volatile makes the stored reference visible to other threads,
     * and threads that race on the first read at worst each perform the same lookup.
     */
    @Volatile
    private var constructorRef: Constructor<StatModel>? = null

    override fun toString(): String = "GeneratedJsonAdapter(StatModel)"

    override fun fromJson(reader: JsonReader): StatModel {
        // All bits set means every parameter takes its default. Bit 0 is title, bit 1 is count and
        // bit 2 is hasPermissions, and reading a key clears its bit.
        var mask0 = -1
        var title: String? = null
        var count: Int? = null
        // Placeholder only: while bit 2 stays set, the constructor ignores this value and applies
        // the class default.
        var hasPermissions: Boolean = false
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
            0 -> {
                title = nullableStringAdapter.fromJson(reader)
                // The bit is cleared even when the value is JSON null, so {"title": null} gives a
                // null title instead of the default empty string.
                mask0 = mask0 and 0xfffffffe.toInt()
            }
            1 -> {
                count = nullableIntAdapter.fromJson(reader)
                mask0 = mask0 and 0xfffffffd.toInt()
            }
            2 -> {
                // hasPermissions is a non-null Boolean, so an explicit null throws instead of
                // clearing the bit.
                hasPermissions = booleanAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("hasPermissions", "hasPermissions", reader)
                mask0 = mask0 and 0xfffffffb.toInt()
            }
            -1 -> {
                // Unknown name, skip it.
                reader.skipName()
                reader.skipValue()
            }
            }
        }
        reader.endObject()
        val localConstructor: Constructor<StatModel> = constructorRef ?:
                StatModel::class.java.getDeclaredConstructor(String::class.java,
                        Int::class.javaObjectType, Boolean::class.java, Int::class.java,
                        Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    constructorRef = it
                }
        // For example, {"count": 5} leaves mask0 as 0xfffffffd with bits 0 and 2 set, so the
        // result has title "", count 5 and hasPermissions false. The trailing null fills the
        // marker parameter.
        return localConstructor.newInstance(title, count, hasPermissions, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value: StatModel?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("title")
        nullableStringAdapter.toJson(writer, value.title)
        writer.name("count")
        nullableIntAdapter.toJson(writer, value.count)
        writer.name("hasPermissions")
        booleanAdapter.toJson(writer, value.hasPermissions)
        writer.endObject()
    }
}
