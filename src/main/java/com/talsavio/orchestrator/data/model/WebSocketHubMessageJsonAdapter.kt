/*
 * Converts WebSocketHubMessage to and from a JSON object whose short keys H, M and A carry
 * hubType, eventType and alerts. Reading walks the object once, matching each key against a fixed
 * options table and handing its value to either a shared nullable String adapter or a nullable
 * List of WebSocketHubAlert adapter, both fetched from the Moshi instance at construction. Writing
 * emits the same three keys in the same order.
 */
package com.talsavio.orchestrator.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

public class WebSocketHubMessageJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<WebSocketHubMessage>() {
  /**
   * Index order here must match the when branches in fromJson: 0 is hubType, 1 is eventType, 2 is
   * alerts.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("H", "M", "A")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "hubType")

  private val nullableListOfWebSocketHubAlertAdapter:
      JsonAdapter<List<WebSocketHubAlert>?> = moshi.adapter(Types.newParameterizedType(List::class.java, WebSocketHubAlert::class.java),
      emptySet(), "alerts")

  public override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("WebSocketHubMessage").append(')') }

  public override fun fromJson(reader: JsonReader): WebSocketHubMessage {
    var hubType: String? = null
    var eventType: String? = null
    var alerts: List<WebSocketHubAlert>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> hubType = nullableStringAdapter.fromJson(reader)
        1 -> eventType = nullableStringAdapter.fromJson(reader)
        2 -> alerts = nullableListOfWebSocketHubAlertAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Keys absent from the input leave their property null, and a repeated key keeps its last
    // value, so {"H":"a","H":"b"} gives hubType "b".
    return WebSocketHubMessage(
        hubType = hubType,
        eventType = eventType,
        alerts = alerts,
    )
  }

  public override fun toJson(writer: JsonWriter, value: WebSocketHubMessage?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("H")
    nullableStringAdapter.toJson(writer, value.hubType)
    writer.name("M")
    nullableStringAdapter.toJson(writer, value.eventType)
    writer.name("A")
    nullableListOfWebSocketHubAlertAdapter.toJson(writer, value.alerts)
    writer.endObject()
  }
}
