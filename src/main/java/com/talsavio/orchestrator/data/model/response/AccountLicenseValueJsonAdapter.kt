/*
 * Reads and writes AccountLicenseValue as a JSON object of four optional string keys. Reading
 * records in a bitmask which keys appeared. It then builds the object through the class's
 * default-argument constructor, so absent keys take their declared defaults. That constructor is
 * found by reflection on first use and cached for later calls.
 */
package com.talsavio.orchestrator.data.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AccountLicenseValueJsonAdapter(moshi: Moshi) : JsonAdapter<AccountLicenseValue>() {
  private val options: JsonReader.Options = JsonReader.Options.of("accountId", "accountType", "licenseCode", "subscriptionCode")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter<String?>(String::class.java, emptySet(), "accountId")

  @Volatile
  private var constructorRef: Constructor<AccountLicenseValue>? = null

  override fun fromJson(reader: JsonReader): AccountLicenseValue {
    var accountId: String? = null
    var accountType: String? = null
    var licenseCode: String? = null
    var subscriptionCode: String? = null

    // A set bit i means constructor parameter i was absent and takes its default. -1 starts with
    // every bit set, and each case below clears only its own bit.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          accountId = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          accountType = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          licenseCode = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          subscriptionCode = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Reflectively invoke the synthetic defaults constructor
    @Suppress("UNCHECKED_CAST")
    val localConstructor: Constructor<AccountLicenseValue> = this.constructorRef ?:
        AccountLicenseValue::class.java.getDeclaredConstructor(String::class.java, String::class.java,
            String::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
      this.constructorRef = it
    }
    // For example, with only accountId and licenseCode present, bits 0 and 2 are cleared, giving
    // 0xFFFFFFFA (-6). Bits 1 and 3 stay set, so accountType and subscriptionCode take their
    // defaults. The trailing null fills the marker parameter.
    return localConstructor.newInstance(
        accountId,
        accountType,
        licenseCode,
        subscriptionCode,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value: AccountLicenseValue?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("accountId")
    nullableStringAdapter.toJson(writer, value.accountId)
    writer.name("accountType")
    nullableStringAdapter.toJson(writer, value.accountType)
    writer.name("licenseCode")
    nullableStringAdapter.toJson(writer, value.licenseCode)
    writer.name("subscriptionCode")
    nullableStringAdapter.toJson(writer, value.subscriptionCode)
    writer.endObject()
  }

  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("AccountLicenseValue").append(')') }
}
