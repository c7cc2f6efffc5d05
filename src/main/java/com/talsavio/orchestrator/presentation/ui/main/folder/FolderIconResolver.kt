/*
 * Maps a folder's provision type and selection state to drawable ids. Automatic folders get one of
 * two drawables depending on isSelected. Every other value, including Manual and null, gets the
 * classic drawable.
 */
package com.talsavio.orchestrator.presentation.ui.main.folder

import com.talsavio.orchestrator.R

// Values are drawable resource ids
fun getFolderIconRes(provisionType: String?, isSelected: Boolean): Int =
    when (provisionType) {
        ProvisionType.AUTOMATIC.value -> if (isSelected) {
            R.drawable.ic_folder_personal_workspace_open
        } else {
            R.drawable.ic_folder_modern_open
        }
        else -> R.drawable.ic_folder_classic_open
    }

// Values are drawable resource ids
fun getFolderTintRes(provisionType: String?, isSelected: Boolean): Int =
    when (provisionType) {
        ProvisionType.AUTOMATIC.value -> if (isSelected) {
            R.drawable.ic_folder_personal_workspace
        } else {
            R.drawable.ic_folder_modern_closed
        }
        else -> R.drawable.ic_folder_classic_closed
    }
