/*
 * Converts WebHookValue to and from a JSON object with six capitalised keys. Reading fills one
 * local per property while looping over the object, then builds the data class once after the loop
 * ends, and writing emits the keys in the same order as the options table. The nested "Events"
 * array goes through a list adapter that Moshi builds for WebHookEvent elements, so each event is
 * parsed by whatever adapter Moshi holds for that type.
 */
package com.talsavio.orchestrator.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class WebHookValueJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<WebHookValue>() {
  /**
   * The position of each name here defines the number it gets in the when of fromJson; reordering
   * these names without renumbering there would put values into the wrong properties.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("Url", "Enabled",
      "SubscribeToAllEvents", "AllowInsecureSsl", "Events", "Id")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "url")

  /**
   * The boxed Boolean class is requested so that JSON null can be represented, and this one
   * instance serves all three Boolean properties.
   */
  private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "enabled")

  /**
   * A parameterized type is needed because List<WebHookEvent> loses its element type at runtime.
   */
  private val nullableListOfWebHookEventAdapter: JsonAdapter<List<WebHookEvent>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, WebHookEvent::class.java),
      emptySet(), "events")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
      "id")

  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("WebHookValue").append(')') }

  override fun fromJson(reader: JsonReader): WebHookValue {
    var url: String? = null
    var enabled: Boolean? = null
    var subscribeToAllEvents: Boolean? = null
    var allowInsecureSsl: Boolean? = null
    var events: List<WebHookEvent>? = null
    var id: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> url = nullableStringAdapter.fromJson(reader)
        1 -> enabled = nullableBooleanAdapter.fromJson(reader)
        2 -> subscribeToAllEvents = nullableBooleanAdapter.fromJson(reader)
        3 -> allowInsecureSsl = nullableBooleanAdapter.fromJson(reader)
        4 -> events = nullableListOfWebHookEventAdapter.fromJson(reader)
        // For example {"Id": 7, "Extra": 1} gives index 5 and then -1, yielding id 7 with every
        // other property null.
        5 -> id = nullableIntAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return WebHookValue(
        url = url,
        enabled = enabled,
        subscribeToAllEvents = subscribeToAllEvents,
        allowInsecureSsl = allowInsecureSsl,
        events = events,
        id = id
    )
  }

  override fun toJson(writer: JsonWriter, value: WebHookValue?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("Url")
    nullableStringAdapter.toJson(writer, value.url)
    writer.name("Enabled")
    nullableBooleanAdapter.toJson(writer, value.enabled)
    writer.name("SubscribeToAllEvents")
    nullableBooleanAdapter.toJson(writer, value.subscribeToAllEvents)
    writer.name("AllowInsecureSsl")
    nullableBooleanAdapter.toJson(writer, value.allowInsecureSsl)
    writer.name("Events")
    nullableListOfWebHookEventAdapter.toJson(writer, value.events)
    writer.name("Id")
    nullableIntAdapter.toJson(writer, value.id)
    writer.endObject()
  }
}
