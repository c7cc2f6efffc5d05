/*
 * Nullable read-only properties shared by asset value types: id, typed values, credential fields
 * and value type.
 */
package com.talsavio.orchestrator.data.model

interface BaseAssetValue {
  val boolValue: Boolean?
  val credentialPassword: String?
  val credentialStoreId: Int?
  val credentialUsername: String?
  val id: Int?
  val intValue: Int?
  val stringValue: String?
  val value: String?
  val valueType: String?
}
