/*
 * Converts ReleaseValue objects to and from JSON objects whose keys are PascalCase names such as
 * "ProcessKey" and "ReleaseVersions". Reading walks the object once. It matches each name against
 * a fixed option table, decodes the value with a per-type delegate adapter taken from Moshi, and
 * records in a bit mask which names were seen. The mask goes to ReleaseValue's default-argument
 * constructor, which is found by reflection and cached, so properties absent from the JSON keep
 * their declared defaults. Writing emits all nineteen names, in the same order, through the same
 * delegates.
 */
package com.talsavio.orchestrator.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Constructor
import kotlin.jvm.internal.DefaultConstructorMarker

/**
 * Moshi is used only to look up the delegate adapters at construction time. After that, the
 * reflected constructor is the only mutable state, so one instance can serve any number of reads
 * and writes.
 */
class ReleaseValueJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ReleaseValue>() {
  /**
   * The index of each name here is what selectName returns, and it must stay aligned with the when
   * branches and bit positions in fromJson: "Key" is index and bit 0, and "Id" is index and bit
   * 18. Matching is exact, so a lowercase "key" counts as unknown and is skipped.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("Key", "ProcessKey",
      "ProcessSettings", "ProcessType", "ProcessVersion", "IsLatestVersion", "IsProcessDeleted",
      "Description", "Name", "JobPriority", "EnvironmentId", "EnvironmentName", "Environment",
      "InputArguments", "CurrentVersion", "ReleaseVersions", "RequiresUserInteraction", "Arguments",
      "Id")

  /**
   * All nine String properties share this adapter; the "key" label only names the first field it
   * serves.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "key")

  private val nullableProcessSettingsAdapter: JsonAdapter<ProcessSettings?> =
      moshi.adapter(ProcessSettings::class.java, emptySet(), "processSettings")

  /**
   * Serves IsLatestVersion, IsProcessDeleted and RequiresUserInteraction; the boxed Boolean type
   * lets a JSON null decode to null.
   */
  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "isLatestVersion")

  /**
   * Serves both EnvironmentId and Id, boxed so that null is accepted.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "environmentId")

  private val nullableEnvironmentValueAdapter: JsonAdapter<EnvironmentValue?> =
      moshi.adapter(EnvironmentValue::class.java, emptySet(), "environment")

  private val nullableVersionAdapter: JsonAdapter<Version?> = moshi.adapter(Version::class.java,
      emptySet(), "currentVersion")

  /**
   * The parameterized List<Version> type makes each element decode through Version's adapter.
   */
  private val nullableListOfVersionAdapter: JsonAdapter<List<Version>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Version::class.java), emptySet(),
      "releaseVersions")

  private val nullableArgumentsAdapter: JsonAdapter<Arguments?> =
      moshi.adapter(Arguments::class.java, emptySet(), "arguments")

  @Volatile
  private var constructorRef: Constructor<ReleaseValue>? = null

  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("ReleaseValue").append(')')
  }

  override fun fromJson(reader: JsonReader): ReleaseValue {
    var key: String? = null
    var processKey: String? = null
    var processSettings: ProcessSettings? = null
    var processType: String? = null
    var processVersion: String? = null
    var isLatestVersion: Boolean? = null
    var isProcessDeleted: Boolean? = null
    var description: String? = null
    var name: String? = null
    var jobPriority: String? = null
    var environmentId: Int? = null
    var environmentName: String? = null
    var environment: EnvironmentValue? = null
    var inputArguments: String? = null
    var currentVersion: Version? = null
    var releaseVersions: List<Version>? = null
    var requiresUserInteraction: Boolean? = null
    var arguments: Arguments? = null
    var id: Int? = null
    // mask0 starts with every bit set, and each recognized name clears its own bit, even when its
    // value is JSON null. Example: an object holding only "Name" and "Id" leaves 0xfffbfeff, with
    // bits 8 and 18 cleared, so the constructor takes those two arguments as given and applies
    // ReleaseValue's defaults to the other seventeen.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // On a match, selectName consumes the name, so each branch only has to read the value.
      when (reader.selectName(options)) {
        0 -> {
          key = nullableStringAdapter.fromJson(reader)
          // If a name appears twice, the value is decoded again and overwrites the earlier one;
          // the bit is already clear.
          mask0 = (mask0 and 0xfffffffe.toInt())
        }
        1 -> {
          processKey = nullableStringAdapter.fromJson(reader)
          mask0 = (mask0 and 0xfffffffd.toInt())
        }
        2 -> {
          processSettings = nullableProcessSettingsAdapter.fromJson(reader)
          mask0 = (mask0 and 0xfffffffb.toInt())
        }
        3 -> {
          processType = nullableStringAdapter.fromJson(reader)
          mask0 = (mask0 and 0xfffffff7.toInt())
        }
        4 -> {
          processVersion = nullableStringAdapter.fromJson(reader)
          mask0 = (mask0 and 0xffffffef.toInt())
        }
        5 -> {
          isLatestVersion = nullableBooleanAdapter.fromJson(reader)
          mask0 = (mask0 and 0xffffffdf.toInt())
        }
        6 -> {
          isProcessDeleted = nullableBooleanAdapter.fromJson(reader)
          mask0 = (mask0 and 0xffffffbf.toInt())
        }
        7 -> {
          description = nullableStringAdapter.fromJson(reader)
          mask0 = (mask0 and 0xffffff7f.toInt())
        }
        8 -> {
          name = nullableStringAdapter.fromJson(reader)
          mask0 = (mask0 and 0xfffffeff.toInt())
        }
        9 -> {
          jobPriority = nullableStringAdapter.fromJson(reader)
          mask0 = (mask0 and 0xfffffdff.toInt())
        }
        10 -> {
          environmentId = nullableIntAdapter.fromJson(reader)
          mask0 = (mask0 and 0xfffffbff.toInt())
        }
        11 -> {
          environmentName = nullableStringAdapter.fromJson(reader)
          mask0 = (mask0 and 0xfffff7ff.toInt())
        }
        12 -> {
          environment = nullableEnvironmentValueAdapter.fromJson(reader)
          mask0 = (mask0 and 0xffffefff.toInt())
        }
        13 -> {
          inputArguments = nullableStringAdapter.fromJson(reader)
          mask0 = (mask0 and 0xffffdfff.toInt())
        }
        14 -> {
          currentVersion = nullableVersionAdapter.fromJson(reader)
          mask0 = (mask0 and 0xffffbfff.toInt())
        }
        15 -> {
          releaseVersions = nullableListOfVersionAdapter.fromJson(reader)
          mask0 = (mask0 and 0xffff7fff.toInt())
        }
        16 -> {
          requiresUserInteraction = nullableBooleanAdapter.fromJson(reader)
          mask0 = (mask0 and 0xfffeffff.toInt())
        }
        17 -> {
          arguments = nullableArgumentsAdapter.fromJson(reader)
          mask0 = (mask0 and 0xfffdffff.toInt())
        }
        18 -> {
          id = nullableIntAdapter.fromJson(reader)
          mask0 = (mask0 and 0xfffbffff.toInt())
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Both the name and its value must be skipped to leave the reader at the next name.
          // skipValue discards a nested object or array whole.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The parameter list must match the Kotlin default-argument constructor: the nineteen property
    // types in declaration order, then an Int for the mask, then a DefaultConstructorMarker. If
    // they don't match, the first read fails with NoSuchMethodException.
    @Suppress("UNCHECKED_CAST")
    val localConstructor: Constructor<ReleaseValue> = this.constructorRef ?:
        ReleaseValue::class.java.getDeclaredConstructor(String::class.java, String::class.java,
        ProcessSettings::class.java, String::class.java, String::class.java,
        Boolean::class.javaObjectType, Boolean::class.javaObjectType, String::class.java,
        String::class.java, String::class.java, Int::class.javaObjectType, String::class.java,
        EnvironmentValue::class.java, String::class.java, Version::class.java, List::class.java,
        Boolean::class.javaObjectType, Arguments::class.java, Int::class.javaObjectType,
        Int::class.javaPrimitiveType, DefaultConstructorMarker::class.java).also {
      this.constructorRef = it
    }
    // The trailing null fills the marker slot. Arguments whose bit is clear become the property
    // values, even when null; arguments whose bit is set are replaced by defaults.
    return localConstructor.newInstance(
      key,
      processKey,
      processSettings,
      processType,
      processVersion,
      isLatestVersion,
      isProcessDeleted,
      description,
      name,
      jobPriority,
      environmentId,
      environmentName,
      environment,
      inputArguments,
      currentVersion,
      releaseVersions,
      requiresUserInteraction,
      arguments,
      id,
      mask0,
      null
    )
  }

  override fun toJson(writer: JsonWriter, value: ReleaseValue?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every name is written on each call, in option-table order. For null properties, the writer's
    // serializeNulls setting decides whether the pair appears at all. When nulls are dropped,
    // reading the output back applies ReleaseValue's defaults to those properties instead of null.
    writer.beginObject()
    writer.name("Key")
    nullableStringAdapter.toJson(writer, value.key)
    writer.name("ProcessKey")
    nullableStringAdapter.toJson(writer, value.processKey)
    writer.name("ProcessSettings")
    nullableProcessSettingsAdapter.toJson(writer, value.processSettings)
    writer.name("ProcessType")
    nullableStringAdapter.toJson(writer, value.processType)
    writer.name("ProcessVersion")
    nullableStringAdapter.toJson(writer, value.processVersion)
    writer.name("IsLatestVersion")
    nullableBooleanAdapter.toJson(writer, value.isLatestVersion)
    writer.name("IsProcessDeleted")
    nullableBooleanAdapter.toJson(writer, value.isProcessDeleted)
    writer.name("Description")
    nullableStringAdapter.toJson(writer, value.description)
    writer.name("Name")
    nullableStringAdapter.toJson(writer, value.name)
    writer.name("JobPriority")
    nullableStringAdapter.toJson(writer, value.jobPriority)
    writer.name("EnvironmentId")
    nullableIntAdapter.toJson(writer, value.environmentId)
    writer.name("EnvironmentName")
    nullableStringAdapter.toJson(writer, value.environmentName)
    writer.name("Environment")
    nullableEnvironmentValueAdapter.toJson(writer, value.environment)
    writer.name("InputArguments")
    nullableStringAdapter.toJson(writer, value.inputArguments)
    writer.name("CurrentVersion")
    nullableVersionAdapter.toJson(writer, value.currentVersion)
    writer.name("ReleaseVersions")
    nullableListOfVersionAdapter.toJson(writer, value.releaseVersions)
    writer.name("RequiresUserInteraction")
    nullableBooleanAdapter.toJson(writer, value.requiresUserInteraction)
    writer.name("Arguments")
    nullableArgumentsAdapter.toJson(writer, value.arguments)
    writer.name("Id")
    nullableIntAdapter.toJson(writer, value.id)
    writer.endObject()
  }
}
