package com.talsavio.orchestrator.presentation.ui.main.settings.appearance.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talsavio.orchestrator.binding.ItemAppearanceSettingBinding
import com.talsavio.orchestrator.data.model.AppearanceSettingItem
import com.talsavio.orchestrator.misc.context

class AppearanceViewHolder(private val binding: ItemAppearanceSettingBinding) :
    RecyclerView.ViewHolder(binding.root) {

    companion object {
        /** A static function for creating the view holder. */
        fun create(parent: ViewGroup): AppearanceViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val itemViewBinding =
                ItemAppearanceSettingBinding.inflate(inflater, parent, false)
            return AppearanceViewHolder(itemViewBinding)
        }
    }

    /**
     * A function to bind the setting item with the ItemAppearanceSettingBinding
     * @param appearanceSettingItem The setting item to show.
     * @param appearanceItemSelectedListener A listener for sending out the callback event.
     */
    fun bind(
        appearanceSettingItem: AppearanceSettingItem,
        appearanceItemSelectedListener: AppearanceAdapter.AppearanceItemSelectedListener
    ) {
        with(binding) {
            titleTextView.text = context.getString(appearanceSettingItem.titleRes)
            // INVISIBLE rather than GONE keeps the check mark's space, so titles stay aligned
            // whether or not the row is selected.
            checkImageView.visibility =
                if (appearanceSettingItem.isSelected) View.VISIBLE else View.INVISIBLE

            // Replaced on each bind so a recycled row sends its current item's type. Tapping the
            // checked row still fires; the view model ignores it.
            root.setOnClickListener {
                appearanceItemSelectedListener.onItemSelected(appearanceSettingItem.appearanceSettingItemType)
            }
        }
    }
}
