/*
 * Converts WebSocketHubAlert to and from a JSON object keyed by the lower-camel property names.
 * Three integer properties share one boxed Int adapter, while "notification" is handed to the
 * adapter Moshi supplies for WebSocketHubNotification, so nested parsing happens there. Reading
 * collects values in locals and constructs the alert after endObject, and writing outputs the five
 * keys in options order.
 */
package com.talsavio.orchestrator.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class WebSocketHubAlertJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<WebSocketHubAlert>() {
  private val options: JsonReader.Options = JsonReader.Options.of("tenantId",
      "userId", "state", "notification", "id")

  /**
   * The boxed Integer class lets JSON null map to a null property, and this single instance is
   * reused for tenantId, userId and state.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
      "tenantId")

  private val nullableWebSocketHubNotificationAdapter: JsonAdapter<WebSocketHubNotification?> =
      moshi.adapter(WebSocketHubNotification::class.java, emptySet(),
      "notification")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "id")

  /**
   * Capacity 39: 21 prefix characters, 17 for the type name and one parenthesis.
   */
  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("WebSocketHubAlert").append(')') }

  override fun fromJson(reader: JsonReader): WebSocketHubAlert {
    var tenantId: Int? = null
    var userId: Int? = null
    var state: Int? = null
    var notification: WebSocketHubNotification? = null
    var id: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Keys outside the five listed, such as "TenantId" with a capital T, fall to -1 and are
      // discarded.
      when (reader.selectName(options)) {
        0 -> tenantId = nullableIntAdapter.fromJson(reader)
        1 -> userId = nullableIntAdapter.fromJson(reader)
        2 -> state = nullableIntAdapter.fromJson(reader)
        3 -> notification = nullableWebSocketHubNotificationAdapter.fromJson(reader)
        4 -> id = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return WebSocketHubAlert(
        tenantId = tenantId,
        userId = userId,
        state = state,
        notification = notification,
        id = id
    )
  }

  override fun toJson(writer: JsonWriter, value: WebSocketHubAlert?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // Whether a null property appears in the output depends on the writer's serializeNulls
    // setting.
    writer.name("tenantId")
    nullableIntAdapter.toJson(writer, value.tenantId)
    writer.name("userId")
    nullableIntAdapter.toJson(writer, value.userId)
    writer.name("state")
    nullableIntAdapter.toJson(writer, value.state)
    writer.name("notification")
    nullableWebSocketHubNotificationAdapter.toJson(writer, value.notification)
    writer.name("id")
    nullableStringAdapter.toJson(writer, value.id)
    writer.endObject()
  }
}
