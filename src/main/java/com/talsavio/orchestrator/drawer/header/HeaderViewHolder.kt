/*
 * Fills the drawer header from a DrawerItem and the UserManager singleton. It sets the user and
 * version lines, a clickable title for the current folder or organization unit, a version line and
 * a long-press info toast. bind runs these four steps in order. The title and version steps read
 * UserManager and isNotProduction() at bind time, so the header keeps those values until it is
 * bound again. Taps on the title go to the OnHeaderItemClickedListener.
 */
package com.talsavio.orchestrator.drawer.header

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.binding.ItemDrawerHeaderBinding
import com.talsavio.orchestrator.misc.ToastHelper
import com.talsavio.orchestrator.misc.UserManager
import com.talsavio.orchestrator.misc.extensions.hide
import com.talsavio.orchestrator.misc.extensions.setDrawableIcons
import com.talsavio.orchestrator.misc.extensions.show
import com.talsavio.orchestrator.presentation.ui.main.settings.isNotProduction
import com.talsavio.orchestrator.drawer.DrawerItem
import com.talsavio.orchestrator.organizationunit.dialog.OnHeaderItemClickedListener

class HeaderViewHolder private constructor(
    private val binding: ItemDrawerHeaderBinding,
) : RecyclerView.ViewHolder(binding.root) {

    companion object {
        fun create(parent: ViewGroup): HeaderViewHolder {
            val binding = ItemDrawerHeaderBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            return HeaderViewHolder(binding)
        }
    }

    fun bind(item: DrawerItem, onHeaderItemClickedListener: OnHeaderItemClickedListener) {
        bindUserInfo(item)
        bindTitleAction(item.hasNewerVersion, item.isPrerelease, item.isDeprecated, onHeaderItemClickedListener)
        setVersion(item.currentBuildVersion)
        bindDebugInfo(item.hasNewerVersion)
    }

    private fun bindUserInfo(item: DrawerItem) {
        binding.tenantUserTextView.text = item.getVersionString()
        binding.userTextView.text = item.getDisplayName()
    }

    /**
     * The folder branch is tested first. When both flags hold and the user has both a folder and a
     * unit, the folder title wins. When neither branch applies, the title view is hidden.
     */
    private fun bindTitleAction(
        isPreprocess: Boolean,
        isPrerelease: Boolean,
        isDeprecated: Boolean,
        listener: OnHeaderItemClickedListener,
    ) {
        val isFolder = isPreprocess && UserManager.hasFolder()
        val isOrganizationUnit = isDeprecated && UserManager.hasOrganizationUnit()
        when {
            isFolder -> bindFolderTitle(isPrerelease, listener)
            isOrganizationUnit -> bindUnitTitle(listener)
            else -> binding.titleTextView.hide()
        }
    }

    private fun bindFolderTitle(isPreprocess: Boolean, listener: OnHeaderItemClickedListener) {
        val folder = UserManager.currentFolder
        // With no current folder, the title falls back to an empty string rather than null.
        val folderName = folder?.determineDisplayName(isPreprocess).orEmpty()
        setTitle(folderName)
        binding.titleTextView.setDrawableIcons(
            R.drawable.ic_folder,
            right = R.drawable.ic_chevron_down_small
        )
        binding.titleTextView.setOnClickListener { listener.onFolderClicked() }
    }

    private fun bindUnitTitle(listener: OnHeaderItemClickedListener) {
        val context = itemView.context
        val unit = UserManager.currentOrganizationUnit
        // The unit name is put into a format string resource. The unit comes from UserManager, not
        // from the bound item.
        val label = context.getString(R.string.organization_units_label_format, unit?.displayName)
        setTitle(label)
        binding.titleTextView.setDrawableIcons(
            right = R.drawable.ic_chevron_down_small
        )
        binding.titleTextView.setOnClickListener { listener.onOrganizationUnitClicked() }
    }

    private fun setTitle(title: String) {
        with(binding.titleTextView) {
            // show() is needed because an earlier bind of this holder may have hidden the view
            // through the else branch in bindTitleAction.
            show()
            text = title
        }
    }

    private fun setVersion(currentVersion: String) {
        with(binding.versionTextView) {
            // Outside production, the version line formats currentVersion together with two fixed
            // values. In production, the line is hidden.
            if (isNotProduction()) {
                text = context.getString(
                    R.string.version_format_with_commit,
                    currentVersion,
                    "3.11.2",
                    26986541,
                )
                show()
            } else {
                hide()
            }
        }
    }

    private fun bindDebugInfo( isNewVersion: Boolean) {
        // The long-press toast is attached only when isNotProduction() is true. Its text is read
        // from UserManager when the press happens, not at bind time. Returning true consumes the
        // long press.
        if (isNotProduction()) {
            itemView.setOnLongClickListener {
                ToastHelper.show(
                    itemView.context,
                    "Tenant Id: ${UserManager.getCurrentUserFullName()}\nUnit Id: ${UserManager.getCurrentUnitId(isNewVersion)}"
                )
                true
            }
        }
    }
}
