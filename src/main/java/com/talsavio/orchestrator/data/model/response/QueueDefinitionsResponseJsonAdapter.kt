/*
 * Converts QueueDefinitionsResponse to and from a JSON object whose one known key is "value",
 * passing the list itself to a Moshi list adapter built for its element type. Reading matches each
 * key against the options table and skips any other key. Writing always emits the "value" name.
 */
package com.talsavio.orchestrator.data.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.talsavio.orchestrator.data.model.QueueDefinitionValue

class QueueDefinitionsResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<QueueDefinitionsResponse>() {
  /**
   * selectName returns 0 for "value" and -1 for any other key, so the when below needs no other
   * branch.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("value")

  private val nullableListOfQueueDefinitionValueAdapter: JsonAdapter<List<QueueDefinitionValue>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      QueueDefinitionValue::class.java), emptySet(), "value")

  /**
   * The capacity 46 is the exact length: 21 characters for "GeneratedJsonAdapter(", 24 for the
   * type name and 1 for ")".
   */
  public override fun toString(): String = buildString(46) {
      append("GeneratedJsonAdapter(").append("QueueDefinitionsResponse").append(')') }

  public override fun fromJson(reader: JsonReader): QueueDefinitionsResponse {
    // Stays null if the object has no "value" key; if the key repeats, the last one read wins.
    var value_: List<QueueDefinitionValue>? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> value_ = nullableListOfQueueDefinitionValueAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // An unmatched name is still unconsumed after selectName, so skipName has to run before
          // skipValue.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return QueueDefinitionsResponse(
        value = value_,
    )
  }

  public override fun toJson(writer: JsonWriter, response: QueueDefinitionsResponse?) {
    if (response == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("value")
    nullableListOfQueueDefinitionValueAdapter.toJson(writer, response.value)
    writer.endObject()
  }
}
