/*
 * Converts LoginResponse to and from a JSON object using Moshi's streaming reader and writer.
 * fromJson matches each key against a fixed name table and decodes its value with a shared
 * nullable String or Boolean adapter. It then builds the response from the keys it saw, so absent
 * keys stay null. toJson writes all six keys back in table order.
 */
package com.talsavio.orchestrator.data.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class LoginResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<LoginResponse>() {
  /**
   * Indexes 0 to 5 in this list are the when branches in fromJson, so reordering the names means
   * reordering those branches. The JSON key __abp fills the abp property.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("result", "targetUrl", "success",
      "error", "unAuthorizedRequest", "__abp")

  /**
   * One String adapter serves result, targetUrl and error alike. Being nullable, it turns a JSON
   * null into null rather than failing.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "result")

  /**
   * The boxed Boolean type lets a JSON null decode to null. The adapter is shared by success,
   * unAuthorizedRequest and __abp.
   */
  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "success")

  /**
   * Capacity 35 is the exact length: 21 characters of prefix, 13 for LoginResponse and 1 for the
   * closing parenthesis.
   */
  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("LoginResponse").append(')') }

  override fun fromJson(reader: JsonReader): LoginResponse {
    var result: String? = null
    var targetUrl: String? = null
    var success: Boolean? = null
    var error: String? = null
    var unAuthorizedRequest: Boolean? = null
    var abp: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // If a key repeats, its last value wins, because each branch overwrites the local variable.
      when (reader.selectName(options)) {
        0 -> result = nullableStringAdapter.fromJson(reader)
        1 -> targetUrl = nullableStringAdapter.fromJson(reader)
        2 -> success = nullableBooleanAdapter.fromJson(reader)
        3 -> error = nullableStringAdapter.fromJson(reader)
        4 -> unAuthorizedRequest = nullableBooleanAdapter.fromJson(reader)
        5 -> abp = nullableBooleanAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // The value is dropped whole, even a nested object or array, so the loop resumes at the
          // next key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return LoginResponse(
        result = result,
        targetUrl = targetUrl,
        success = success,
        error = error,
        unAuthorizedRequest = unAuthorizedRequest,
        abp = abp
    )
  }

  /**
   * A null value throws instead of being written as JSON null. Whether a null property is emitted
   * or dropped depends on the writer's serializeNulls setting.
   */
  override fun toJson(writer: JsonWriter, value_: LoginResponse?) {
    if (value_ == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("result")
    nullableStringAdapter.toJson(writer, value_.result)
    writer.name("targetUrl")
    nullableStringAdapter.toJson(writer, value_.targetUrl)
    writer.name("success")
    nullableBooleanAdapter.toJson(writer, value_.success)
    writer.name("error")
    nullableStringAdapter.toJson(writer, value_.error)
    writer.name("unAuthorizedRequest")
    nullableBooleanAdapter.toJson(writer, value_.unAuthorizedRequest)
    writer.name("__abp")
    nullableBooleanAdapter.toJson(writer, value_.abp)
    writer.endObject()
  }
}
