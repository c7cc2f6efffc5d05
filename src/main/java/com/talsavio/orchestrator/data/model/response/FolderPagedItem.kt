/*
 * Models one folder from a paged folder response, with every property nullable and null by
 * default, and chooses the name to show for it. It swaps in a localized personal-workspace label
 * either when the id matches the user's personal workspace from UserManager or when the folder's
 * own isPersonal flag is set.
 */
package com.talsavio.orchestrator.data.model.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.misc.UserManager
import com.talsavio.orchestrator.misc.localizedString

@JsonClass(generateAdapter = true)
data class FolderPagedItem(
    @Json(name = "Description")
    val description: String? = null,
    @Json(name = "DisplayName")
    val displayName: String? = null,
    @Json(name = "FullyQualifiedName")
    val fullyQualifiedName: String? = null,
    @Json(name = "HasChildren")
    val hasChildren: Boolean? = null,
    @Json(name = "Id")
    val id: Int? = null,
    @Json(name = "IsSelectable")
    val isSelectable: Boolean? = null,
    @Json(name = "Level")
    val level: Int? = null,
    @Json(name = "ParentId")
    val parentId: Int? = null,
    @Json(name = "PermissionModel")
    val permissionModel: String? = null,
    @Json(name = "ProvisionType")
    val provisionType: String? = null,
    @Json(name = "IsPersonal")
    val isPersonal: Boolean? = null
) {

    fun determineDisplayName(checkPersonalWorkspace: Boolean): String? {
        if (checkPersonalWorkspace) {
            // This is only reached when checkPersonalWorkspace is true, and a matching id returns
            // the label at once.
            if (UserManager.instance.getPersonalWorkspace()?.id == id) {
                return localizedString(R.string.personal_workspace)
            }
        }
        // With checkPersonalWorkspace true this always yields displayName; with it false the
        // isPersonal flag decides, so isPersonal=true gives the label and false or null gives
        // displayName.
        return if (checkPersonalWorkspace || !this.isPersonalWorkspace) displayName else localizedString(
            R.string.personal_workspace
        )
    }

    /**
     * A null isPersonal counts as false.
     */
    val isPersonalWorkspace: Boolean
        get() = this.isPersonal == true
}
