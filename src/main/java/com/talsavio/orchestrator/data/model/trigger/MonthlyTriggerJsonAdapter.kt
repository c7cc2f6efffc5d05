/*
 * Converts MonthlyTrigger to and from a JSON object for Moshi. fromJson reads each name, looks up
 * its index in options, decodes the value with one of two delegate adapters, then builds the
 * trigger. toJson writes all four fields in a fixed order.
 */
package com.talsavio.orchestrator.data.model.trigger

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class MonthlyTriggerJsonAdapter(moshi: Moshi) : JsonAdapter<MonthlyTrigger>() {

    /**
     * Indexes 0 to 3 follow this name order, and the when branches in fromJson depend on it.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "weekdays",
        "atHour",
        "atMinute",
        "frequencyInMonths"
    )

    private val listOfWeekdayTriggerAdapter: JsonAdapter<List<WeekdayTrigger>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, WeekdayTrigger::class.java),
            emptySet(), "weekdays")

    /**
     * One adapter serves all three nullable Int fields, so the "atHour" name passed here is shared
     * by all of them.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(),
            "atHour")

    override fun fromJson(reader: JsonReader): MonthlyTrigger {
        reader.beginObject()
        var weekdays: List<WeekdayTrigger>? = null
        var atHour: Int? = null
        var atMinute: Int? = null
        var frequencyInMonths: Int? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A weekdays value that is present but null fails at once, while the Int fields
                // accept null.
                0 -> weekdays = listOfWeekdayTriggerAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("weekdays", "weekdays", reader)
                1 -> atHour =
                    nullableIntAdapter.fromJson(reader)
                2 -> atMinute =
                    nullableIntAdapter.fromJson(reader)
                3 -> frequencyInMonths =
                    nullableIntAdapter.fromJson(reader)
                -1 -> {
                    // Unknown keys are skipped along with their values, so extra JSON fields are
                    // ignored.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A missing weekdays key also fails, while absent Int fields stay null.
        return MonthlyTrigger(weekdays ?: throw Util.missingProperty("weekdays", "weekdays", reader),
            atHour, atMinute, frequencyInMonths)
    }

    override fun toJson(writer: JsonWriter, monthlyTrigger: MonthlyTrigger?) {
        // Null is rejected here; a nullSafe() wrapper handles null before this method is reached.
        if (monthlyTrigger == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("weekdays")
        listOfWeekdayTriggerAdapter.toJson(writer, monthlyTrigger.weekdays)
        writer.name("atHour")
        // Null Ints are written under their names, and the writer's serializeNulls setting decides
        // whether they appear.
        nullableIntAdapter.toJson(writer, monthlyTrigger.atHour)
        writer.name("atMinute")
        nullableIntAdapter.toJson(writer, monthlyTrigger.atMinute)
        writer.name("frequencyInMonths")
        nullableIntAdapter.toJson(writer, monthlyTrigger.frequencyInMonths)
        writer.endObject()
    }

    override fun toString(): String {
        val sb = StringBuilder(36)
        sb.append("GeneratedJsonAdapter(").append("MonthlyTrigger").append(')')
        return sb.toString()
    }
}
