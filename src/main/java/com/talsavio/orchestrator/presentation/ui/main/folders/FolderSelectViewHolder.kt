/*
 * Binds one row of a folder picker. A folder with children becomes a tappable row with an arrow
 * that opens it. A leaf folder instead shows a switch button when it is selectable, and the row
 * itself is not tappable. bindSelectedState runs last and compares the folder id with
 * UserManager.instance.currentFolder, so the current folder shows its label and tinted icon and
 * has its switch button hidden. Open and select taps both pass the same FolderItem to the one
 * callback.
 */
package com.talsavio.orchestrator.presentation.ui.main.folders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.binding.ItemFolderSelectBinding
import com.talsavio.orchestrator.misc.UserManager
import com.talsavio.orchestrator.misc.extensions.hide
import com.talsavio.orchestrator.misc.extensions.invisible
import com.talsavio.orchestrator.misc.extensions.setDrawable
import com.talsavio.orchestrator.misc.extensions.show
import com.talsavio.orchestrator.misc.getColorResource
import com.talsavio.orchestrator.misc.getDrawableResource
import com.talsavio.orchestrator.presentation.ui.main.adapters.DataViewHolder
import com.talsavio.orchestrator.presentation.ui.main.folder.getFolderIconRes
import com.talsavio.orchestrator.presentation.ui.main.folder.getFolderTintRes

class FolderSelectViewHolder(private val binding: ItemFolderSelectBinding) :
    DataViewHolder<FolderItem>(binding.root) {

    // region <Abstract Implementations>

    override fun bind(
        dataValue: FolderItem,
        onItemClick: ((FolderItem) -> Unit)?,
        onItemBoundWithView: ((FolderItem, View) -> Unit)?
    ) {
        val folder = dataValue.folderPagedItem
        binding.folderNameTextView.text = folder.determineDisplayName(dataValue.hasExtendedCurrentUserSupport)
        with(binding.root) {
            // hasChildren is nullable; null counts as having no children and takes the leaf
            // branch.
            if (folder.hasChildren == true) {
                background = context.getDrawableResource(R.drawable.selectable_background)
                bindNavigation(dataValue, onItemClick)
            } else {
                setBackgroundColor(context.getColorResource(android.R.color.transparent))
                bindSelectAction(dataValue, onItemClick)
            }
        }

        // This must run after the navigation or select binding, because for the current folder it
        // hides the switch button that bindSelectAction may just have shown.
        bindSelectedState(dataValue)
    }

    // endregion <Abstract Implementations>

    // region <Private Functions>

    private fun bindSelectedState(dataValue: FolderItem) {
        binding.run {
            val folder = dataValue.folderPagedItem
            val isPersonalWorkspace = folder.isPersonalWorkspace
            val groundVerificationUserId = UserManager.instance.currentFolder?.id
            val folderGroundId = folder.id

            // For folders other than the current one, the switch button's visibility is left as
            // the earlier binding set it.
            if (groundVerificationUserId == folderGroundId) {
                currentSelectedTextView.show()
                switchButtonTextView.hide()
                folderImageView.setDrawable(getFolderTintRes(folder.provisionType, isPersonalWorkspace))
            } else {
                currentSelectedTextView.hide()
                folderImageView.setDrawable(getFolderIconRes(folder.provisionType, isPersonalWorkspace))
            }
        }
    }

    /**
     * The whole row is the tap target for folders with children, so the switch button is hidden
     * and the arrow is shown.
     */
    private fun bindNavigation(folderItem: FolderItem, onItemClick: ((FolderItem) -> Unit)?) {
        binding.run {
            switchButtonTextView.hide()
            arrowImageView.show()
            root.setOnClickListener(OpenFolderClickListener(onItemClick, folderItem))
        }
    }

    private fun bindSelectAction(folderItem: FolderItem, folderSelectClickListener: ((FolderItem) -> Unit)?) {
        with(binding) {
            // isSelectable is nullable, and only true shows the switch button. Otherwise the arrow
            // is made invisible rather than hidden, and the button loses its listener.
            if (folderItem.folderPagedItem.isSelectable == true) {
                switchButtonTextView.run {
                    show()
                    arrowImageView.hide()
                    setOnClickListener(SelectFolderClickListener(folderItem, folderSelectClickListener))
                }
            } else {
                switchButtonTextView.run {
                    hide()
                    arrowImageView.invisible()
                    setOnClickListener(null)
                }
            }

            // A leaf row is never tapped as a whole. Clearing the row listener also drops one left
            // behind by a recycled holder that showed a parent folder.
            root.setOnClickListener(null)
        }
    }

    // endregion </Private Functions>

    // region <Nested Classes>

    private class OpenFolderClickListener(
        private val onItemClick: ((FolderItem) -> Unit)?,
        private val folderItem: FolderItem
    ) : View.OnClickListener {
        /**
         * Both listener classes invoke the same nullable callback with the item, so the receiver
         * gets no hint of which control was tapped.
         */
        override fun onClick(v: View?) {
            onItemClick?.invoke(folderItem)
        }
    }

    private class SelectFolderClickListener(
        private val folderItem: FolderItem,
        private val onItemClick: ((FolderItem) -> Unit)?
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            onItemClick?.invoke(folderItem)
        }
    }

    // endregion <Nested Classes>

    companion object FolderSelectViewHolderFactory {
        fun create(parent: ViewGroup): FolderSelectViewHolder {
            val binding = ItemFolderSelectBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return FolderSelectViewHolder(binding)
        }
    }
}
