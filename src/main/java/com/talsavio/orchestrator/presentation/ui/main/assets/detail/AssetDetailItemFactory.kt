/*
 * Builds the ordered list of rows for an asset's detail screen from an AssetValue and a set of
 * display flags. createDetailItems starts with name, optional description and type rows, then
 * branches on the asset's value type. Credentials go through addCredentialItems, and text, bool
 * and integer values through addValueItems. Both can end in addRobotItems, which adds either a
 * list row or a placeholder subtext row. Each row is a DetailItem keyed by an AssetDetailField and
 * carries a localized label.
 */
package com.talsavio.orchestrator.presentation.ui.main.assets.detail

import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.data.model.AssetValue
import com.talsavio.orchestrator.data.model.BaseAssetValue
import com.talsavio.orchestrator.data.model.DetailItem
import com.talsavio.orchestrator.misc.extensions.isNotNullOrEmpty
import com.talsavio.orchestrator.misc.localizedString
import com.talsavio.orchestrator.presentation.ui.main.assets.detail.AssetDetailField.*
import com.talsavio.orchestrator.presentation.ui.main.settings.fields.AssetTypeInfo

private fun credentialStoreItem(name: String) = DetailItem.Info(
    ASSET_CREDENTIAL_STORE, localizedString(R.string.label_credential_store), name)

private fun descriptionItem(description: String) = DetailItem.Info(
    ASSET_DESCRIPTION, localizedString(R.string.label_description), description)

private fun nameItem(name: String) = DetailItem.Info(
    ASSET_NAME, localizedString(R.string.label_name), name)

/**
 * The password itself is never put in the row: the shown value is a fixed mask, and only the label
 * changes with the caller's string resource.
 */
private fun passwordItem(passwordStringRes: Int) = DetailItem.Info(
    ASSET_PASSWORD, localizedString(passwordStringRes), "****")

private fun typeItem(assetTypeInfo: AssetTypeInfo) = DetailItem.Info(
    ASSET_TYPE,
    localizedString(R.string.label_type),
    assetTypeInfo.getTypeLabelResource()?.run {
        localizedString(this)
    } ?: assetTypeInfo.getValueTypeName())

private fun usernameItem(usernameLabelResource: Int, username: String) = DetailItem.Info(
    ASSET_USERNAME, localizedString(usernameLabelResource), username)

private fun valueItem(labelResource: Int, value: String) = DetailItem.Info(
    ASSET_VALUE, localizedString(labelResource), value)

/**
 * In user-value mode the value is labelled as a default value; otherwise it sits under the robots
 * label, so a TEXT asset without robots UI shows its value as a Robots row.
 */
private fun valueLabelResource(showUserValues: Boolean) = if (showUserValues) {
    R.string.label_default_value
} else {
    R.string.label_robots
}

/**
 * Example: showUserValues true, value "abc" and shouldShowRobotsUI true give a default-value row
 * and then the robot rows. With showUserValues false and no robots UI, the value row is added even
 * when the value is null, and it shows an empty string.
 */
private fun addValueItems(showUserValues: Boolean,
                          showRobots: Boolean,
                          showEditRobotsButton: Boolean,
                          value: AssetValue,
                          list: MutableList<DetailItem<AssetDetailField>>) {
    if (showUserValues) {
        if (value.value.isNotNullOrEmpty()) { // check if value exist on asset, and if applicable, add it
            list.add(valueItem(valueLabelResource(showUserValues), value.value.orEmpty()))
        }
        if (value.shouldShowRobotsUI) {
            addRobotItems(showRobots, showEditRobotsButton, value, list)
        }
    } else {
        if (value.shouldShowRobotsUI) {
            addRobotItems(showRobots, showEditRobotsButton, value, list)
        } else {
            // Without the robots UI the value is shown under the robots label
            list.add(valueItem(valueLabelResource(showUserValues), value.value.orEmpty()))
        }
    }
}

private fun addCredentialItems(showCredentialStore: Boolean,
                               showUserValues: Boolean,
                               showRobots: Boolean,
                               showEditRobotsButton: Boolean,
                               value: AssetValue,
                               list: MutableList<DetailItem<AssetDetailField>>) {

    // The store row needs both the flag and a valid store id; a missing store name shows as an
    // empty string.
    if (showCredentialStore &&
        value.validCredentialStoreId != null) {
        list.add(credentialStoreItem(value.credentialStoreName.orEmpty()))
    }

    // The username and password rows depend on the stored value being present, not on
    // credentialUsername, so a null username still produces a row with empty text.
    if (value.value.isNotNullOrEmpty()) {
        list.add(usernameItem(if (showUserValues) { R.string.label_default_username } else { R.string.label_credentials_store_username },
            value.credentialUsername.orEmpty()))
        list.add(passwordItem(if (showUserValues) { R.string.label_default_password } else { R.string.label_credentials_store_password }))
    }

    if (value.shouldShowRobotsUI) {
        addRobotItems(showRobots, showEditRobotsButton, value, list)
    }
}

/**
 * The first flag picks the list: true reads userValues and uses the edit-users label, false reads
 * robotValues and uses the edit-robots label. A null or empty list yields a single subtext row
 * instead of a list row, so the section always shows something.
 */
private fun addRobotItems(showUserValues: Boolean,
                          showEditRobotsButton: Boolean,
                          value: AssetValue,
                          list: MutableList<DetailItem<AssetDetailField>>) {
    if (showUserValues) {
        value.userValues.run {
            if (null == this || isEmpty()) {
                list.add(emptyUserValuesItem())
            } else {
                list.add(userListItem(showEditRobotsButton, this))
            }
        }
    } else {
        value.robotValues.run {
            if (null == this || isEmpty()) {
                list.add(emptyRobotsItem())
            } else {
                list.add(robotListItem(showEditRobotsButton, this))
            }
        }
    }
}

private fun robotListItem(showEditRobotsButton: Boolean, value: List<BaseAssetValue>) = DetailItem.RobotList(
    ASSET_ROBOTS,
    localizedString(R.string.label_robots),
    R.string.label_edit_robots,
    showEditRobotsButton,
    value)

/**
 * Both list rows share the ASSET_ROBOTS field and the robots label; they differ only in the string
 * resource for the edit button.
 */
private fun userListItem(showEditRobotsButton: Boolean, value: List<BaseAssetValue>) = DetailItem.RobotList(
    ASSET_ROBOTS,
    localizedString(R.string.label_robots),
    R.string.label_edit_users,
    showEditRobotsButton,
    value)

private fun emptyRobotsItem() = DetailItem.SubText(
    ASSET_SUBTEXT,
    localizedString(R.string.subtext_no_robots))

private fun emptyUserValuesItem() = DetailItem.SubText(
    ASSET_SUBTEXT,
    localizedString(R.string.subtext_no_users))

/**
 * Row order is fixed: name, description when enabled, type, then rows for the specific type. A
 * null name or description becomes an empty string. Types other than credential, text, bool and
 * integer get only the first rows.
 */
fun createDetailItems(showDescription: Boolean,
                      showCredentialStore: Boolean,
                      showUserValues: Boolean,
                      showRobots: Boolean,
                      showEditRobotsButton: Boolean,
                      assetValue: AssetValue): List<DetailItem<AssetDetailField>> {

    val assetTypeInfo = AssetTypeInfo(assetValue.valueType)

    return mutableListOf<DetailItem<AssetDetailField>>().apply {
        add(nameItem(assetValue.name.orEmpty()))
        if (showDescription) {
            add(descriptionItem(assetValue.description.orEmpty()))
        }
        add(typeItem(assetTypeInfo))
        when (assetTypeInfo.getType()) {
            AssetTypeInfo.ValueType.CREDENTIAL -> {
                addCredentialItems(
                    showCredentialStore,
                    showUserValues,
                    showRobots,
                    showEditRobotsButton,
                    assetValue,
                    this)
            }
            AssetTypeInfo.ValueType.TEXT,
            AssetTypeInfo.ValueType.BOOL,
            AssetTypeInfo.ValueType.INTEGER -> {
                addValueItems(
                    showUserValues,
                    showRobots,
                    showEditRobotsButton,
                    assetValue,
                    this)
            }
            else -> {
                // Nothing more to do
            }
        }
    }
}
