/*
 * Binds one organization unit row. A radio button shows the unit's display name and selected
 * state, and a tap on the row root reports that unit to the adapter's listener.
 */
package com.talsavio.orchestrator.organizationunit.dialog

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talsavio.orchestrator.binding.ItemOrganizationUnitBinding
import com.talsavio.orchestrator.data.model.OrganizationUnitListItem

class OrganizationUnitViewHolder(
    private val binding: ItemOrganizationUnitBinding
) : RecyclerView.ViewHolder(binding.root) {

    companion object {
        fun create(parent: ViewGroup) = OrganizationUnitViewHolder(
            ItemOrganizationUnitBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    fun bind(
        organizationUnitListItem: OrganizationUnitListItem,
        onOrganizationUnitSelectedListener: OrganizationUnitAdapter.OnOrganizationUnitSelectedListener
    ) {
        binding.organizationUnitRadioButton.text = organizationUnitListItem.organizationUnit?.displayName
        // The checked state comes only from the item's isSelected flag. The holder does not
        // uncheck other rows itself.
        binding.organizationUnitRadioButton.isChecked = organizationUnitListItem.isSelected
        binding.root.setOnClickListener {
            // When organizationUnit is null, a tap does nothing and the radio button shows no
            // text.
            organizationUnitListItem.organizationUnit?.let { folderItem ->
                onOrganizationUnitSelectedListener.onOrganizationUnitSelected(folderItem)
            }
        }
    }

}
