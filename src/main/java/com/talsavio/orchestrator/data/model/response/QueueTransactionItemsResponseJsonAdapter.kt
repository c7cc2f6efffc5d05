/*
 * Serializes QueueTransactionItemsResponse as a JSON object with a single "value" array. The
 * options table picks the key while reading, and the list adapter handles the elements in both
 * directions. The two methods share only these two fields, which are set up once when the adapter
 * is constructed.
 */
package com.talsavio.orchestrator.data.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.talsavio.orchestrator.data.model.QueueTransactionItemData

class QueueTransactionItemsResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<QueueTransactionItemsResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("value")

  /**
   * newParameterizedType builds List<QueueTransactionItemData> so Moshi resolves the element
   * adapter. The trailing "value" names the field in Moshi's lookup errors.
   */
  private val nullableListOfQueueTransactionItemDataAdapter:
      JsonAdapter<List<QueueTransactionItemData>?> = moshi.adapter(Types.newParameterizedType(List::class.java,
      QueueTransactionItemData::class.java), emptySet(), "value")

  /**
   * 51 = 21 for the fixed prefix + 29 for "QueueTransactionItemsResponse" + 1 for the closing
   * parenthesis.
   */
  public override fun toString(): String = buildString(51) {
      append("GeneratedJsonAdapter(").append("QueueTransactionItemsResponse").append(')') }

  public override fun fromJson(reader: JsonReader): QueueTransactionItemsResponse {
    var value_: List<QueueTransactionItemData>? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // Only index 0 can match here because the options table holds a single name.
        0 -> value_ = nullableListOfQueueTransactionItemDataAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // Consumes the closing brace so the reader is left positioned after this object for whoever
    // reads next.
    reader.endObject()
    return QueueTransactionItemsResponse(
        value = value_,
    )
  }

  public override fun toJson(writer: JsonWriter, response: QueueTransactionItemsResponse?) {
    if (response == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("value")
    nullableListOfQueueTransactionItemDataAdapter.toJson(writer, response.value)
    writer.endObject()
  }
}
