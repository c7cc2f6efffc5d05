/*
 * Binds one FavoriteProcessItem to an inflated ItemProcessBinding: the name and interaction icon,
 * the environment line, the description, and click handlers. bind covers all of these except the
 * favorite button, which bindFavorite sets and which FavoriteProcessAdapter calls after its base
 * binding. The holder can also add a tutorial dot badge to its root layout and later remove it
 * again. badgeView tracks the badge that was added most recently.
 */
package com.talsavio.orchestrator.presentation.ui.main.processes.list

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.talsavio.orchestrator.data.model.FavoriteProcessItem
import com.talsavio.orchestrator.data.model.ReleaseValue
import com.talsavio.orchestrator.data.model.ext.determineProcessDisplayName
import com.talsavio.orchestrator.data.model.ext.determineProcessIconRes
import com.talsavio.orchestrator.databinding.ItemProcessBinding
import com.talsavio.orchestrator.misc.UserManager
import com.talsavio.orchestrator.misc.extensions.hide
import com.talsavio.orchestrator.misc.extensions.show
import com.talsavio.orchestrator.misc.extensions.setDrawable
import com.talsavio.orchestrator.presentation.ui.main.adapters.DataViewHolder
import com.talsavio.orchestrator.presentation.ui.views.TutorialDotView
import com.talsavio.orchestrator.R

class ProcessViewHolder(
    private val binding: ItemProcessBinding
) : DataViewHolder<FavoriteProcessItem>(binding.root) {

    private fun bindDescription(value: ReleaseValue) {
        with(binding.processDescriptionTextView) {
            // A null or empty description hides the view. Both branches set visibility, so a
            // recycled holder never keeps the previous row's state.
            if (value.description.isNullOrEmpty()) {
                this.hide()
            } else {
                text = value.description
                this.show()
            }
        }
    }

    private fun bindFavoriteButton(
        item: FavoriteProcessItem,
        onFavoriteClick: ((FavoriteProcessItem) -> Unit)?
    ) {
        with(binding.favoriteButton) {
            if (item.shouldShowFavoriteButton) {
                isSelected = item.isFavorite
                this.show()
            } else {
                this.hide()
            }
            // The listener is set even when the button is hidden, and it captures this item, so
            // each bind replaces the previous row's item.
            setOnClickListener { onFavoriteClick?.invoke(item) }
        }
    }

    private fun bindEnvironment(value: ReleaseValue, showEnvironment: Boolean) {
        with(binding.processEnvironmentTextView) {
            // The environment is hidden only when showEnvironment is true and the user is
            // automatically provisioned. For example, a row with folder support for a provisioned
            // user hides the environment, and any other combination shows it.
            if (!showEnvironment || !UserManager.instance.isAutomaticProvisioned) {
                this.show()
                text = itemView.resources.getString(
                    R.string.process_environment_format,
                    value.environment?.name
                )
            } else {
                this.hide()
            }
        }
    }

    private fun bindName(item: FavoriteProcessItem) {
        val releaseValue = item.releaseValue
        with(binding.processNameTextView) {
            text = releaseValue.determineProcessDisplayName(
                item.hasSettableProcessNameSupport
            )
        }

        determineProcessIconRes(releaseValue, item.hasUnattendedJobDecouplingSupport).also { icon ->
            with(binding.processInteractionIconImageView) {
                // 0 is never a valid resource id, so it means no icon and the image view is
                // hidden.
                if (icon == 0) {
                    this.hide()
                } else {
                    this.show()
                    setDrawable(icon)
                }
            }
        }
    }

    /**
     * Holds the badge most recently added by createBadgeView, so removeBadge can take it off the
     * layout.
     */
    private var badgeView: TutorialDotView? = null

    fun createBadgeView(): TutorialDotView {
        val context = itemView.context
        // Anchored to the bottom-start corner of the item
        val badge = TutorialDotView(
            context,
            R.dimen.process_badge_offset,
            R.dimen.process_badge_offset,
            Gravity.START or Gravity.BOTTOM
        )


        binding.rootLayout.apply {
            // The badge is appended as the last child of rootLayout, with its offsets and gravity
            // given by the TutorialDotView constructor.
            addView(badge)
        }

        badgeView = badge
        return badge
    }

    fun removeBadge() {
        // This does nothing when no badge is tracked. Clearing the field afterwards makes a second
        // call a no-op.
        badgeView?.also {
            binding.rootLayout.removeView(it)
            badgeView = null
        }
    }

    override fun bind(
        favoriteProcessItem: FavoriteProcessItem,
        onClick: ((FavoriteProcessItem) -> Unit)?,
        onLongClick: ((FavoriteProcessItem, View) -> Unit)?
    ) {
        bindName(favoriteProcessItem)
        val releaseValue = favoriteProcessItem.releaseValue
        bindEnvironment(releaseValue, favoriteProcessItem.hasFolderSupport)
        bindDescription(releaseValue)

        with(binding.root) {
            // Listeners are set again on every bind, so a recycled holder reports the item it
            // currently shows.
            setOnClickListener { onClick?.invoke(favoriteProcessItem) }
            setOnLongClickListener {
                onLongClick?.invoke(favoriteProcessItem, this)
                // Returning true marks the long press as handled, so it is not also treated as a
                // normal click.
                true
            }
        }
    }

    fun bindFavorite(
        favoriteProcessItem: FavoriteProcessItem,
        onFavoriteClick: ((FavoriteProcessItem) -> Unit)?
    ) {
        bindFavoriteButton(favoriteProcessItem, onFavoriteClick)
    }

    companion object {
        fun create(parent: ViewGroup): ProcessViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            // attachToParent is false because RecyclerView adds the item view to the parent
            // itself.
            val binding = ItemProcessBinding.inflate(inflater, parent, false)
            return ProcessViewHolder(binding)
        }
    }
}
