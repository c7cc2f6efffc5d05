/*
 * Holds a workspace record in which every JSON key is optional. Each property is nullable and
 * defaults to null, so an empty JSON object decodes to an instance with all twelve fields null.
 * The generated adapter depends on these defaults through the synthetic defaults constructor.
 */
package com.talsavio.orchestrator.data.model.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class PersonalWorkspaceValue(
  @Json(name = "Description")
  public val description: String? = null,
  @Json(name = "DisplayName")
  public val displayName: String? = null,
  @Json(name = "FeedType")
  public val feedType: String? = null,
  @Json(name = "FullyQualifiedName")
  public val fullyQualifiedName: String? = null,
  @Json(name = "FullyQualifiedNameOrderable")
  public val fullyQualifiedNameOrderable: String? = null,
  @Json(name = "Id")
  public val id: Int? = null,
  @Json(name = "IsActive")
  public val isActive: Boolean? = null,
  @Json(name = "Key")
  public val key: String? = null,
  @Json(name = "ParentId")
  public val parentId: String? = null,
  @Json(name = "ParentKey")
  public val parentKey: String? = null,
  @Json(name = "PermissionModel")
  public val permissionModel: String? = null,
  @Json(name = "ProvisionType")
  public val provisionType: String? = null,
)
