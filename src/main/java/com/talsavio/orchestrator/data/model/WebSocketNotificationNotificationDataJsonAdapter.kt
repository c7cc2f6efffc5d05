/*
 * Maps WebSocketNotificationNotificationData to and from a flat JSON object of nine keys whose
 * names equal the property names. Two delegate adapters, one for nullable Int and one for nullable
 * String, are fetched from Moshi once and reused for every field of their type. fromJson collects
 * values into locals as keys arrive in any order and builds the object at the end. toJson writes
 * all nine keys in the order of the options table.
 */
package com.talsavio.orchestrator.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class WebSocketNotificationNotificationDataJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<WebSocketNotificationNotificationData>() {
  /**
   * Positions 0 to 8 in this list are the branch numbers in fromJson, so inserting a key anywhere
   * but the end shifts every later branch.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("externalJobId", "scheduleId",
      "scheduleName", "releaseName", "customMessage", "reportingTime", "message", "messageErrorCode",
      "type")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "externalJobId")

  /**
   * Shared by all six String fields, even though the name passed here is only the first of them.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "scheduleName")

  /**
   * The capacity 59 equals the length of the built text: 21 + 37 + 1 characters.
   */
  public override fun toString(): String = buildString(59) {
      append("GeneratedJsonAdapter(").append("WebSocketNotificationNotificationData").append(')') }

  public override fun fromJson(reader: JsonReader): WebSocketNotificationNotificationData {
    var externalJobId: Int? = null
    var scheduleId: Int? = null
    var scheduleName: String? = null
    var releaseName: String? = null
    var customMessage: String? = null
    var reportingTime: String? = null
    var message: String? = null
    var messageErrorCode: Int? = null
    var type: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> externalJobId = nullableIntAdapter.fromJson(reader)
        1 -> scheduleId = nullableIntAdapter.fromJson(reader)
        2 -> scheduleName = nullableStringAdapter.fromJson(reader)
        3 -> releaseName = nullableStringAdapter.fromJson(reader)
        4 -> customMessage = nullableStringAdapter.fromJson(reader)
        5 -> reportingTime = nullableStringAdapter.fromJson(reader)
        6 -> message = nullableStringAdapter.fromJson(reader)
        7 -> messageErrorCode = nullableIntAdapter.fromJson(reader)
        8 -> type = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // reportingTime stays a raw String and is not parsed as a date here, and any key not sent
    // leaves its property null.
    return WebSocketNotificationNotificationData(
        externalJobId = externalJobId,
        scheduleId = scheduleId,
        scheduleName = scheduleName,
        releaseName = releaseName,
        customMessage = customMessage,
        reportingTime = reportingTime,
        message = message,
        messageErrorCode = messageErrorCode,
        type = type,
    )
  }

  /**
   * A null value throws instead of writing JSON null. A null property goes to its nullable
   * adapter, and whether its key then appears depends on the writer's serializeNulls setting.
   */
  public override fun toJson(writer: JsonWriter, value: WebSocketNotificationNotificationData?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("externalJobId")
    nullableIntAdapter.toJson(writer, value.externalJobId)
    writer.name("scheduleId")
    nullableIntAdapter.toJson(writer, value.scheduleId)
    writer.name("scheduleName")
    nullableStringAdapter.toJson(writer, value.scheduleName)
    writer.name("releaseName")
    nullableStringAdapter.toJson(writer, value.releaseName)
    writer.name("customMessage")
    nullableStringAdapter.toJson(writer, value.customMessage)
    writer.name("reportingTime")
    nullableStringAdapter.toJson(writer, value.reportingTime)
    writer.name("message")
    nullableStringAdapter.toJson(writer, value.message)
    writer.name("messageErrorCode")
    nullableIntAdapter.toJson(writer, value.messageErrorCode)
    writer.name("type")
    nullableStringAdapter.toJson(writer, value.type)
    writer.endObject()
  }
}
