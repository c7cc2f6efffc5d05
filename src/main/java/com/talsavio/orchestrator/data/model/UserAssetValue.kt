/*
 * Holds one asset value for a user and a machine. It implements BaseAssetValue for the value and
 * credential fields and adds the user and machine identity fields. The @Json names map the
 * PascalCase JSON keys to these properties, and UserAssetValueJsonAdapter reads and writes them.
 */
package com.talsavio.orchestrator.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Every property is nullable, but only id has no default. A caller must pass id explicitly, even
 * as null, while every other field falls back to null.
 */
@JsonClass(generateAdapter = true)
data class UserAssetValue(
    @Json(name = "BoolValue")         override val boolValue          : Boolean? = null,
    @Json(name = "CredentialPassword") override val credentialPassword: String?  = null,
    @Json(name = "CredentialUsername") override val credentialUsername: String?  = null,
    @Json(name = "CredentialStoreId")  override val credentialStoreId  : Int?     = null,
    @Json(name = "Id")                override val id                 : Int?,
    @Json(name = "IntValue")          override val intValue           : Int?     = null,
    @Json(name = "ExternalName")      val externalName       : String?  = null,
    @Json(name = "UserId")            val userId             : Int?     = null,
    @Json(name = "UserName")          val username           : String?  = null,
    @Json(name = "MachineId")         val machineId          : Int?     = null,
    @Json(name = "MachineName")       val machineName        : String?  = null,
    @Json(name = "StringValue")       override val stringValue: String? = null,
    @Json(name = "Value")             override val value      : String?  = null,
    @Json(name = "ValueType")         override val valueType  : String?  = null,
) : BaseAssetValue
