/*
 * Converts AssetValue objects to and from JSON objects with PascalCase keys such as "BoolValue"
 * and "CredentialStoreId", using Moshi. fromJson walks the object once and matches each key
 * against a fixed options table. It decodes each value with a delegate adapter shared by every
 * field of that type, and records in a bit mask which parameters were seen. The mask then goes to
 * AssetValue's synthetic default-arguments constructor, which is found by reflection once and
 * cached, so that keys left out of the JSON take the constructor's declared defaults. toJson
 * writes all fifteen keys in a fixed order from the object's properties.
 */
package com.talsavio.orchestrator.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AssetValueJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<AssetValue>() {
  /**
   * Key table for selectName: each name's position is the index that fromJson branches on, and
   * that index also fixes the mask bit, so reordering or inserting a name shifts both.
   */
  @Suppress("SyntheticAccessor")
  private val options: JsonReader.Options = JsonReader.Options.of("BoolValue", "CanBeDeleted",
      "CredentialPassword", "CredentialUsername", "CredentialStoreId", "Id", "IntValue", "Name",
      "RobotValues", "UserValues", "StringValue", "Value", "ValueScope", "ValueType", "Description")

  /**
   * One Boolean? delegate serves both BoolValue and CanBeDeleted; the last argument only names a
   * property for Moshi's error messages.
   */
  @Suppress("SyntheticAccessor")
  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "boolValue")

  /**
   * Shared by all eight String fields, including the one read from the "Value" key.
   */
  @Suppress("SyntheticAccessor")
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "credentialPassword")

  /**
   * Shared by CredentialStoreId, Id and IntValue.
   */
  @Suppress("SyntheticAccessor")
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "credentialStoreId")

  /**
   * Built from a parameterized List<RobotAssetValue> type, because a raw List class would not
   * carry the element type that Moshi needs to decode each entry.
   */
  @Suppress("SyntheticAccessor")
  private val nullableListOfRobotAssetValueAdapter: JsonAdapter<List<RobotAssetValue>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, RobotAssetValue::class.java),
          emptySet(), "robotValues")

  @Suppress("SyntheticAccessor")
  private val nullableListOfUserAssetValueAdapter: JsonAdapter<List<UserAssetValue>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, UserAssetValue::class.java),
          emptySet(), "userValues")

  @Volatile
  private var constructorRef: Constructor<AssetValue>? = null

  /**
   * Capacity 32 is exactly the length of "GeneratedJsonAdapter(AssetValue)": 21 + 10 + 1
   * characters.
   */
  override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("AssetValue").append(')') }

  override fun fromJson(reader: JsonReader): AssetValue {
    reader.beginObject()
    // All 32 bits start set, which means "use the default" for every parameter, and each key read
    // clears the bit at its parameter position. For example, a body with only BoolValue and Name
    // clears bits 0 and 7, leaving 0xFFFFFF7E.
    var mask0 = -1
    var boolValue: Boolean? = null
    var canBeDeleted: Boolean? = null
    var credentialPassword: String? = null
    var credentialUsername: String? = null
    var credentialStoreId: Int? = null
    var id: Int? = null
    var intValue: Int? = null
    var name: String? = null
    var robotValues: List<RobotAssetValue>? = null
    var userValues: List<UserAssetValue>? = null
    var stringValue: String? = null
    // Holds the JSON "Value" key and is passed as the twelfth constructor argument.
    var assetValue: String? = null
    var valueScope: String? = null
    var valueType: String? = null
    var description: String? = null
    while (reader.hasNext()) {
      // selectName returns the key's index in options, or -1 for a key not listed there.
      when (reader.selectName(options)) {
        -1 -> {
          // An unknown key is skipped together with its whole value, nested structures included,
          // so extra fields do not stop the parse.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          boolValue = nullableBooleanAdapter.fromJson(reader)
          // 0xFFFFFFFE clears bit 0; the constants below clear bit n for index n.
          mask0 = mask0 and 0xFFFFFFFE.toInt()
        }
        1 -> {
          canBeDeleted = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and 0xFFFFFFFD.toInt()
        }
        2 -> {
          credentialPassword = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xFFFFFFFB.toInt()
        }
        3 -> {
          credentialUsername = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xFFFFFFF7.toInt()
        }
        4 -> {
          credentialStoreId = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xFFFFFFEF.toInt()
        }
        // Id clears no mask bit, so bit 5 stays set whether or not the key appears.
        5 -> id = nullableIntAdapter.fromJson(reader)
        6 -> {
          intValue = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xFFFFFFBF.toInt()
        }
        7 -> {
          name = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xFFFFFF7F.toInt()
        }
        8 -> {
          robotValues = nullableListOfRobotAssetValueAdapter.fromJson(reader)
          mask0 = mask0 and 0xFFFFFEFF.toInt()
        }
        9 -> {
          userValues = nullableListOfUserAssetValueAdapter.fromJson(reader)
          mask0 = mask0 and 0xFFFFFDFF.toInt()
        }
        10 -> {
          stringValue = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xFFFFFBFF.toInt()
        }
        11 -> {
          assetValue = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xFFFFF7FF.toInt()
        }
        12 -> {
          valueScope = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xFFFFEFFF.toInt()
        }
        13 -> {
          valueType = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xFFFFDFFF.toInt()
        }
        14 -> {
          description = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xFFFFBFFF.toInt()
        }
      }
    }
    // If a key appears twice in the input, its later value overwrites the earlier one before the
    // object is closed here.
    reader.endObject()
    // Fifteen property types, then the Int mask and Kotlin's DefaultConstructorMarker, which
    // together select the synthetic default-arguments constructor.
    @Suppress("LocalVariableName")
    val localConstructorRef = constructorRef
        ?: AssetValue::class.java.getDeclaredConstructor(Boolean::class.javaObjectType,
            Boolean::class.javaObjectType, String::class.java, String::class.java,
            Int::class.javaObjectType, Int::class.javaObjectType, Int::class.javaObjectType,
            String::class.java, List::class.java, List::class.java, String::class.java,
            String::class.java, String::class.java, String::class.java, String::class.java,
            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
            .also { constructorRef = it }
    // Arguments follow constructor order, then mask0, then null for the marker; parameters whose
    // bit is still set receive their declared defaults instead of the passed value.
    return localConstructorRef.newInstance(
      boolValue, canBeDeleted, credentialPassword, credentialUsername, credentialStoreId, id,
      intValue, name, robotValues, userValues, stringValue, assetValue, valueScope,
      valueType, description, mask0, null)
  }

  override fun toJson(writer: JsonWriter, value: AssetValue?) {
    // A null AssetValue is rejected rather than written as JSON null, so callers who need nulls
    // wrap this adapter with nullSafe().
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // Keys are written in options order; whether null properties appear in the output depends on
    // the writer's serializeNulls setting.
    writer.name("BoolValue")
    nullableBooleanAdapter.toJson(writer, value.boolValue)
    writer.name("CanBeDeleted")
    nullableBooleanAdapter.toJson(writer, value.canBeDeleted)
    writer.name("CredentialPassword")
    nullableStringAdapter.toJson(writer, value.credentialPassword)
    writer.name("CredentialUsername")
    nullableStringAdapter.toJson(writer, value.credentialUsername)
    writer.name("CredentialStoreId")
    nullableIntAdapter.toJson(writer, value.credentialStoreId)
    writer.name("Id")
    nullableIntAdapter.toJson(writer, value.id)
    writer.name("IntValue")
    nullableIntAdapter.toJson(writer, value.intValue)
    writer.name("Name")
    nullableStringAdapter.toJson(writer, value.name)
    writer.name("RobotValues")
    nullableListOfRobotAssetValueAdapter.toJson(writer, value.robotValues)
    writer.name("UserValues")
    nullableListOfUserAssetValueAdapter.toJson(writer, value.userValues)
    writer.name("StringValue")
    nullableStringAdapter.toJson(writer, value.stringValue)
    // The value property is written under "Value", the key that fromJson reads into assetValue.
    writer.name("Value")
    nullableStringAdapter.toJson(writer, value.value)
    writer.name("ValueScope")
    nullableStringAdapter.toJson(writer, value.valueScope)
    writer.name("ValueType")
    nullableStringAdapter.toJson(writer, value.valueType)
    writer.name("Description")
    nullableStringAdapter.toJson(writer, value.description)
    writer.endObject()
  }
}
