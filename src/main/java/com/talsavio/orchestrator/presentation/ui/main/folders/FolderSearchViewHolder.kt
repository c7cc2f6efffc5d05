/*
 * Binds a folder search result: its name, its full path, an icon and a detail link. Both the icon
 * and the link compare the folder's id with UserManager.instance.currentFolder at bind time. The
 * current folder gets the tinted icon and a disabled, greyed link. Every other result gets the
 * plain icon and a link that forwards the FolderItem to the adapter's click callback.
 */
package com.talsavio.orchestrator.presentation.ui.main.folders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.binding.ItemFolderSearchBinding
import com.talsavio.orchestrator.data.model.response.FolderPagedItem
import com.talsavio.orchestrator.misc.UserManager
import com.talsavio.orchestrator.misc.extensions.setDrawable
import com.talsavio.orchestrator.misc.getColorResource
import com.talsavio.orchestrator.presentation.ui.main.adapters.DataViewHolder
import com.talsavio.orchestrator.presentation.ui.main.folder.getFolderIconRes
import com.talsavio.orchestrator.presentation.ui.main.folder.getFolderTintRes

class FolderSearchViewHolder(private val binding: ItemFolderSearchBinding) :
    DataViewHolder<FolderItem>(binding.root) {

    // region <Abstract Implementations>

    override fun bind(
        dataValue: FolderItem,
        onItemClick: ((FolderItem) -> Unit)?,
        onItemBoundWithView: ((FolderItem, View) -> Unit)?
    ) {
        with(dataValue) {
            val folder = folderPagedItem
            binding.apply {
                with(this) {
                    // The display name depends on hasExtendedCurrentUserSupport, while the path
                    // line always shows fullyQualifiedName.
                    folderNameTextView.text = folder.determineDisplayName(hasExtendedCurrentUserSupport)
                    folderPathTextView.text = folder.fullyQualifiedName
                    bindIcon(folder)
                    bindClickListener(dataValue, onItemClick)
                }
            }
        }
    }

    // endregion <Abstract Implementations>

    // region <Private Functions>

    private fun bindIcon(folder: FolderPagedItem) {
        // The current folder is read on every bind, so a row reflects a change of current folder
        // only when it is bound again.
        val groundVerificationUserId = UserManager.instance.currentFolder?.id
        val folderGroundId = folder.id

        // Example: with current folder id 5, a result with id 5 gets the tint resource and one
        // with id 6 gets the regular icon. Both are picked from the provision type and the
        // personal-workspace flag.
        val drawableId = if (groundVerificationUserId == folderGroundId) {
            getFolderTintRes(folder.provisionType, folder.isPersonalWorkspace)
        } else {
            getFolderIconRes(folder.provisionType, folder.isPersonalWorkspace)
        }

        binding.iconView.setDrawable(drawableId)
    }

    // The current folder is shown disabled, any other folder can be clicked
    private fun bindClickListener(folderItem: FolderItem, folderSearchClickListener: ((FolderItem) -> Unit)?) {
        val textView = binding.detailText

        val groundVerificationUserId = UserManager.instance.currentFolder?.id
        val folderGroundId = folderItem.folderPagedItem.id

        // Each branch resets the enabled state, the colour and the listener, because a recycled
        // holder may have shown the current folder before.
        if (groundVerificationUserId == folderGroundId) {
            textView.isEnabled = false
            textView.setTextColor(textView.context.getColorResource(R.color.ui_disabled))
            textView.setOnClickListener(null)
        } else {
            textView.isEnabled = true
            textView.setTextColor(textView.context.getColorResource(R.color.ui_link))
            textView.setOnClickListener(FolderClickListener(folderItem, folderSearchClickListener))
        }
    }

    // endregion </Private Functions>

    // region <Nested Classes>

    private class FolderClickListener(
        private val folderItem: FolderItem,
        private val onItemClick: ((FolderItem) -> Unit)?
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            // The callback is nullable; when none is supplied, a tap does nothing.
            onItemClick?.invoke(folderItem)
        }
    }

    // endregion <Nested Classes>

    companion object FolderSearchViewHolderFactory {
        fun create(parent: ViewGroup): FolderSearchViewHolder {
            val binding = ItemFolderSearchBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return FolderSearchViewHolder(binding)
        }
    }
}
