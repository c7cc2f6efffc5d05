/*
 * Converts folder and organization unit models: folders to JSON with a new Moshi instance on each
 * call, and both types to a Realm UnitModel.
 */
package com.talsavio.orchestrator.misc.extensions

import com.squareup.moshi.Moshi
import com.talsavio.orchestrator.data.model.OrganizationUnit
import com.talsavio.orchestrator.data.model.response.FolderPagedItem
import com.talsavio.realm.models.UnitModel

fun FolderPagedItem?.toJson2(): String =
    Moshi.Builder().build().adapter(FolderPagedItem::class.java).toJson(this)

/**
 * A null receiver or a null id gives null instead of a UnitModel.
 */
fun OrganizationUnit?.toRealmUnit(): UnitModel? =
    if (this?.id != null) UnitModel(id.toInt(), displayName) else null

fun FolderPagedItem?.toRealmFolder(): UnitModel? =
    if (this?.id != null) UnitModel(id.toInt(), displayName) else null
