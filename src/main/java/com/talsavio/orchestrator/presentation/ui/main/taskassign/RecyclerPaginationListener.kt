/*
 * Connects the base scroll listener to the dialog's view model: onLoadMore asks for more users,
 * and isLoading reports true while the view model's network state equals LOADING.
 */
package com.talsavio.orchestrator.presentation.ui.main.taskassign

import androidx.recyclerview.widget.LinearLayoutManager
import com.talsavio.orchestrator.data.model.NetworkState
import com.talsavio.orchestrator.misc.scroll.RecyclerEndlessScrollListener

class RecyclerPaginationListener(
    layoutManager: LinearLayoutManager,
    private val fragment: TaskAssignDialogFragment
) : RecyclerEndlessScrollListener(layoutManager) {

    override val isLoading get() = fragment.viewModel.networkState.value == NetworkState.LOADING

    override fun onLoadMore() {
        fragment.viewModel.loadMoreUsers()
    }
}
