/*
 * Placeholder row for alert loading that inflates a shimmer layout and animates each of its
 * optional parts. Parts whose ids are absent from the layout are skipped rather than failing.
 */
package com.talsavio.orchestrator.presentation.ui.main.alerts.item

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import androidx.recyclerview.widget.RecyclerView
import com.talsavio.orchestrator.R

class ShimmerViewHolder(view: View): RecyclerView.ViewHolder(view) {
    /**
     * findViewById returns null when the id is missing from the layout, which the null checks in
     * startShimmerAnimation rely on.
     */
    private val shimmerIcon: View? = itemView.findViewById(R.id.shimmer_icon)
    private val shimmerText: View? = itemView.findViewById(R.id.shimmer_text)
    private val shimmerBadge: View? = itemView.findViewById(R.id.shimmer_badge)
    private val shimmerTime: View? = itemView.findViewById(R.id.shimmer_time)

    /**
     * A fresh Animation is loaded for each view, so the parts do not share one instance; nothing
     * here stops them.
     */
    fun startShimmerAnimation() {
        if (shimmerIcon != null) {
            shimmerIcon.startAnimation(AnimationUtils.loadAnimation(itemView.context, R.anim.shimmer_animation))
        }
        if (shimmerText != null) {
            shimmerText.startAnimation(AnimationUtils.loadAnimation(itemView.context, R.anim.shimmer_animation))
        }
        if (shimmerBadge != null) {
            shimmerBadge.startAnimation(AnimationUtils.loadAnimation(itemView.context, R.anim.shimmer_animation))
        }
        if (shimmerTime != null) {
            shimmerTime.startAnimation(AnimationUtils.loadAnimation(itemView.context, R.anim.shimmer_animation))
        }
    }

    companion object {
        fun create(parent: ViewGroup): ShimmerViewHolder {
            val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.view_holder_alert_shimmer, parent, false)
            return ShimmerViewHolder(view)
        }
    }
}
