/*
 * Base class for list sources that load data in pages and report progress, API failures and
 * retryable errors through LiveData tagged with a LoadType. Subclasses implement loadInitial2 and
 * pass its arguments to saveCurrentState, so that refresh can replay the last request. They count
 * loaded items through replaceItems and appendItems, which keep itemCount up to date. Subclasses
 * fill networkState, fetchState, apiFailureData and errorStateData, and observers read them
 * through the getters.
 */
package com.talsavio.orchestrator.repository

import android.annotation.SuppressLint
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.talsavio.orchestrator.data.model.NetworkState
import com.talsavio.orchestrator.network.result.ApiFailureWithValue
import com.talsavio.orchestrator.network.result.RetryableError
import com.talsavio.orchestrator.network.result.ValueHolder
import com.talsavio.orchestrator.misc.SortOrder
import com.talsavio.orchestrator.presentation.ui.main.robots.status.SortColumn

abstract class PagedDataSource<D> {

    enum class LoadType {
        LOAD_INITIAL_TYPE, LOAD_MORE_TYPE
    }

    protected var searchQuery: String? = null
    protected var sortOrder: String? = null
    private var robotType: SortColumn? = null
    private var scope: SortOrder? = null
    /**
     * Number of items loaded so far. refresh and replaceItems reset it, and appendItems adds to
     * it.
     */
    protected var itemCount: Int = 0

    private val networkState = MutableLiveData<NetworkState>()
    /**
     * Public and mutable, so any holder of the source can post to it as well as postLastRequest.
     */
    val lastRequest = MutableLiveData<Pair<SortColumn?, SortOrder?>>()
    protected val fetchState = MutableLiveData<ValueHolder<LoadType>>()
    protected val apiFailureData = MutableLiveData<ApiFailureWithValue<LoadType>>()
    protected val errorStateData = MutableLiveData<RetryableError<LoadType>>()

    open fun getError(): LiveData<RetryableError<LoadType>> = errorStateData

    open fun getApiFailure(): LiveData<ApiFailureWithValue<LoadType>> = apiFailureData

    @SuppressLint("CheckResult")
    abstract fun loadInitial2(
        searchQuery: String? = null,
        sortOrder: String? = null,
        robotType: SortColumn? = null,
        scope: SortOrder? = null
    )

    /**
     * Both this and updateNetworkState use postValue, so they can run off the main thread. If
     * several posts arrive before the main thread runs, observers may see only the last one.
     */
    protected fun postNetworkState(state: NetworkState) = networkState.postValue(state)

    protected fun updateNetworkState(state: NetworkState) = networkState.postValue(state)

    protected fun postLastRequest(column: SortColumn?, sortOrder: SortOrder?) {
        lastRequest.postValue(Pair(column, sortOrder))
    }

    /** Loads the next page; sources without paging keep this empty. */
    open fun loadMore() {}

    /**
     * Resets the count and reruns loadInitial2 with the arguments saved last. Before any
     * saveCurrentState call, all four arguments are null.
     */
    open fun refresh() {
        itemCount = 0
        loadInitial2(searchQuery, sortOrder, robotType, scope)
    }

    /**
     * Sets the count to the size of the new list. For example, 20 items leave itemCount at 20
     * whatever it held before.
     */
    protected fun replaceItems(items: List<D>) {
        itemCount = 0
        itemCount += items.size
    }

    protected fun saveCurrentState(
        searchQuery: String?, sortOrder: String?, robotType: SortColumn? = null,
        scope: SortOrder? = null
    ) {
        this.searchQuery = searchQuery
        this.sortOrder = sortOrder
        this.robotType = robotType
        this.scope = scope
    }





    /**
     * An empty page leaves the count unchanged. A page of 10 after 20 items gives 30.
     */
    protected fun appendItems(items: List<D>) {
        if (items.isNotEmpty()) {
            itemCount += items.size
        }
    }

    fun getNetworkState() = networkState




    open fun getFetchStateData(): LiveData<ValueHolder<LoadType>> = fetchState
}
