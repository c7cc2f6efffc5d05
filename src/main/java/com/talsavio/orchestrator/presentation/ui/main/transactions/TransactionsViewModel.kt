/*
 * Backs the transactions list. It wraps a paged transaction-items data source and the TRANSACTIONS
 * filter taken from FilterProvider, and exposes load state, refresh and permission events as
 * LiveData. transactionItems is a MediatorLiveData that passes on the repository's fetch state and
 * also turns the "Transactions.View" permission into permissionDenied events. Filter changes,
 * searches and refresh requests build a query from the filter controller and pass it to
 * loadInitial2. User and unit changes reported by UserAwareViewModel call refresh on the data
 * source instead. pauseAutoRefresh and resumeAutoRefresh flip a flag that the screen reads through
 * shouldReloadTiming.
 */
package com.talsavio.orchestrator.presentation.ui.main.transactions

import android.content.Context
import android.content.Intent
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.talsavio.orchestrator.filter.ListPageType
import com.talsavio.orchestrator.filter.JobFilterController
import com.talsavio.orchestrator.data.model.NetworkState
import com.talsavio.orchestrator.network.result.ValueHolder
import com.talsavio.orchestrator.repository.PagedDataSource.LoadType
import com.talsavio.orchestrator.repository.QueueTransactionItemsDataSource
import com.talsavio.orchestrator.state.FilterProvider
import com.talsavio.orchestrator.misc.PermissionValue
import com.talsavio.orchestrator.misc.UserAwareViewModel
import com.talsavio.orchestrator.misc.createPermissionLiveData
import com.talsavio.orchestrator.misc.livedata.SingleLiveEvent
import com.talsavio.orchestrator.misc.share.ShareIntents
import com.talsavio.orchestrator.misc.findAndUpdateLiveDataWithPermissionValueIfDifferent
import com.talsavio.orchestrator.presentation.ui.main.transactions.item.TransactionViewModel

class TransactionsViewModel(
    private val transactionItemsRepository: QueueTransactionItemsDataSource,
    private val filtersStorage: FilterProvider
) : UserAwareViewModel() {

    private val transactionItems = MediatorLiveData<ValueHolder<LoadType>>()
    /**
     * The cast throws ClassCastException if the provider returns a filter of another type for
     * TRANSACTIONS.
     */
    private var transactionsFilters = filtersStorage.getFilter(ListPageType.TRANSACTIONS) as JobFilterController
    private var shouldReload = true
    private val filtersVisible = SingleLiveEvent<Boolean>()
    private val isRefreshing = MutableLiveData<Boolean>()
    private val refreshRequested = SingleLiveEvent<Unit>()
    private val launchIntent = SingleLiveEvent<Intent>()
    /**
     * Updated only through onPermissionsChanged, and observed by the mediator in init.
     */
    private val viewPermission = createPermissionLiveData("Transactions.View")
    private val permissionDenied = SingleLiveEvent<Boolean>()
    private val filterSuggestion = SingleLiveEvent<String>()

    init {
        // Mediator sources run only while transactionItems has an active observer. Null values are
        // ignored, and a false permission emits permissionDenied true.
        transactionItems.addSource(viewPermission) {
            it?.let {
                permissionDenied.value = !it
            }
        }
        // Fetch states are passed on unchanged as the list's value.
        transactionItems.addSource(transactionItemsRepository.getFetchStateData()) {
            transactionItems.value = it
        }
    }

    fun getFilterSuggestion(): LiveData<String> = filterSuggestion

    fun getFiltersVisible(): LiveData<Boolean> = filtersVisible

    fun getPermissionDeniedEvent(): LiveData<Boolean> = permissionDenied

    fun getIsRefreshing(): LiveData<Boolean> = isRefreshing

    fun getRefreshRequests(): LiveData<Unit> = refreshRequested

    fun getLaunchIntents(): LiveData<Intent> = launchIntent

    fun getTransactionItemsLiveData(): LiveData<ValueHolder<LoadType>> = transactionItems

    override fun onCurrentUserRefreshed() {
        reloadItems()
    }

    override fun onUnitChanged() {
        reloadItems()
    }

    /**
     * applyFilters first sets isRefreshing from hasActiveFilter, and then this method sets it to
     * false, so after a user refresh it always ends false.
     */
    override fun onUserRefreshed() {
        clearFiltersAndApply()
        isRefreshing.value = false
        filtersVisible.value = true
    }

    override fun onPermissionsChanged(changedPermissions: List<PermissionValue>) {
        // Matches on the "Transactions.View" name and writes only when the value changed, which
        // then fires the mediator source above.
        changedPermissions.findAndUpdateLiveDataWithPermissionValueIfDifferent("Transactions.View", viewPermission)
    }

    val pageResults get() = transactionItemsRepository.getError()

    val pagingErrors get() = transactionItemsRepository.getApiFailure()

    val shouldReloadTiming get() = shouldReload

    val networkState: LiveData<NetworkState> get() = transactionItemsRepository.getNetworkState()

    /**
     * Reloads through the data source's refresh and leaves the filter query unchanged.
     */
    fun reloadItems() = transactionItemsRepository.refresh()

    fun openTransactionsView(context: Context, queueName: String, transactionViewModel: TransactionViewModel) {
        launchIntent.value = ShareIntents.createTransactionShareIntent(context, queueName, transactionViewModel)
    }

    /**
     * If a search term is present, the raw term is emitted as a suggestion and nothing loads here;
     * otherwise the new queue filter is applied at once.
     */
    fun selectFilterIndex(pos: Int) {
        transactionsFilters.setQueueDefinitionId(pos)
        if (transactionsFilters.hasSearchTerm()) {
            filterSuggestion.value = transactionsFilters.getRawSearchTerm()
        } else {
            applyFilters()
        }
    }

    fun requestRefresh() {
        // The refresh event is emitted before the reload starts, so observers react before
        // loadInitial2 runs.
        refreshRequested.value = Unit
        applyFilters()
    }

    private fun applyFilters() {
        val query = transactionsFilters.buildQuery()
        // The refresh indicator turns on only when a filter is active.
        isRefreshing.value = transactionsFilters.hasActiveFilter()
        transactionItemsRepository.loadInitial2(null, query, null, null)
    }

    private fun clearFiltersAndApply() {
        // Clears the stored filters, then rebuilds the query from transactionsFilters.
        filtersStorage.resetFilters()
        applyFilters()
    }

    fun pauseAutoRefresh() {
        shouldReload = false
    }

    fun resumeAutoRefresh() {
        shouldReload = true
        // Resuming also asks the data source for the next page through loadMore.
        transactionItemsRepository.loadMore()
    }

    fun search(searchText: String) {
        // Unlike applyFilters, this leaves isRefreshing as it is.
        val query = transactionsFilters.search(searchText)
        transactionItemsRepository.loadInitial2(null, query, null, null)
    }
}
