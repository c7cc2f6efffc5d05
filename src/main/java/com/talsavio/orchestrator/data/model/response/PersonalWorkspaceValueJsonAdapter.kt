/*
 * Reads and writes PersonalWorkspaceValue as a JSON object with twelve optional keys. fromJson
 * records each key it sees by clearing one bit in mask0 and then passes all twelve values plus the
 * mask to the class's synthetic defaults constructor, which uses the declared default for any
 * field whose bit is still set. That constructor is found by reflection on the first read and
 * cached in constructorRef for later calls. toJson writes every field in the same order as the
 * options table.
 */
package com.talsavio.orchestrator.data.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class PersonalWorkspaceValueJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<PersonalWorkspaceValue>() {
  /**
   * Volatile so that a constructor cached by one thread is seen by the others. Two threads may
   * both run the lookup at first, and either result is stored.
   */
  @Volatile
  private var constructorRef: Constructor<PersonalWorkspaceValue>? = null

  /**
   * The position of each name is both its when branch in fromJson and its bit in mask0:
   * "Description" is bit 0 and "ProvisionType" is bit 11.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("Description", "DisplayName",
      "FeedType", "FullyQualifiedName", "FullyQualifiedNameOrderable", "Id", "IsActive", "Key",
      "ParentId", "ParentKey", "PermissionModel", "ProvisionType")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "description")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "id")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "isActive")

  public override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("PersonalWorkspaceValue").append(')') }

  public override fun fromJson(reader: JsonReader): PersonalWorkspaceValue {
    var description: String? = null
    var displayName: String? = null
    var feedType: String? = null
    var fullyQualifiedName: String? = null
    var fullyQualifiedNameOrderable: String? = null
    var id: Int? = null
    var isActive: Boolean? = null
    var key: String? = null
    var parentId: String? = null
    var parentKey: String? = null
    var permissionModel: String? = null
    var provisionType: String? = null
    // Starts with all 32 bits set, meaning no field has been supplied yet. Twelve fields fit in
    // one Int.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          description = nullableStringAdapter.fromJson(reader)
          // Clears bit 0. Clearing the bit even when the JSON value is null means an explicit null
          // replaces the default.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          displayName = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          feedType = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          fullyQualifiedName = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          fullyQualifiedNameOrderable = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          id = nullableIntAdapter.fromJson(reader)
          // Bit 5 for "Id". For example, if only "Id" and "Key" appear, mask0 ends as -1 with bits
          // 5 and 7 cleared, which is 0xFFFFFF5F.
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          isActive = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          key = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          parentId = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        9 -> {
          parentKey = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffdff.toInt()
        }
        10 -> {
          permissionModel = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffbff.toInt()
        }
        11 -> {
          provisionType = nullableStringAdapter.fromJson(reader)
          // Bit 11, the highest bit used. Bits 12 and above stay set and match no parameter.
          mask0 = mask0 and 0xfffff7ff.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Unknown keys change neither the fields nor the mask.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The synthetic defaults constructor fills every property whose mask bit is still set.
    val localConstructor: Constructor<PersonalWorkspaceValue> = this.constructorRef ?:
        PersonalWorkspaceValue::class.java.getDeclaredConstructor(String::class.java,
        String::class.java, String::class.java, String::class.java, String::class.java,
        Int::class.javaObjectType, Boolean::class.javaObjectType, String::class.java,
        String::class.java, String::class.java, String::class.java, String::class.java,
        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it }
    return localConstructor.newInstance(
        description,
        displayName,
        feedType,
        fullyQualifiedName,
        fullyQualifiedNameOrderable,
        id,
        isActive,
        key,
        parentId,
        parentKey,
        permissionModel,
        provisionType,
        mask0,
        null
    )
  }

  /**
   * Unlike fromJson, this path uses no mask: every name is written, and null values are passed to
   * the nullable adapters.
   */
  public override fun toJson(writer: JsonWriter, value_: PersonalWorkspaceValue?) {
    if (value_ == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("Description")
    nullableStringAdapter.toJson(writer, value_.description)
    writer.name("DisplayName")
    nullableStringAdapter.toJson(writer, value_.displayName)
    writer.name("FeedType")
    nullableStringAdapter.toJson(writer, value_.feedType)
    writer.name("FullyQualifiedName")
    nullableStringAdapter.toJson(writer, value_.fullyQualifiedName)
    writer.name("FullyQualifiedNameOrderable")
    nullableStringAdapter.toJson(writer, value_.fullyQualifiedNameOrderable)
    writer.name("Id")
    nullableIntAdapter.toJson(writer, value_.id)
    writer.name("IsActive")
    nullableBooleanAdapter.toJson(writer, value_.isActive)
    writer.name("Key")
    nullableStringAdapter.toJson(writer, value_.key)
    writer.name("ParentId")
    nullableStringAdapter.toJson(writer, value_.parentId)
    writer.name("ParentKey")
    nullableStringAdapter.toJson(writer, value_.parentKey)
    writer.name("PermissionModel")
    nullableStringAdapter.toJson(writer, value_.permissionModel)
    writer.name("ProvisionType")
    nullableStringAdapter.toJson(writer, value_.provisionType)
    writer.endObject()
  }
}
