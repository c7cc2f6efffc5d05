/*
 * Reads and writes WebSocketHubNotification as a JSON object keyed tenantId, notificationName and
 * data. fromJson scans the object once and sends each recognised key, by its index in the options
 * table, to a nullable Int, String or payload adapter obtained from Moshi. It builds the result
 * only after the closing brace is consumed. toJson writes the same three keys in a fixed order and
 * hands the nested payload to the WebSocketNotificationNotificationData adapter.
 */
package com.talsavio.orchestrator.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class WebSocketHubNotificationJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<WebSocketHubNotification>() {
  private val options: JsonReader.Options = JsonReader.Options.of("tenantId", "notificationName",
      "data")

  /**
   * javaObjectType requests the boxed Integer adapter, so a JSON null becomes a null tenantId
   * instead of failing the read.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "tenantId")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "notificationName")

  private val nullableWebSocketNotificationNotificationDataAdapter:
      JsonAdapter<WebSocketNotificationNotificationData?> =
      moshi.adapter(WebSocketNotificationNotificationData::class.java, emptySet(), "data")

  public override fun toString(): String = buildString(46) {
      append("GeneratedJsonAdapter(").append("WebSocketHubNotification").append(')') }

  public override fun fromJson(reader: JsonReader): WebSocketHubNotification {
    var tenantId: Int? = null
    var notificationName: String? = null
    var data: WebSocketNotificationNotificationData? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> tenantId = nullableIntAdapter.fromJson(reader)
        1 -> notificationName = nullableStringAdapter.fromJson(reader)
        2 -> data = nullableWebSocketNotificationNotificationDataAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping the value as well as the name leaves the reader at the next key, whatever
          // shape the unknown value has.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return WebSocketHubNotification(
        tenantId = tenantId,
        notificationName = notificationName,
        data = data,
    )
  }

  public override fun toJson(writer: JsonWriter, value: WebSocketHubNotification?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("tenantId")
    nullableIntAdapter.toJson(writer, value.tenantId)
    writer.name("notificationName")
    nullableStringAdapter.toJson(writer, value.notificationName)
    writer.name("data")
    nullableWebSocketNotificationNotificationDataAdapter.toJson(writer, value.data)
    writer.endObject()
  }
}
