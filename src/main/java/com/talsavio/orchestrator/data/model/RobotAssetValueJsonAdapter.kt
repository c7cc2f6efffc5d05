/*
 * Reads and writes RobotAssetValue as a JSON object with capitalised keys such as "BoolValue" and
 * "ValueType". fromJson matches each key against the options table, decodes it with one of three
 * shared nullable adapters, and records in a bitmask which constructor parameters were seen. It
 * then builds the object through a constructor found by reflection that takes that mask, and
 * caches that constructor in a volatile field after the first lookup. toJson writes all twelve
 * keys in a fixed order from the object's properties. Apart from that cached constructor, the
 * adapter keeps no state between calls.
 */
package com.talsavio.orchestrator.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import kotlin.jvm.internal.DefaultConstructorMarker

class RobotAssetValueJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<RobotAssetValue>() {
  /**
   * Positions in this list are the indices selectName returns, so they must stay in step with the
   * branch numbers in fromJson; for example "Id" is 4 and "ValueType" is 11.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
        "BoolValue",
        "CredentialPassword",
        "CredentialUsername",
        "CredentialStoreId",
        "Id",
        "IntValue",
        "KeyTrail",
        "RobotId",
        "RobotName",
        "StringValue",
        "Value",
        "ValueType",
  )

  /**
   * Each adapter is shared by every property of its value type; the third argument only labels the
   * lookup for Moshi's error reporting.
   */
  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "boolValue")

  private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "credentialPassword")

  private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "credentialStoreId")

  @Volatile
  private var constructorRef: Constructor<RobotAssetValue>? = null

  /**
   * 37 is the exact length of the result: 21 characters of "GeneratedJsonAdapter(", 15 of
   * "RobotAssetValue" and the closing parenthesis.
   */
  override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("RobotAssetValue").append(')')
      }

  override fun fromJson(reader: JsonReader): RobotAssetValue {
    reader.beginObject()
    // Every local starts as null, so a key absent from the JSON leaves null here with its mask bit
    // still set.
    var boolValue: Boolean? = null
    var credentialPassword: String? = null
    var credentialUsername: String? = null
    var credentialStoreId: Int? = null
    var id: Int? = null
    var intValue: Int? = null
    var keyTrail: String? = null
    var robotId: Int? = null
    var robotName: String? = null
    var stringValue: String? = null
    var value: String? = null
    var valueType: String? = null
    // Cleared bits mark parameters that were present; set bits take the constructor defaults.
    var mask0 = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            boolValue = nullableBooleanAdapter.fromJson(reader)
            // Each branch clears the bit at its parameter's position: bit 0 here, bit 5 for
            // IntValue (0xffffffdf), bit 11 for ValueType (0xfffff7ff). For input holding only
            // BoolValue and ValueType, the mask ends as -1 with bits 0 and 11 cleared, which is
            // 0xfffff7fe.
            mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
            credentialPassword = nullableStringAdapter.fromJson(reader)
            mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
            credentialUsername = nullableStringAdapter.fromJson(reader)
            mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
            credentialStoreId = nullableIntAdapter.fromJson(reader)
            mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> id = nullableIntAdapter.fromJson(reader)
        5 -> {
            intValue = nullableIntAdapter.fromJson(reader)
            mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
            keyTrail = nullableStringAdapter.fromJson(reader)
            mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
            robotId = nullableIntAdapter.fromJson(reader)
            mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
            robotName = nullableStringAdapter.fromJson(reader)
            mask0 = mask0 and 0xfffffeff.toInt()
        }
        9 -> {
            stringValue = nullableStringAdapter.fromJson(reader)
            mask0 = mask0 and 0xfffffdff.toInt()
        }
        10 -> {
            value = nullableStringAdapter.fromJson(reader)
            mask0 = mask0 and 0xfffffbff.toInt()
        }
        11 -> {
            valueType = nullableStringAdapter.fromJson(reader)
            mask0 = mask0 and 0xfffff7ff.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping both name and value leaves the reader at the next key, so extra fields are
          // ignored, unless the reader is set to fail on unknown names, in which case skipValue
          // throws.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The lookup asks for the twelve boxed parameter types, then a primitive int for the mask and
    // a DefaultConstructorMarker, which is the shape of the extra constructor Kotlin generates for
    // a class with default parameter values.
    val localConstructor: Constructor<RobotAssetValue> = this.constructorRef ?:
        RobotAssetValue::class.java.getDeclaredConstructor(Boolean::class.javaObjectType,
          String::class.java, String::class.java, Int::class.javaObjectType, Int::class.javaObjectType,
          Int::class.javaObjectType, String::class.java, Int::class.javaObjectType, String::class.java,
          String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType,
          DefaultConstructorMarker::class.java).also { this.constructorRef = it }
    // Arguments follow the same order as the parameter types above; mask0 selects which values are
    // replaced by defaults, and the final null fills the marker slot.
    return localConstructor.newInstance(
          boolValue,
          credentialPassword,
          credentialUsername,
          credentialStoreId,
          id,
          intValue,
          keyTrail,
          robotId,
          robotName,
          stringValue,
          value,
          valueType,
          mask0,
          null,
        )
  }

  /**
   * A null model is rejected here; callers that may hold null must use this adapter's nullSafe()
   * wrapper.
   */
  override fun toJson(writer: JsonWriter, value_: RobotAssetValue?) {
    if (value_ == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // Every key is written in this fixed order whatever its value; null properties are passed to
    // the nullable adapters rather than being left out here.
    writer.name("BoolValue")
    nullableBooleanAdapter.toJson(writer, value_.boolValue)
    writer.name("CredentialPassword")
    nullableStringAdapter.toJson(writer, value_.credentialPassword)
    writer.name("CredentialUsername")
    nullableStringAdapter.toJson(writer, value_.credentialUsername)
    writer.name("CredentialStoreId")
    nullableIntAdapter.toJson(writer, value_.credentialStoreId)
    writer.name("Id")
    nullableIntAdapter.toJson(writer, value_.id)
    writer.name("IntValue")
    nullableIntAdapter.toJson(writer, value_.intValue)
    writer.name("KeyTrail")
    nullableStringAdapter.toJson(writer, value_.keyTrail)
    writer.name("RobotId")
    nullableIntAdapter.toJson(writer, value_.robotId)
    writer.name("RobotName")
    nullableStringAdapter.toJson(writer, value_.robotName)
    writer.name("StringValue")
    nullableStringAdapter.toJson(writer, value_.stringValue)
    writer.name("Value")
    nullableStringAdapter.toJson(writer, value_.value)
    writer.name("ValueType")
    nullableStringAdapter.toJson(writer, value_.valueType)
    writer.endObject()
  }
}
