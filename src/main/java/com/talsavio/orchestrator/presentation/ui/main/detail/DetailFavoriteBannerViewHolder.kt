/*
 * Binds a DetailItem.FavoriteBanner into a banner that shows whether the item is a favorite, and
 * sends taps to an optional listener. A favorite shows the favorites text with no drawable and a
 * visible image. A non-favorite shows the add-to-favorites prompt with an outlined icon on the
 * left and hides the image. Both branches set the text, its drawable and the image, so a recycled
 * holder never mixes the two states.
 */
package com.talsavio.orchestrator.presentation.ui.main.detail

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.binding.ItemDetailFavoriteBannerBinding
import com.talsavio.orchestrator.data.model.DetailItem
import com.talsavio.orchestrator.misc.extensions.DrawablePosition
import com.talsavio.orchestrator.misc.extensions.clearDrawableIcons
import com.talsavio.orchestrator.misc.extensions.hide
import com.talsavio.orchestrator.misc.extensions.setDrawableIcon
import com.talsavio.orchestrator.misc.extensions.show

class DetailFavoriteBannerViewHolder(private val binding: ItemDetailFavoriteBannerBinding) : RecyclerView.ViewHolder(binding.root) {
    /**
     * c may be null; the click listener is installed anyway, and a tap then does nothing.
     */
    fun bind(detailItem: DetailItem.FavoriteBanner<*>, c: DetailAdapter.SimpleActionListener?) {
        if (detailItem.isFavorite) {
            binding.favoriteBannerTextView.setText(R.string.favorites_icon_text)
            binding.favoriteBannerTextView.clearDrawableIcons()
            binding.favoriteImageView.show()
        } else {
            binding.favoriteBannerTextView.setText(R.string.add_to_favorites)
            binding.favoriteBannerTextView.setDrawableIcon(R.drawable.favorite_icon_outline, DrawablePosition.LEFT)
            binding.favoriteImageView.hide()
        }
        // Each bind attaches a new listener, which replaces the one left from the holder's
        // previous item.
        itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                c?.onAction()
            }
        })
    }
    companion object Factory {
        fun create(parent: ViewGroup): DetailFavoriteBannerViewHolder {
            val itemBinding = ItemDetailFavoriteBannerBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return DetailFavoriteBannerViewHolder(itemBinding)
        }
    }
}
