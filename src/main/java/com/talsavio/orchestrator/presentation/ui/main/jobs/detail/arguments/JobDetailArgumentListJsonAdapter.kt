/*
 * Reads and writes a JobDetailArgumentList as a JSON object with one required "argumentList"
 * array. Each element is handled by the JobDetailArgument adapter that Moshi resolves for the
 * parameterized list type.
 */
package com.talsavio.orchestrator.presentation.ui.main.jobs.detail.arguments

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class JobDetailArgumentListJsonAdapter(
  moshi: Moshi
) : JsonAdapter<JobDetailArgumentList>() {
  private val options: JsonReader.Options = JsonReader.Options.of("argumentList")

  /**
   * The parameterized List<JobDetailArgument> type makes Moshi apply its collection adapter over
   * per-element argument adapters.
   */
  private val listOfJobDetailArgumentAdapter: JsonAdapter<List<JobDetailArgument>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, JobDetailArgument::class.java),
      emptySet(), "argumentList")

  override fun fromJson(reader: JsonReader): JobDetailArgumentList {
    var argumentList: List<JobDetailArgument>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null for argumentList throws JsonDataException here instead of being
        // stored.
        0 -> argumentList = listOfJobDetailArgumentAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("argumentList", "argumentList", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Unknown fields are skipped with their values, so extra properties do not fail parsing.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If the name never appears, missingProperty throws. For example, {} fails, while
    // {"argumentList":[]} gives an empty list.
    return JobDetailArgumentList(
        argumentList = argumentList ?: throw Util.missingProperty("argumentList", "argumentList",
            reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: JobDetailArgumentList?) {
    // A null top-level list is rejected; writing one needs the nullSafe() wrapper.
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("argumentList")
    listOfJobDetailArgumentAdapter.toJson(writer, value.argumentList)
    writer.endObject()
  }

  override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("JobDetailArgumentList").append(')')
  }
}
