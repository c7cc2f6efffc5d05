/*
 * Converts a QueueProcessingRecord to and from a JSON object whose fifteen keys are capitalized
 * property names. Reading matches each key against a fixed Options table and decodes it with one
 * of four shared nullable delegates. For most keys it also clears a bit in a mask recording which
 * parameters arrived. Once the object closes, it calls a constructor found by reflection that
 * takes every value plus that mask. Writing names the fifteen properties in the same order and
 * hands each value to its delegate. The constructor lookup is cached in a volatile field and
 * reused across calls.
 */
package com.talsavio.orchestrator.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class QueueProcessingRecordJsonAdapter(
  moshi: Moshi
) : JsonAdapter<QueueProcessingRecord>() {
  /**
   * selectName returns the position of a matched name in this table, so each branch of the when in
   * fromJson depends on this order; inserting a name here shifts every later branch.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("ApplicationExceptionsProcessingTime",
      "BusinessExceptionsProcessingTime", "Id", "NumberOfApplicationExceptions",
      "NumberOfBusinessExceptions", "NumberOfInProgressTransactions",
      "NumberOfRemainingTransactions", "NumberOfRetriedItems",
      "NumberOfSuccessfulTransactions", "ProcessingTime", "QueueDefinitionId", "ReportType",
      "SuccessfulTransactionsProcessingTime", "TenantId", "TotalNumberOfTransactions")

  /**
   * The third argument only names a property for Moshi; this one boxed delegate decodes and
   * encodes all three Float properties, so JSON null becomes Kotlin null.
   */
  private val nullableFloatAdapter: JsonAdapter<Float?> =
      moshi.adapter(Float::class.javaObjectType, emptySet(),
      "applicationExceptionsProcessingTime")

  /**
   * Used only for Id.
   */
  private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
      emptySet(), "id")

  /**
   * Shared by all nine Int properties.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "numberOfApplicationExceptions")

  /**
   * Shared by ProcessingTime and ReportType.
   */
  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "processingTime")

  /**
   * Filled on the first fromJson and reused afterwards; volatile so other threads see the stored
   * reference, and two threads racing here only repeat the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<QueueProcessingRecord>? = null

  /**
   * The capacity 43 is exactly the length of the fixed text built below.
   */
  override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("QueueProcessingRecord").append(')') }

  /**
   * Reads keys in any order, keeping the last value for a repeated key, then builds the record in
   * one constructor call once the whole object has been consumed.
   */
  override fun fromJson(reader: JsonReader): QueueProcessingRecord {
    // A cleared bit marks a parameter that was read; set bits let the constructor use its default.
    var mask0 = -1
    // A key that never appears leaves its local null, but the key's mask bit stays set, so the
    // constructor uses that parameter's default instead of this null.
    var applicationExceptionsProcessingTime: Float? = null
    var businessExceptionsProcessingTime: Float? = null
    var id: Long? = null
    var numberOfApplicationExceptions: Int? = null
    var numberOfBusinessExceptions: Int? = null
    var numberOfInProgressTransactions: Int? = null
    var numberOfRemainingTransactions: Int? = null
    var numberOfRetriedItems: Int? = null
    var numberOfSuccessfulTransactions: Int? = null
    var processingTime: String? = null
    var queueDefinitionId: Int? = null
    var reportType: String? = null
    var successfulTransactionsProcessingTime: Float? = null
    var tenantId: Int? = null
    var totalNumberOfTransactions: Int? = null

    reader.beginObject()
    while (reader.hasNext()) {
      // An exact match yields its index in options; any other name yields -1 without being
      // consumed.
      when (reader.selectName(options)) {
        0 -> {
          applicationExceptionsProcessingTime = nullableFloatAdapter.fromJson(reader)
          // Bit n matches parameter n; reading only keys 0 and 3 gives -1 and 0xfffffffe and
          // 0xfffffff7 = 0xfffffff6, so just those two parameters skip their defaults.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          businessExceptionsProcessingTime = nullableFloatAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> id = nullableLongAdapter.fromJson(reader)
        3 -> {
          numberOfApplicationExceptions = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          numberOfBusinessExceptions = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          numberOfInProgressTransactions = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          numberOfRemainingTransactions = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          numberOfRetriedItems = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          numberOfSuccessfulTransactions = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        9 -> {
          processingTime = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffdff.toInt()
        }
        10 -> {
          queueDefinitionId = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffbff.toInt()
        }
        11 -> {
          reportType = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffff7ff.toInt()
        }
        12 -> {
          successfulTransactionsProcessingTime = nullableFloatAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffefff.toInt()
        }
        13 -> {
          tenantId = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffdfff.toInt()
        }
        14 -> {
          totalNumberOfTransactions = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffbfff.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Consumes the whole value, nested objects included, so the loop resumes at the next
          // key.
          reader.skipValue()
        }
      }
    }
    // Requires the reader to be at the closing brace, which the loop guarantees once hasNext is
    // false.
    reader.endObject()
    // The signature is the fifteen boxed parameters in declaration order, then a primitive Int for
    // the mask and the marker type; together they select the synthetic constructor Kotlin
    // generates for default arguments.
    val localConstructor: Constructor<QueueProcessingRecord> = this.constructorRef
        ?: QueueProcessingRecord::class.java.getDeclaredConstructor(Float::class.javaObjectType,
        Float::class.javaObjectType, Long::class.javaObjectType, Int::class.javaObjectType,
        Int::class.javaObjectType, Int::class.javaObjectType, Int::class.javaObjectType,
        Int::class.javaObjectType, Int::class.javaObjectType, String::class.java,
        Int::class.javaObjectType, String::class.java, Float::class.javaObjectType,
        Int::class.javaObjectType, Int::class.javaObjectType, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // The trailing null fills the marker slot; an exception thrown inside the constructor arrives
    // wrapped in InvocationTargetException.
    return localConstructor.newInstance(
        applicationExceptionsProcessingTime,
        businessExceptionsProcessingTime,
        id,
        numberOfApplicationExceptions,
        numberOfBusinessExceptions,
        numberOfInProgressTransactions,
        numberOfRemainingTransactions,
        numberOfRetriedItems,
        numberOfSuccessfulTransactions,
        processingTime,
        queueDefinitionId,
        reportType,
        successfulTransactionsProcessingTime,
        tenantId,
        totalNumberOfTransactions,
        mask0,
        null
    )
  }

  /**
   * Fails fast on null; wrapping the adapter with nullSafe lets callers write JSON null instead.
   */
  override fun toJson(writer: JsonWriter, value: QueueProcessingRecord?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every property gets its name written even when the value is null; how a null is rendered is
    // left to the writer and the delegate.
    writer.beginObject()
    writer.name("ApplicationExceptionsProcessingTime")
    nullableFloatAdapter.toJson(writer, value.applicationExceptionsProcessingTime)
    writer.name("BusinessExceptionsProcessingTime")
    nullableFloatAdapter.toJson(writer, value.businessExceptionsProcessingTime)
    writer.name("Id")
    nullableLongAdapter.toJson(writer, value.id)
    writer.name("NumberOfApplicationExceptions")
    nullableIntAdapter.toJson(writer, value.numberOfApplicationExceptions)
    writer.name("NumberOfBusinessExceptions")
    nullableIntAdapter.toJson(writer, value.numberOfBusinessExceptions)
    writer.name("NumberOfInProgressTransactions")
    nullableIntAdapter.toJson(writer, value.numberOfInProgressTransactions)
    writer.name("NumberOfRemainingTransactions")
    nullableIntAdapter.toJson(writer, value.numberOfRemainingTransactions)
    writer.name("NumberOfRetriedItems")
    nullableIntAdapter.toJson(writer, value.numberOfRetriedItems)
    writer.name("NumberOfSuccessfulTransactions")
    nullableIntAdapter.toJson(writer, value.numberOfSuccessfulTransactions)
    writer.name("ProcessingTime")
    nullableStringAdapter.toJson(writer, value.processingTime)
    writer.name("QueueDefinitionId")
    nullableIntAdapter.toJson(writer, value.queueDefinitionId)
    writer.name("ReportType")
    nullableStringAdapter.toJson(writer, value.reportType)
    writer.name("SuccessfulTransactionsProcessingTime")
    nullableFloatAdapter.toJson(writer, value.successfulTransactionsProcessingTime)
    writer.name("TenantId")
    nullableIntAdapter.toJson(writer, value.tenantId)
    writer.name("TotalNumberOfTransactions")
    nullableIntAdapter.toJson(writer, value.totalNumberOfTransactions)
    writer.endObject()
  }
}
