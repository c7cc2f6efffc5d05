/*
 * Binds a row that acts either as a tappable button or as read-only multiline text, chosen by
 * item.isMultiline. bind fills the title and hint and sets an optional left icon from
 * item.maxValue. It then picks the colors, arrow visibility, enabled state and click listener for
 * that mode. The class is open and bind is CallSuper, so subclasses run this setup before their
 * own.
 */
package com.talsavio.orchestrator.presentation.ui.main.detail.items

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.CallSuper
import androidx.annotation.ColorRes
import androidx.recyclerview.widget.RecyclerView
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.binding.ItemDetailButtonWithSubtitleBinding
import com.talsavio.orchestrator.misc.extensions.DrawablePosition
import com.talsavio.orchestrator.misc.extensions.clearDrawableIcons
import com.talsavio.orchestrator.misc.extensions.setDrawableIcon
import com.talsavio.orchestrator.misc.getColorResource

@Suppress("WeakerAccess")
internal open class HintButtonViewHolder(private val binding: ItemDetailButtonWithSubtitleBinding) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Both arguments are color resource ids, resolved against the row's context on each call.
     */
    private fun setTitleColors(@ColorRes titleColor: Int, @ColorRes subtitleColor: Int) {
        binding.titleTextView.setTextColor(binding.root.context.getColorResource(titleColor))
        binding.subTitleTextView.setTextColor(binding.root.context.getColorResource(subtitleColor))
    }

    private fun bindTitles(item: ListItem.HintItem<*>) {
        binding.titleTextView.text = item.title
        binding.subTitleTextView.text = item.hint

        val defaultValue = item.maxValue
        with(binding.subTitleTextView) {
            // The icon is cleared when absent so a recycled row does not keep the previous item's
            // drawable.
            if (defaultValue == null) clearDrawableIcons() else setDrawableIcon(defaultValue, DrawablePosition.LEFT)
        }
    }

    @CallSuper
    open fun bind(item: ListItem.HintItem<*>, listener: ParameterListAdapter.ItemEventListener?) {
        bindTitles(item)
        binding.root.isEnabled = !item.isMultiline
        // INVISIBLE keeps the arrow's space, so multiline rows keep the same layout width as
        // button rows.
        binding.arrowImageView.visibility = if (item.isMultiline) View.INVISIBLE else View.VISIBLE

        // decide between multiline and button
        if (item.isMultiline) {
            setTitleColors(R.color.color_secondary_dark, R.color.color_secondary_darkest)
            // The listener must be cleared because a recycled view may still carry the click
            // handler of an earlier button item.
            binding.root.setOnClickListener(null)
        } else {
            setTitleColors(R.color.color_accent, R.color.color_secondary_dark)
            binding.root.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // The arrow view is passed together with the item to the listener.
                    listener?.onViewHolderClicked(item, binding.arrowImageView)
                }

            })
        }
    }

    companion object {
        fun create(parent: ViewGroup): HintButtonViewHolder {
            val binding: ItemDetailButtonWithSubtitleBinding = ItemDetailButtonWithSubtitleBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return HintButtonViewHolder(binding)
        }
    }
}
