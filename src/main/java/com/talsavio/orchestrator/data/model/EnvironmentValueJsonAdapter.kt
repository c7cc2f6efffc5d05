/*
 * Converts JSON objects with the keys Name, Description, Type, Id and Robots into EnvironmentValue
 * and back, using delegate adapters that Moshi supplies at construction. fromJson reads each known
 * key, and for every key except Name it clears a bit in a mask. It then builds the object through
 * a reflected constructor that takes the five values, that mask and a marker argument. toJson
 * writes all five keys in a fixed order, whatever their values.
 */
package com.talsavio.orchestrator.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class EnvironmentValueJsonAdapter(moshi: Moshi) : JsonAdapter<EnvironmentValue>() {
    /**
     * The position of each name here is the branch number that selectName returns in fromJson, and
     * matching is exact, so "name" in lower case counts as unknown.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("Name", "Description", "Type", "Id",
            "Robots")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
            "name")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
            "id")

    private val nullableListOfRobotsValueAdapter: JsonAdapter<List<RobotsValue>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, RobotsValue::class.java), emptySet(),
            "robots")

    @Volatile
    private var constructorRef: Constructor<EnvironmentValue>? = null

    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("EnvironmentValue").append(')') }

    override fun fromJson(reader: JsonReader): EnvironmentValue {
        reader.beginObject()
        // All bits start set, and a set bit asks the constructor to use the default for that
        // parameter; e.g. if only Description and Id appear, -1 and ~2 and ~8 gives 0xfffffff5,
        // leaving the bits for Type (4) and Robots (16) set.
        var localMask = -1
        var name: String? = null
        var description: String? = null
        var type: String? = null
        var id: Int? = null
        var robots: List<RobotsValue>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> name = nullableStringAdapter.fromJson(reader)
                1 -> {
                    description = nullableStringAdapter.fromJson(reader)
                    localMask = localMask and 0xfffffffdL.toInt()
                }
                2 -> {
                    type = nullableStringAdapter.fromJson(reader)
                    localMask = localMask and 0xfffffffbL.toInt()
                }
                3 -> {
                    id = nullableIntAdapter.fromJson(reader)
                    localMask = localMask and 0xfffffff7L.toInt()
                }
                4 -> {
                    robots = nullableListOfRobotsValueAdapter.fromJson(reader)
                    localMask = localMask and 0xffffffefL.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The synthetic constructor takes the five fields, then the Int mask, then the marker; it
        // is looked up on the first call and reused afterwards.
        val constructor = constructorRef ?: EnvironmentValue::class.java.getDeclaredConstructor(String::class.java, String::class.java, String::class.java, Int::class.javaObjectType, List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
            constructorRef = it }
        // Passes null as the marker argument; a field whose mask bit is still set gets its default
        // rather than the null local.
        return constructor.newInstance(name, description, type, id, robots, localMask, null)
    }

    override fun toJson(writer: JsonWriter, value: EnvironmentValue?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("Name")
        nullableStringAdapter.toJson(writer, value.name)
        writer.name("Description")
        nullableStringAdapter.toJson(writer, value.description)
        writer.name("Type")
        nullableStringAdapter.toJson(writer, value.type)
        writer.name("Id")
        nullableIntAdapter.toJson(writer, value.id)
        writer.name("Robots")
        nullableListOfRobotsValueAdapter.toJson(writer, value.robots)
        writer.endObject()
    }
}
