/*
 * A selectable option tile whose icon and title come from XML attributes. Its enabled and selected
 * states are copied to its inner views.
 */
package com.talsavio.orchestrator.presentation.ui.views

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.binding.LayoutSelectTriggerTypeBinding

class SelectTriggerTypeLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {

    private val binding = LayoutSelectTriggerTypeBinding.inflate(LayoutInflater.from(getContext()), this, true)

    init {
        // When an attribute is absent its getter returns null, leaving no icon or an empty title.
        val typedArray: TypedArray =
            context.obtainStyledAttributes(attrs, R.styleable.SelectTriggerTypeLayout)
        // Attribute 0 is the icon, attribute 1 the title
        binding.iconImageView.setImageDrawable(typedArray.getDrawable(0))
        binding.titleTextView.text =
            typedArray.getString(1)
        // Recycled after both reads; the array must not be used past this point.
        typedArray.recycle()
    }

    /**
     * Child views do not take on these states by themselves, so each one is set explicitly for its
     * state-dependent drawables and colors to follow.
     */
    override fun setEnabled(state: Boolean) {
        super.setEnabled(state)
        binding.mainContent.isEnabled = state
        binding.iconImageView.isEnabled = state
        binding.titleTextView.isEnabled = state
    }

    override fun setSelected(state: Boolean) {
        super.setSelected(state)
        binding.mainContent.isSelected = state
        binding.iconImageView.isSelected = state
        binding.titleTextView.isSelected = state
        // INVISIBLE keeps the check mark's space, so the tile's layout does not shift on
        // selection.
        binding.checkImageView.visibility = if (state) VISIBLE else INVISIBLE
    }
}
