/*
 * Holds an asset value of a given ValueType. It implements BaseAssetValue and adds KeyTrail,
 * RobotId and RobotName, and each property maps to a PascalCase JSON name.
 */
package com.talsavio.orchestrator.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Every property is nullable, but only id has no default value, so Kotlin callers must pass it
 * explicitly, even as null.
 */
@JsonClass(generateAdapter = true)
data class RobotAssetValue(
  @Json(name = "BoolValue")
  override val boolValue: Boolean? = null,
  @Json(name = "CredentialPassword")
  override val credentialPassword: String? = null,
  @Json(name = "CredentialUsername")
  override val credentialUsername: String? = null,
  @Json(name = "CredentialStoreId")
  override val credentialStoreId: Int? = null,
  @Json(name = "Id")
  override val id: Int?,
  @Json(name = "IntValue")
  override val intValue: Int? = null,
  @Json(name = "KeyTrail")
  val keyTrail: String? = null,
  @Json(name = "RobotId")
  val robotId: Int? = null,
  @Json(name = "RobotName")
  val robotName: String? = null,
  @Json(name = "StringValue")
  override val stringValue: String? = null,
  @Json(name = "Value")
  override val value: String? = null,
  @Json(name = "ValueType")
  override val valueType: String? = null
) : BaseAssetValue
