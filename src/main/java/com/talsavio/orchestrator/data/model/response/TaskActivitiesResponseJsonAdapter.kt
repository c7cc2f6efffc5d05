/*
 * Maps TaskActivitiesResponse to and from a JSON object with the single key "@odata.count".
 * Reading records in a bit mask whether the key appeared. It then builds the object through
 * Kotlin's default-arguments constructor, which is found by reflection once and cached. Writing
 * always emits the key.
 */
package com.talsavio.orchestrator.data.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TaskActivitiesResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<TaskActivitiesResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("@odata.count")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "count")

    @Volatile
    private var constructorRef: Constructor<TaskActivitiesResponse>? = null

    override fun toString(): String = buildString(44) {
        append("GeneratedJsonAdapter(").append("TaskActivitiesResponse").append(')')
    }

    override fun fromJson(reader: JsonReader): TaskActivitiesResponse {
        var count: Int? = null
        // Bit 0 stays set if "@odata.count" is absent, which tells the constructor to apply
        // count's default of null. An explicit null clears the bit and passes null, which gives
        // the same result.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    count = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
            }
        }
        reader.endObject()
        // The signature is the Int? property, the int mask and the marker type. It must match
        // TaskActivitiesResponse's constructor, or the lookup throws.
        val localConstructor: Constructor<TaskActivitiesResponse> = constructorRef ?:
        TaskActivitiesResponse::class.java.getDeclaredConstructor(Int::class.javaObjectType,
            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
            constructorRef = it
            }
        // For example, {"@odata.count": 12} clears bit 0, so mask0 is -2 and count becomes 12.
        return localConstructor.newInstance(count, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value: TaskActivitiesResponse?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // The key is written even when count is null; whether the null appears depends on the
        // writer's serializeNulls setting.
        writer.name("@odata.count")
        nullableIntAdapter.toJson(writer, value.count)
        writer.endObject()
    }
}
