package com.talsavio.orchestrator.presentation.ui.main.folder

// Values are drawable resource ids
fun getFolderIconRes(provisionType: String?, isSelected: Boolean): Int =
    when (provisionType) {
        // Only Automatic folders change icon with selection; Manual, null or unknown types always
        // get the same icon.
        ProvisionType.AUTOMATIC.value -> if (isSelected) {
            2131231078
        } else {
            2131231076
        }
        else -> 2131231073
    }

// Values are drawable resource ids
fun getFolderTintRes(provisionType: String?, isSelected: Boolean): Int =
    when (provisionType) {
        // The tint follows the same rule as the icon.
        ProvisionType.AUTOMATIC.value -> if (isSelected) {
            2131231077
        } else {
            2131231075
        }
        else -> 2131231072
    }
