/*
 * Reads and writes PermissionsResponse as a JSON object with the keys "Permissions" and "UserId".
 * fromJson collects both values while scanning keys in any order, then builds the response once
 * endObject has matched the closing brace. The permissions list is required and non-null, and the
 * integer may be absent or null. toJson writes both names in a fixed order through the same two
 * adapters that fromJson uses.
 */
package com.talsavio.orchestrator.data.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

public class PermissionsResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<PermissionsResponse>() {
  /**
   * Index 0 selects "Permissions" and index 1 selects "UserId", which matches the when branches in
   * fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("Permissions", "UserId")

  private val listOfStringAdapter: JsonAdapter<List<String>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "permissions")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "userName")

  public override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("PermissionsResponse").append(')') }

  public override fun fromJson(reader: JsonReader): PermissionsResponse {
    var permissions: List<String>? = null
    var userName: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null for "Permissions" fails at once, naming both the Kotlin property
        // and the JSON key.
        0 -> permissions = listOfStringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("permissions", "Permissions", reader)
        // Both a missing and a null "UserId" leave userName null without an error.
        1 -> userName = nullableIntAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A "Permissions" key that never appeared is reported as a missing property only after the
    // whole object has been read.
    return PermissionsResponse(
        permissions = permissions ?: throw Util.missingProperty("permissions", "Permissions",
            reader),
        userName = userName,
    )
  }

  public override fun toJson(writer: JsonWriter, value_: PermissionsResponse?) {
    if (value_ == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("Permissions")
    listOfStringAdapter.toJson(writer, value_.permissions)
    writer.name("UserId")
    nullableIntAdapter.toJson(writer, value_.userName)
    writer.endObject()
  }
}
