/*
 * Reads and writes AlertsValue as a JSON object with eight PascalCase string keys, and every value
 * goes through one shared nullable String adapter. fromJson fills locals by key index and calls
 * the primary constructor directly, since every property is nullable and none needs a default.
 */
package com.talsavio.orchestrator.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class AlertsValueJsonAdapter (moshi: Moshi) : JsonAdapter<AlertsValue>() {
    /**
     * The order sets the index that selectName returns and must match the when branches below.
     */
    private val optionsVal = JsonReader.Options.of("NotificationName", "Data", "Component", "Severity", "CreationTime", "State", "UserNotificationId", "Id")
    /**
     * Shared by all eight fields; the name given is only the first field's.
     */
    private val nullableStringAdapter = moshi.adapter<String?>(String::class.java, emptySet(), "notificationName")
    override fun toString(): String {
        // Capacity 33 equals the output length: 21 for the prefix, 11 for the class name and 1 for
        // the parenthesis.
        return buildString(33) { append("GeneratedJsonAdapter(").append("AlertsValue").append(')') }
    }

    override fun fromJson(reader: JsonReader): AlertsValue {
        reader.beginObject()
        var notificationName: String? = null
        var data: String? = null
        var component: String? = null
        var severity: String? = null
        var creationTime: String? = null
        var state: String? = null
        var userNotificationId: String? = null
        var id: String? = null
        // A repeated key keeps its last value and a missing key leaves null, so an empty object
        // gives an AlertsValue with every field null.
        while (reader.hasNext()) {
            when (reader.selectName(optionsVal)) {
                -1 -> {
                    // Skips both the name and its value, so unknown keys and any nested content
                    // are ignored.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> notificationName = nullableStringAdapter.fromJson(reader)

                1 -> data = nullableStringAdapter.fromJson(reader)

                2 -> component = nullableStringAdapter.fromJson(reader)

                3 -> severity = nullableStringAdapter.fromJson(reader)

                4 -> creationTime = nullableStringAdapter.fromJson(reader)

                5 -> state = nullableStringAdapter.fromJson(reader)

                6 -> userNotificationId = nullableStringAdapter.fromJson(reader)

                7 -> id = nullableStringAdapter.fromJson(reader)

            }
        }
        reader.endObject()

        return AlertsValue(notificationName, data, component, severity, creationTime, state, userNotificationId, id)
    }

    /**
     * Throws on a null value instead of writing null; keys are always written in this fixed order,
     * whatever order they were read in.
     */
    override fun toJson(writer: JsonWriter, value: AlertsValue?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("NotificationName")
        nullableStringAdapter.toJson(writer, value.notificationName)
        writer.name("Data")
        nullableStringAdapter.toJson(writer, value.data)
        writer.name("Component")
        nullableStringAdapter.toJson(writer, value.component)
        writer.name("Severity")
        nullableStringAdapter.toJson(writer, value.severity)
        writer.name("CreationTime")
        nullableStringAdapter.toJson(writer, value.creationTime)
        writer.name("State")
        nullableStringAdapter.toJson(writer, value.state)
        writer.name("UserNotificationId")
        nullableStringAdapter.toJson(writer, value.userNotificationId)
        writer.name("Id")
        nullableStringAdapter.toJson(writer, value.id)
        writer.endObject()
    }
}
