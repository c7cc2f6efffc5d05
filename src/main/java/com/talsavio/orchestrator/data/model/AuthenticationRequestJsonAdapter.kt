/*
 * Reads and writes AuthenticationRequest as a JSON object whose camelCase keys match its property
 * names. fromJson matches each key against the options table, decodes it with one shared String
 * adapter, skips unknown keys and then calls the constructor directly. toJson writes the three
 * keys in a fixed order.
 */
package com.talsavio.orchestrator.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class AuthenticationRequestJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<AuthenticationRequest>() {
  /**
   * Positions 0 to 2 are the branch numbers used in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("tenancyName",
      "usernameOrEmailAddress", "password")

  /**
   * One String? adapter serves all three fields; the name argument only labels Moshi errors.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "tenancyName")

  override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("AuthenticationRequest").append(')') }

  override fun fromJson(reader: JsonReader): AuthenticationRequest {
    reader.beginObject()
    var tenancyName: String? = null
    var usernameOrEmailAddress: String? = null
    var password: String? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown keys are dropped together with their values.
          reader.skipName()
          reader.skipValue()
        }
        0 -> tenancyName = nullableStringAdapter.fromJson(reader)
        1 -> usernameOrEmailAddress = nullableStringAdapter.fromJson(reader)
        2 -> password = nullableStringAdapter.fromJson(reader)
      }
    }
    reader.endObject()
    // The constructor declares no defaults, so no mask or reflection is needed, and any key absent
    // from the JSON is passed as null.
    return AuthenticationRequest(
      tenancyName = tenancyName,
      usernameOrEmailAddress = usernameOrEmailAddress,
      password = password,
    )
  }

  override fun toJson(writer: JsonWriter, request: AuthenticationRequest?) {
    // A null request is rejected, so nullable writes need nullSafe().
    if (request == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("tenancyName")
    nullableStringAdapter.toJson(writer, request.tenancyName)
    writer.name("usernameOrEmailAddress")
    nullableStringAdapter.toJson(writer, request.usernameOrEmailAddress)
    writer.name("password")
    nullableStringAdapter.toJson(writer, request.password)
    writer.endObject()
  }
}
