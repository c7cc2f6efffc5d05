/*
 * Binds one breadcrumb to an inflated item view. The title takes its font and colour from whether
 * it is the current folder, and the leading arrow is hidden for the home entry. Every entry except
 * the current folder is made tappable. Taps go through a small listener object that carries the
 * breadcrumb and forwards it to the adapter's BreadcrumbItemClickListener.
 */
package com.talsavio.orchestrator.presentation.ui.main.folders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.binding.ItemBreadcrumbBinding
import com.talsavio.orchestrator.misc.getColorResource
import com.talsavio.orchestrator.misc.getDrawableResource

class BreadcrumbViewHolder(private val binding: ItemBreadcrumbBinding) : RecyclerView.ViewHolder(binding.root) {

    // region <Internal Functions>

    fun bind(
        foldersBreadcrumb: FoldersBreadcrumb,
        breadcrumbsItemClickListener: BreadcrumbAdapter.BreadcrumbItemClickListener
    ) {
        bindTitle(foldersBreadcrumb)

        binding.arrowImageView.visibility = if (foldersBreadcrumb.isHomeItem) View.GONE else View.VISIBLE

        // Both branches set the background and the click listener, because a recycled holder keeps
        // whatever the previous breadcrumb left. The current folder gets no listener, so tapping
        // it does nothing.
        with(binding.root) {
            if (foldersBreadcrumb.isCurrentFolder) {
                setOnClickListener(null)
                setBackgroundColor(context.getColorResource(android.R.color.transparent))
            } else {
                background = context.getDrawableResource(R.drawable.selectable_background)
                setOnClickListener(BreadcrumbClickListener(foldersBreadcrumb, breadcrumbsItemClickListener))
            }
        }
    }

    // endregion </Internal Functions>

    // region <Private Functions>

    private fun bindTitle(breadcrumb: FoldersBreadcrumb) {
        // These defaults apply to ancestor entries; only the current folder switches to semibold
        // text in the primary colour.
        var textFont = R.font.hind_regular
        var textColor = R.color.ui_neutral

        if (breadcrumb.isCurrentFolder) {
            textFont = R.font.hind_semibold
            textColor = R.color.ui_primary
        }

        binding.titleText.run {
            setTextColor(context.getColorResource(textColor))
            typeface = ResourcesCompat.getFont(context, textFont)
            text = breadcrumb.title
        }
    }

    // endregion </Private Functions>

    // region <Nested Classes>

    private class BreadcrumbClickListener(
        private val breadcrumb: FoldersBreadcrumb,
        private val itemClickListener: BreadcrumbAdapter.BreadcrumbItemClickListener
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            itemClickListener.onBreadcrumbClick(breadcrumb)
        }
    }

    // endregion <Nested Classes>

    companion object BreadcrumbViewHolderFactory {
        /**
         * Inflates without attaching to the parent, because RecyclerView attaches the item view
         * itself.
         */
        fun create(parent: ViewGroup): BreadcrumbViewHolder {
            val itemView = ItemBreadcrumbBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return BreadcrumbViewHolder(itemView)
        }
    }
}
