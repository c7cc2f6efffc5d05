/*
 * Reads and writes TaskUserValue JSON with Moshi, matching the five keys by their position in a
 * fixed option list. Reading records which keys appeared in a bit mask and builds the object
 * through the reflective default-argument constructor, so absent fields take their declared
 * defaults. That constructor is looked up once and cached. Writing emits every field under its
 * JSON key through the shared nullable adapters.
 */
package com.talsavio.orchestrator.data.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TaskUserValueJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TaskUserValue>() {

    /**
     * The index order here is what selectName returns, so cases 0 to 4 in fromJson must stay
     * aligned with it.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("Name", "Surname",
            "UserName", "EmailAddress", "Id")

    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter<String?>(String::class.java, emptySet(), "name")

    private val nullableIntAdapter: JsonAdapter<Int?> =
            moshi.adapter<Int?>(Int::class.javaObjectType, emptySet(), "id")

    /**
     * Cached after the first lookup and volatile so other threads see it; a race between threads
     * only repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<TaskUserValue>? = null

    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("TaskUserValue").append(')')
    }

    override fun fromJson(reader: JsonReader): TaskUserValue {
        var name: String? = null
        var surname: String? = null
        var username: String? = null
        var emailAddress: String? = null
        var id: Int? = null
        // A set bit means the matching constructor parameter takes its default value
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    name = nullableStringAdapter.fromJson(reader)
                    // Each key clears its own bit even when its value is JSON null; e.g. if only
                    // "Name" is seen the mask ends at -2, so the other four arguments use their
                    // defaults.
                    mask0 = mask0 and 1.inv()
                }

                1 -> {
                    surname = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }

                2 -> {
                    username = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }

                3 -> {
                    emailAddress = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 8.inv()
                }

                4 -> {
                    id = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 16.inv()
                }

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        @Suppress("UNCHECKED_CAST")
        var localConstructor: Constructor<TaskUserValue>? = this.constructorRef
        if (localConstructor == null) {
            // The parameter list matches the synthetic default-argument constructor: the five
            // fields, an int mask, then the marker type.
            localConstructor = TaskUserValue::class.java.getDeclaredConstructor(String::class.java, String::class.java, String::class.java, String::class.java, Int::class.javaObjectType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
            this.constructorRef = localConstructor
        }
        // The mask tells the constructor which arguments to replace with their defaults; the
        // trailing marker argument is passed as null.
        return localConstructor!!.newInstance(name, surname, username, emailAddress, id, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value: TaskUserValue?) {
        // A null instance is rejected here; wrapping the adapter with nullSafe() is what handles
        // null values.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("Name")
        nullableStringAdapter.toJson(writer, value.name)
        writer.name("Surname")
        nullableStringAdapter.toJson(writer, value.surname)
        writer.name("UserName")
        nullableStringAdapter.toJson(writer, value.username)
        writer.name("EmailAddress")
        nullableStringAdapter.toJson(writer, value.emailAddress)
        writer.name("Id")
        nullableIntAdapter.toJson(writer, value.id)
        writer.endObject()
    }
}
