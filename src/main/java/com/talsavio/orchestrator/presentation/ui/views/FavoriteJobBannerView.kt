/*
 * A banner with two states switched by setMode: an add-favorite area, or a row showing a favorite
 * job name with a rename button. Taps on either control are routed through onClick by view id to
 * the single Listener, and are ignored when none is set. setFavoriteJobName only fills the text,
 * so callers must call it again after switching to add mode and back, because add mode clears the
 * name.
 */
package com.talsavio.orchestrator.presentation.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.talsavio.orchestrator.binding.LayoutBannerFavoriteBinding
import com.talsavio.orchestrator.misc.extensions.gone
import com.talsavio.orchestrator.misc.extensions.visible

class FavoriteJobBannerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : FrameLayout(
    context,
    attrs,
    defStyleAttr,
    defStyleRes
), View.OnClickListener {

    /**
     * Declared before the init block, so the inflated views, attached to this layout, exist when
     * the click listeners are bound.
     */
    private val binding =
        LayoutBannerFavoriteBinding.inflate(LayoutInflater.from(context), this, true)

    private var listener: Listener? = null

    init {
        bindClickListeners()
    }

    private fun bindClickListeners() {
        binding.addFavoriteLayout.setOnClickListener(this)
        binding.renameButtonTextView.setOnClickListener(this)
    }

    private fun showAddFavoriteLayout() {
        binding.addFavoriteLayout.visible()
        binding.layoutFavoriteJobName.gone()
        binding.favoriteJobNameTextView.text = ""
    }

    private fun showEditFavoriteLayout() {
        binding.addFavoriteLayout.gone()
        binding.layoutFavoriteJobName.visible()
    }

    /**
     * The view is matched by id, so both controls must keep distinct ids in the layout.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            binding.addFavoriteLayout.id -> listener?.onAddFavoriteClick()
            binding.renameButtonTextView.id -> listener?.onRenameClick()
        }
    }

    fun setFavoriteJobName(name: String) {
        binding.favoriteJobNameTextView.text = name
    }

    fun setMode(mode: Mode) {
        when (mode) {
            Mode.ADD_FAVORITE_JOB -> showAddFavoriteLayout()
            Mode.EDIT_FAVORITE_JOB -> showEditFavoriteLayout()
        }
    }

    fun setOnItemClickListener(listener: Listener?) {
        this.listener = listener
    }

    interface Listener {
        fun onAddFavoriteClick()

        fun onRenameClick()
    }

    enum class Mode {
        ADD_FAVORITE_JOB,
        EDIT_FAVORITE_JOB
    }
}
