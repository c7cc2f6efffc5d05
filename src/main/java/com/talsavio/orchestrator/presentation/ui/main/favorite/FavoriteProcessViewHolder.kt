/*
 * Shows one favorite, suggested or tutorial process row from an ItemFavoriteProcessBinding and
 * routes star and run-button taps to callbacks. bind sets the click listeners, title and
 * description, then applies the part that depends on the item type. Because holders are recycled,
 * each type branch first clears any tutorial tip, and the favorite and tutorial branches restore
 * the star and button text that the suggested branch changes. The tutorial branch inflates a tip
 * view into the row, and its got-it button is wired at the end of bind.
 */
package com.talsavio.orchestrator.presentation.ui.main.favorite

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.binding.ItemFavoriteProcessBinding
import com.talsavio.orchestrator.data.model.ReleaseValue
import com.talsavio.orchestrator.data.model.ext.determineProcessIconRes
import com.talsavio.orchestrator.data.model.process.FavoriteProcessDetailItem.FavoriteProcessItem
import com.talsavio.orchestrator.data.model.process.FavoriteProcessDetailItem.FavoriteProcessItem.FavoriteProcessType
import com.talsavio.orchestrator.misc.extensions.hide
import com.talsavio.orchestrator.misc.extensions.setDrawable
import com.talsavio.orchestrator.misc.extensions.show
import com.talsavio.orchestrator.misc.context

class FavoriteProcessViewHolder(private val binding: ItemFavoriteProcessBinding) :
    RecyclerView.ViewHolder(binding.root) {

    /**
     * Inflates without attaching, because RecyclerView adds the item view to the parent itself.
     */
    companion object ViewHolderFactory {
        fun create(parent: ViewGroup): FavoriteProcessViewHolder {
            return FavoriteProcessViewHolder(
                ItemFavoriteProcessBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent, false
                )
            )
        }
    }

    /**
     * The tip view added by bindTutorial, kept so that a later bind or its got-it tap can remove
     * it from the row.
     */
    private var tutorialView: View? = null

    /**
     * Captures the item at bind time and forwards star taps to the favorite callback only; a null
     * callback makes the tap do nothing.
     */
    private class FavoriteClickListener(
        private val favoriteClickListener: ((FavoriteProcessItem) -> Unit)?,
        private val item: FavoriteProcessItem,
        private val callToActionClickListener: ((FavoriteProcessItem) -> Unit)?
    ) : View.OnClickListener {
        override fun onClick(view: View?) {
            favoriteClickListener?.invoke(item)
        }
    }

    /**
     * Forwards run-button taps for the captured item to the call-to-action callback only.
     */
    private class CallToActionClickListener(
        private val favoriteClickListener: ((FavoriteProcessItem) -> Unit)?,
        private val item: FavoriteProcessItem,
        private val callToActionClickListener: ((FavoriteProcessItem) -> Unit)?
    ) : View.OnClickListener {
        override fun onClick(view: View?) {
            callToActionClickListener?.invoke(item)
        }
    }

    fun bind(
        favoriteProcessItem: FavoriteProcessItem,
        favoriteClickListener: ((FavoriteProcessItem) -> Unit)?,
        callToActionClickListener: ((FavoriteProcessItem) -> Unit)?,
        ) {
        val releaseValue = favoriteProcessItem.releaseValue
        bindClickListeners(favoriteProcessItem, favoriteClickListener, callToActionClickListener)
        bindTitle(releaseValue, favoriteProcessItem.hasUnattendedJobDecouplingSupport)
        bindDescription(releaseValue.description)
        // Runs before the got-it wiring below so that a tip view just inflated by bindTutorial
        // gets its listener.
        when (favoriteProcessItem.type) {
            FavoriteProcessType.FAVORITE -> bindFavorite(favoriteProcessItem.isFavorite)
            FavoriteProcessType.SUGGESTED -> bindSuggested()
            FavoriteProcessType.REMOVE_FAVORITE_TUTORIAL -> bindTutorial(favoriteProcessItem.isFavorite)
            else -> {}
        }
        // Tapping got it reports the item to the call-to-action callback and then removes the tip
        // from the row.
        tutorialView?.findViewById<View>(R.id.got_it)?.setOnClickListener {
            callToActionClickListener?.invoke(favoriteProcessItem)
            clearTutorialView()
        }
    }

    /**
     * itemView is binding.root, the same group that bindTutorial adds the tip to; the got-it
     * listener is dropped before the view is removed.
     */
    private fun clearTutorialView() {
        tutorialView?.findViewById<View>(R.id.got_it)?.setOnClickListener(null)
        (itemView as ViewGroup).removeView(tutorialView)
    }

    /**
     * isSelected picks the selected or unselected state of the star selector drawable set in
     * resetActions.
     */
    private fun bindFavorite(isFavorite: Boolean) {
        clearTutorialView()
        resetActions()
        binding.favoriteImageView.isSelected = isFavorite
    }

    /**
     * Suggested rows have no star and a run label; the next FAVORITE or tutorial bind on this
     * recycled holder undoes both through resetActions.
     */
    private fun bindSuggested() {
        clearTutorialView()
        binding.favoriteImageView.hide()
        binding.runProcessButton.text = binding.context.getString(R.string.run)
    }

    /**
     * The tip is inflated against root to get its layout params but added by hand.
     * clearTutorialView has already removed any earlier tip, so a row holds one tip at a time.
     */
    private fun bindTutorial(isFavorite: Boolean) {
        clearTutorialView()
        resetActions()
        binding.favoriteImageView.isSelected = isFavorite
        tutorialView = (binding.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(
            R.layout.hide_processes_tip,
            binding.root,
            false
        )
        binding.root.addView(tutorialView)
    }

    /**
     * Null and empty descriptions both hide the text view; show() is needed in the other branch
     * because a recycled holder may have hidden it.
     */
    private fun bindDescription(description: String?) {
        binding.processDescriptionTextView.run {
            if (description.isNullOrEmpty()) {
                hide()
            } else {
                text = description
                show()
            }
        }
    }

    private fun resetActions() {
        binding.favoriteImageView.run {
            show()
            setDrawable(R.drawable.ic_star_selector)
        }
        binding.runProcessButton.text = binding.context.getString(R.string.rdp)
    }

    private fun bindTitle(
        value: ReleaseValue,
        hasUnattendedJobDecouplingSupport: Boolean
    ) {
        binding.processNameTextView.text = value.name
        val iconRes = determineProcessIconRes(value, hasUnattendedJobDecouplingSupport)
        // A zero resource id means there is no icon for this process, so the image view is hidden;
        // show() in the other branch undoes an earlier hide on a recycled holder.
        if (iconRes == 0) {
            binding.processInteractionIconImageView.hide()
        } else {
            binding.processInteractionIconImageView.show()
            binding.processInteractionIconImageView.setDrawable(iconRes)
        }
    }

    /**
     * New listener objects are created on every bind, so taps report the item currently bound and
     * not one from before recycling.
     */
    private fun bindClickListeners(
        item: FavoriteProcessItem,
        favoriteClickListener: ((FavoriteProcessItem) -> Unit)?,
        callToActionClickListener: ((FavoriteProcessItem) -> Unit)?
    ) {
        binding.favoriteImageView.setOnClickListener(
            FavoriteClickListener(
                favoriteClickListener,
                item,
                callToActionClickListener
            )
        )
        binding.runProcessButton.setOnClickListener(
            CallToActionClickListener(
                favoriteClickListener,
                item,
                callToActionClickListener
            )
        )
    }

}
