/*
 * Converts a QueueValue to and from a JSON object whose keys are the capitalised property names.
 * Reading matches each key against a fixed name table and decodes its value with one of four
 * shared nullable adapters chosen by type. It also records in a bit mask which keys were seen. The
 * values and the mask then go to a constructor found by reflection once and cached, so properties
 * whose keys were absent keep their declared defaults. Writing emits the same twenty keys in the
 * same order as the name table.
 */
package com.talsavio.orchestrator.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class QueueValueJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<QueueValue>() {
  /**
   * The position of each name is the index selectName returns, so this order must match the when
   * branches in fromJson. Inserting a name shifts every later index and its mask bit. Matching is
   * by exact string.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("ApplicationExceptionsNo", "ApplicationExceptionsProcessingTime", "BusinessExceptionsNo", "BusinessExceptionsProcessingTime", "Id", "ItemsInProgress", "ItemsToProcess", "LastProcessed", "ProcessingMeanTime", "QueueDefinitionAcceptAutomaticallyRetry", "QueueDefinitionDescription", "QueueDefinitionEnforceUniqueReference", "QueueDefinitionId", "QueueDefinitionMaxNumberOfRetries", "QueueDefinitionName", "SuccessfulTransactionsNo", "SuccessfulTransactionsProcessingTime", "TotalNumberOfTransactions", "ReleaseName", "ProcessScheduleId")

  /**
   * One adapter per value type is shared by every property of that type, and it reads a JSON null
   * as a Kotlin null instead of failing.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "applicationExceptionsNo")

  private val nullableDoubleAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType, emptySet(), "applicationExceptionsProcessingTime")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "lastProcessed")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, emptySet(), "queueDefinitionAcceptAutomaticallyRetry")

  /**
   * Cached reflective constructor, volatile so that other threads see the stored reference. Two
   * threads may each look it up before either stores it, which only repeats the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<QueueValue>? = null

  override fun toString(): String = "GeneratedJsonAdapter(QueueValue)"

  override fun fromJson(reader: JsonReader): QueueValue {
    // All 32 bits start set, and each recognised key clears the bit at its index. Example: input
    // holding only "Id" (index 4) ANDs with 0xffffffef, leaving -17. Adding
    // "ApplicationExceptionsNo" (index 0) leaves 0xffffffee. A key given as JSON null still clears
    // its bit, so that property becomes null rather than its default. Bits 20 and up are never
    // cleared.
    var mask0 = -1
    // Every local starts null, so a null left here differs from an explicit JSON null only through
    // its bit in mask0.
    var applicationExceptionsNo: Int? = null
    var applicationExceptionsProcessingTime: Double? = null
    var businessExceptionsNo: Int? = null
    var businessExceptionsProcessingTime: Double? = null
    var id: Int? = null
    var itemsInProgress: Int? = null
    var itemsToProcess: Int? = null
    var lastProcessed: String? = null
    var processingMeanTime: Double? = null
    var queueDefinitionAcceptAutomaticallyRetry: Boolean? = null
    var queueDefinitionDescription: String? = null
    var queueDefinitionEnforceUniqueReference: Boolean? = null
    var queueDefinitionId: Int? = null
    var queueDefinitionMaxNumberOfRetries: Int? = null
    var queueDefinitionName: String? = null
    var successfulTransactionsNo: Int? = null
    var successfulTransactionsProcessingTime: Double? = null
    var totalNumberOfTransactions: Int? = null
    var releaseName: String? = null
    var processScheduleId: Int? = null
    reader.beginObject()
    // If a key appears twice, the later value overwrites the earlier one, and clearing the same
    // bit again changes nothing.
    while (reader.hasNext()) {
      // Each field read clears its bit, so the constructor keeps defaults only for absent fields.
      when (reader.selectName(options)) {
        0 -> {
          applicationExceptionsNo = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }

        1 -> {
          applicationExceptionsProcessingTime = nullableDoubleAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }

        2 -> {
          businessExceptionsNo = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }

        3 -> {
          businessExceptionsProcessingTime = nullableDoubleAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }

        4 -> {
          id = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }

        5 -> {
          itemsInProgress = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }

        6 -> {
          itemsToProcess = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }

        7 -> {
          lastProcessed = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }

        8 -> {
          processingMeanTime = nullableDoubleAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }

        9 -> {
          queueDefinitionAcceptAutomaticallyRetry = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffdff.toInt()
        }

        10 -> {
          queueDefinitionDescription = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffbff.toInt()
        }

        11 -> {
          queueDefinitionEnforceUniqueReference = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffff7ff.toInt()
        }

        12 -> {
          queueDefinitionId = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffefff.toInt()
        }

        13 -> {
          queueDefinitionMaxNumberOfRetries = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffdfff.toInt()
        }

        14 -> {
          queueDefinitionName = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffbfff.toInt()
        }

        15 -> {
          successfulTransactionsNo = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xffff7fff.toInt()
        }

        16 -> {
          successfulTransactionsProcessingTime = nullableDoubleAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffeffff.toInt()
        }

        17 -> {
          totalNumberOfTransactions = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffdffff.toInt()
        }

        18 -> {
          releaseName = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffbffff.toInt()
        }

        19 -> {
          processScheduleId = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xfff7ffff.toInt()
        }

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // Consumes the closing brace, leaving the reader just past this object for a caller that keeps
    // reading.
    reader.endObject()
    // Reflectively invoke the synthetic defaults constructor
    val localConstructor: Constructor<QueueValue> = this.constructorRef ?: QueueValue::class.java.getDeclaredConstructor(
      Int::class.javaObjectType, Double::class.javaObjectType, Int::class.javaObjectType, Double::class.javaObjectType,
      Int::class.javaObjectType, Int::class.javaObjectType, Int::class.javaObjectType, String::class.java,
      Double::class.javaObjectType, Boolean::class.javaObjectType, String::class.java, Boolean::class.javaObjectType,
      Int::class.javaObjectType, Int::class.javaObjectType, String::class.java, Int::class.javaObjectType,
      Double::class.javaObjectType, Int::class.javaObjectType, String::class.java, Int::class.javaObjectType,
      Int::class.javaObjectType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER,
    ).also { this.constructorRef = it }
    // The constructor looked up above takes the twenty boxed property types, one more boxed Int, a
    // primitive int for the mask and the marker type. If QueueValue has no constructor with that
    // signature, getDeclaredConstructor throws NoSuchMethodException. The arguments must follow
    // the same order: the twenty values, null for the extra Int, mask0, then null for the marker
    // slot. A set mask bit makes the constructor ignore the passed value and use that property's
    // default.
    return localConstructor.newInstance(
      applicationExceptionsNo,
      applicationExceptionsProcessingTime,
      businessExceptionsNo,
      businessExceptionsProcessingTime,
      id,
      itemsInProgress,
      itemsToProcess,
      lastProcessed,
      processingMeanTime,
      queueDefinitionAcceptAutomaticallyRetry,
      queueDefinitionDescription,
      queueDefinitionEnforceUniqueReference,
      queueDefinitionId,
      queueDefinitionMaxNumberOfRetries,
      queueDefinitionName,
      successfulTransactionsNo,
      successfulTransactionsProcessingTime,
      totalNumberOfTransactions,
      releaseName,
      processScheduleId,
      null,
      mask0,
      null,
    )
  }

  /**
   * A null QueueValue is refused here rather than written as JSON null. Callers that need null
   * output must wrap this adapter with nullSafe().
   */
  override fun toJson(writer: JsonWriter, value: QueueValue?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Keys are written in the same order as the options table. A null property is handed to the
    // writer as null, and whether its key then appears depends on the writer's serializeNulls
    // setting.
    writer.beginObject()
    writer.name("ApplicationExceptionsNo")
    nullableIntAdapter.toJson(writer, value.applicationExceptionsNo)
    writer.name("ApplicationExceptionsProcessingTime")
    nullableDoubleAdapter.toJson(writer, value.applicationExceptionsProcessingTime)
    writer.name("BusinessExceptionsNo")
    nullableIntAdapter.toJson(writer, value.businessExceptionsNo)
    writer.name("BusinessExceptionsProcessingTime")
    nullableDoubleAdapter.toJson(writer, value.businessExceptionsProcessingTime)
    writer.name("Id")
    nullableIntAdapter.toJson(writer, value.id)
    writer.name("ItemsInProgress")
    nullableIntAdapter.toJson(writer, value.itemsInProgress)
    writer.name("ItemsToProcess")
    nullableIntAdapter.toJson(writer, value.itemsToProcess)
    writer.name("LastProcessed")
    nullableStringAdapter.toJson(writer, value.lastProcessed)
    writer.name("ProcessingMeanTime")
    nullableDoubleAdapter.toJson(writer, value.processingMeanTime)
    writer.name("QueueDefinitionAcceptAutomaticallyRetry")
    nullableBooleanAdapter.toJson(writer, value.queueDefinitionAcceptAutomaticallyRetry)
    writer.name("QueueDefinitionDescription")
    nullableStringAdapter.toJson(writer, value.queueDefinitionDescription)
    writer.name("QueueDefinitionEnforceUniqueReference")
    nullableBooleanAdapter.toJson(writer, value.queueDefinitionEnforceUniqueReference)
    writer.name("QueueDefinitionId")
    nullableIntAdapter.toJson(writer, value.queueDefinitionId)
    writer.name("QueueDefinitionMaxNumberOfRetries")
    nullableIntAdapter.toJson(writer, value.queueDefinitionMaxNumberOfRetries)
    writer.name("QueueDefinitionName")
    nullableStringAdapter.toJson(writer, value.queueDefinitionName)
    writer.name("SuccessfulTransactionsNo")
    nullableIntAdapter.toJson(writer, value.successfulTransactionsNo)
    writer.name("SuccessfulTransactionsProcessingTime")
    nullableDoubleAdapter.toJson(writer, value.successfulTransactionsProcessingTime)
    writer.name("TotalNumberOfTransactions")
    nullableIntAdapter.toJson(writer, value.totalNumberOfTransactions)
    writer.name("ReleaseName")
    nullableStringAdapter.toJson(writer, value.releaseName)
    writer.name("ProcessScheduleId")
    nullableIntAdapter.toJson(writer, value.processScheduleId)
    // Every property is written from its current value, including ones filled from defaults when
    // read. Reading this output back therefore clears the mask bit of each property written with a
    // non-null value.
    writer.endObject()
  }
}
