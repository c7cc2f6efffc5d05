/*
 * Reads and writes DeleteActionValue using the capitalized JSON keys TaskId, UserId, ErrorCode,
 * ErrorMessage and UserNameOrEmail. While reading, fromJson records in mask0 which keys appeared.
 * It then builds the object through the constructor that takes a default-argument mask, which is
 * found by reflection and cached in constructorRef. Writing always emits all five keys in the same
 * fixed order.
 */
package com.talsavio.orchestrator.data.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DeleteActionValueJsonAdapter(
  moshi: Moshi
) : JsonAdapter<DeleteActionValue>() {
  private val options: JsonReader.Options = JsonReader.Options.of("TaskId", "UserId", "ErrorCode",
      "ErrorMessage", "UserNameOrEmail")

  /**
   * One Int? adapter serves all three id and code keys, and one String? adapter serves both text
   * keys.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "taskId")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "errorMessage")

  /**
   * Volatile, so a constructor stored by one thread is seen by the others; concurrent first calls
   * may each look it up before one of them stores it.
   */
  @Volatile
  private var constructorRef: Constructor<DeleteActionValue>? = null

  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("DeleteActionValue").append(')') }

  override fun fromJson(reader: JsonReader): DeleteActionValue {
    var taskId: Int? = null
    var userId: Int? = null
    var errorCode: Int? = null
    var errorMessage: String? = null
    var userNameOrEmail: String? = null
    // One bit per property; a cleared bit marks a value read from the JSON.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          taskId = nullableIntAdapter.fromJson(reader)
          // This clears bit 0. For {"TaskId":5,"ErrorCode":1}, the mask ends as -1 with bits 0 and
          // 2 cleared, which is 0xfffffffa.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          userId = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          errorCode = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          errorMessage = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          userNameOrEmail = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The lookup lists the five property types, then a primitive int for the mask and then the
    // marker type; this must match the constructor's parameters exactly, or getDeclaredConstructor
    // throws.
    @Suppress("UNCHECKED_CAST", "RECEIVER_NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
    val localConstructor: Constructor<DeleteActionValue> = this.constructorRef ?:
        DeleteActionValue::class.java.getDeclaredConstructor(Int::class.javaObjectType,
        Int::class.javaObjectType, Int::class.javaObjectType, String::class.java,
        String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
            this.constructorRef = it }
    // Set mask bits tell the constructor to use the property default, so keys absent from the JSON
    // become null, the same result as an explicit JSON null; null fills the marker argument.
    return localConstructor.newInstance(
        taskId,
        userId,
        errorCode,
        errorMessage,
        userNameOrEmail,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value_: DeleteActionValue?) {
    if (value_ == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("TaskId")
    nullableIntAdapter.toJson(writer, value_.taskId)
    writer.name("UserId")
    nullableIntAdapter.toJson(writer, value_.userId)
    writer.name("ErrorCode")
    nullableIntAdapter.toJson(writer, value_.errorCode)
    writer.name("ErrorMessage")
    nullableStringAdapter.toJson(writer, value_.errorMessage)
    writer.name("UserNameOrEmail")
    nullableStringAdapter.toJson(writer, value_.userNameOrEmail)
    writer.endObject()
  }
}
