/*
 * Reads and writes AlertsResponse as a JSON object. The "@odata.count" key maps to count and
 * "value" maps to the list, each delegated to an adapter Moshi supplies.
 */
package com.talsavio.orchestrator.data.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.talsavio.orchestrator.data.model.AlertsValue

class AlertsResponseJsonAdapter(moshi: Moshi) : JsonAdapter<AlertsResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("@odata.count", "value")

  /**
   * The boxed Integer type lets the adapter accept JSON null, leaving count null.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter<Int?>(Int::class.javaObjectType,
      emptySet(), "count")

  /**
   * The parameterized List<AlertsValue> type makes Moshi build a list adapter that decodes each
   * element with the AlertsValue adapter.
   */
  private val nullableListOfAlertsValueAdapter: JsonAdapter<List<AlertsValue>?> =
      moshi.adapter<List<AlertsValue>?>(Types.newParameterizedType(List::class.java,
      AlertsValue::class.java), emptySet(), "value")

  override fun fromJson(reader: JsonReader): AlertsResponse {
    var count: Int? = null
    var value: List<AlertsValue>? = null

    reader.beginObject()
    // Keys may arrive in any order. A repeated key keeps its last value, and unlisted keys are
    // skipped with their values.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          count = nullableIntAdapter.fromJson(reader)
        }
        1 -> {
          value = nullableListOfAlertsValueAdapter.fromJson(reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return AlertsResponse(
        count = count,
        value = value
    )
  }

  override fun toJson(writer: JsonWriter, value: AlertsResponse?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // Both keys are always written, as null when the field is null.
    writer.name("@odata.count")
    nullableIntAdapter.toJson(writer, value.count)
    writer.name("value")
    nullableListOfAlertsValueAdapter.toJson(writer, value.value)
    writer.endObject()
  }

  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("AlertsResponse").append(')') }
}
