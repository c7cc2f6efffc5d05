/*
 * Reads and writes AccountLicenseResponse as a JSON object with one accountLicense key. The nested
 * object is handed to the adapter Moshi supplies for AccountLicenseValue.
 */
package com.talsavio.orchestrator.data.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class AccountLicenseResponseJsonAdapter(moshi: Moshi) : JsonAdapter<AccountLicenseResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("accountLicense")

  private val nullableAccountLicenseValueAdapter: JsonAdapter<AccountLicenseValue?> =
      moshi.adapter<AccountLicenseValue?>(AccountLicenseValue::class.java, emptySet(), "accountLicense")

  override fun fromJson(reader: JsonReader): AccountLicenseResponse {
    var accountLicense: AccountLicenseValue? = null

    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the key's index in options, or -1 for any other key. A missing or null
      // accountLicense leaves the field null.
      when (reader.selectName(options)) {
        0 -> {
          accountLicense = nullableAccountLicenseValueAdapter.fromJson(reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return AccountLicenseResponse(
        accountLicense = accountLicense
    )
  }

  override fun toJson(writer: JsonWriter, value: AccountLicenseResponse?) {
    if (value == null) {
      // Writing a null response is refused here; callers needing JSON null output wrap this
      // adapter with nullSafe().
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // The key is always written, as JSON null when accountLicense is null.
    writer.name("accountLicense")
    nullableAccountLicenseValueAdapter.toJson(writer, value.accountLicense)
    writer.endObject()
  }

  override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("AccountLicenseResponse").append(')') }
}
