/*
 * Shows a task's comments in a paged list, with pull-to-refresh, an empty state and error
 * handling. onCreate wires up the views, displayers and LiveData observers, then asks
 * TaskCommentsViewModel to load comments for the task and org unit read from the launch intent.
 * Scrolling near the end calls fetchNextData, and swiping calls refresh. Results come back through
 * the view model's LiveData: initial loads replace the adapter data, later pages are appended, and
 * failures either swap the list for an error state or show a dialog and an error footer. The view
 * model's isInitialLoad flag is the shared guard that stops the scroll listener from starting a
 * second fetch.
 */
package com.talsavio.orchestrator.presentation.ui.main.tasks.comments

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.talsavio.analytics.AnalyticsGateway
import com.talsavio.analytics.screen.AnalyticsScreenType
import com.talsavio.analytics.tasks.TaskAnalyticsUserType
import com.talsavio.analytics.tasks.trackScreenWithTaskUserType
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.binding.ToolbarRefreshBinding
import com.talsavio.orchestrator.data.model.NetworkState
import com.talsavio.orchestrator.data.model.response.TaskCommentValue
import com.talsavio.orchestrator.data.model.response.TaskCommentsResponse
import com.talsavio.orchestrator.api.callback.ApiCallback
import com.talsavio.orchestrator.repository.ApiDataResult
import com.talsavio.orchestrator.repository.PagedApiResponse
import com.talsavio.orchestrator.repository.PagedDataSource
import com.talsavio.orchestrator.misc.ListStateView
import com.talsavio.orchestrator.misc.ListSpacingItemDecoration
import com.talsavio.orchestrator.misc.extensions.addContainerViewTreeObserver
import com.talsavio.orchestrator.misc.extensions.findContentView
import com.talsavio.orchestrator.misc.extensions.hide
import com.talsavio.orchestrator.misc.extensions.setEmptyStageImage
import com.talsavio.orchestrator.misc.extensions.show
import com.talsavio.orchestrator.misc.internet.OrchestratorApiErrorRetryDisplayer
import com.talsavio.orchestrator.misc.internet.OrchestratorApiSuccessFailureDialogDisplayer
import com.talsavio.orchestrator.misc.scroll.RecyclerEndlessScrollListener
import com.talsavio.orchestrator.presentation.ui.main.tasks.comments.adapter.TaskCommentAdapter
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Implements ListStateView through the empty and content callbacks below; after an initial load,
 * the list is handed to ListStateView.StateHelper.applyItems with this screen as the target.
 */
class TaskCommentsActivity : AppCompatActivity(), ListStateView<TaskCommentValue> {

    /**
     * NONE skips synchronisation because the binding is only touched on the main thread; its first
     * access is setContentView in onCreate.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) { ToolbarRefreshBinding.inflate(layoutInflater) }

    private val viewModel: TaskCommentsViewModel by viewModel()
    private val analytics: AnalyticsGateway by inject()
    /**
     * Both displayers are assigned in initDisplayers, which must run before observeViewModel reads
     * their observers.
     */
    private lateinit var apiSuccessFailureDialogDisplayer: OrchestratorApiSuccessFailureDialogDisplayer
    private lateinit var apiErrorRetryDisplayer: OrchestratorApiErrorRetryDisplayer<PagedDataSource.LoadType>

    /**
     * The safe cast yields null until setupRecyclerView sets the adapter, so every adapter call
     * below is skipped rather than failing.
     */
    private val adapter get() = binding.recyclerView.adapter as? TaskCommentAdapter

    companion object {
        /**
         * The task id is always written, and a null one reads back as 0; the org unit is written
         * only when non-null, so onCreate can tell absent from zero with hasExtra.
         */
        fun launch(context: Context, taskId: Int?, orgUnitId: Int?, taskAnalyticsUserType: TaskAnalyticsUserType) {
            context.startActivity(
                Intent(
                    context, TaskCommentsActivity::class.java
                ).apply {
                    putExtra("TASK_ID", taskId)
                    putExtra("KEY_TASK_USER_TYPE", taskAnalyticsUserType.label)
                    orgUnitId?.let { putExtra("TASK_ORG_UNIT", it) }
                })
        }
    }

    /**
     * Order matters: initDisplayers must precede observeViewModel, whose observers use the
     * lateinit displayers. setupRecyclerView comes before observing so the adapter exists when
     * data arrives. loadComments runs last, once everything is listening.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        initDisplayers()
        setupToolbar()
        setupRecyclerView()
        setupRefresh()
        observeViewModel()

        val taskId = intent.getIntExtra("TASK_ID", 0)

        // getIntExtra cannot return null, so hasExtra decides whether the org unit was supplied;
        // without it, null is passed on rather than 0.
        val orgUnitId = if (intent.hasExtra("TASK_ORG_UNIT")) {
            intent.getIntExtra("TASK_ORG_UNIT", 0)
        } else {
            null
        }

        viewModel.loadComments(taskId, orgUnitId)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The up arrow enabled in setupToolbar behaves like the back button.
            android.R.id.home -> {
                onBackPressed()
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Tracked on every resume, not only on creation, so returning to the screen counts again;
     * nothing is tracked when the launch had no user type label.
     */
    override fun onResume() {
        super.onResume()
        intent.getStringExtra("KEY_TASK_USER_TYPE")?.run {
            analytics.trackScreenWithTaskUserType(
                AnalyticsScreenType.ACTION_COMMENTS, TaskAnalyticsUserType.fromLabel(this)
            )
        }
    }

    /**
     * The screen has no controls that depend on the list having rows.
     */
    override fun setHasItems(hasItems: Boolean) = Unit

    /**
     * Unlike showLoadErrorState, this shows the sub-header with the empty-list subtitle.
     */
    override fun showEmptyState() {
        binding.recyclerView.hide()
        binding.includeTaskCommentsEmptyState.run {
            emptyStateLayout.show()
            emptyStateSubHeaderTextView.show()
            emptyStateImageView.setEmptyStageImage(R.drawable.ic_comments)
            emptyStateHeaderTextView.text = getString(R.string.task_comments_empty_title)
            emptyStateSubHeaderTextView.text = getString(R.string.task_comments_empty_subtitle)
        }
    }

    override fun showContentState() {
        binding.recyclerView.show()
        binding.includeTaskCommentsEmptyState.emptyStateLayout.hide()
    }

    private fun setupRecyclerView() {
        with(binding.recyclerView) {
            addItemDecoration(
                ListSpacingItemDecoration(resources.getDimensionPixelSize(R.dimen.common_card_space_distance))
            )

            // The same LayoutManager instance is given to the scroll listener and to the
            // RecyclerView, so the listener measures the list it is attached to.
            val layoutManager = LinearLayoutManager(context)
            addOnScrollListener(object : RecyclerEndlessScrollListener(layoutManager) {
                // Reuses the view model's isInitialLoad as the in-flight guard: it is true from
                // the start of an initial or next-page fetch until endInitialLoad after a success,
                // and while it is true no further page is requested.
                override val isLoading: Boolean
                    get() = viewModel.isInitialLoad

                override fun onLoadMore() {
                    viewModel.fetchNextData()
                }
            })

            this.layoutManager = layoutManager

            val adapter = TaskCommentAdapter()
            this@TaskCommentsActivity.addContainerViewTreeObserver(
                binding.containerLayout, R.dimen.common_card_space_max_width, adapter
            )
            setAdapter(adapter)
        }
    }

    private fun initDisplayers() {
        apiSuccessFailureDialogDisplayer = OrchestratorApiSuccessFailureDialogDisplayer(this)
        apiErrorRetryDisplayer = OrchestratorApiErrorRetryDisplayer(this.findContentView(), this)
    }

    private fun setupRefresh() {
        binding.swipeRefreshLayout.setOnRefreshListener {
            viewModel.refresh()
        }
    }

    /**
     * apiStateLiveData, apiFailureWithValues and updateErrorLiveData each get two observers: one
     * from the error/retry displayer and one below that updates this screen.
     */
    private fun observeViewModel() {
        viewModel.networkState.observe(this) {
            adapter?.setNetworkState(it)
        }

        viewModel.apiStateLiveData.observe(this, apiErrorRetryDisplayer.clearObserver)

        viewModel.apiFailureWithValues.observe(this, apiErrorRetryDisplayer.removeObserver)

        viewModel.updateErrorLiveData.observe(this, apiErrorRetryDisplayer.addRetryObserver)
        
        viewModel.apiStateLiveData.observe(this) { success ->
            when (success.value) {
                PagedDataSource.LoadType.LOAD_INITIAL_TYPE -> {
                    // The cast throws unless the repository pairs INITIAL_LOAD with
                    // ApiDataResult and REFRESH with PagedApiResponse.
                    val data = (success as ApiDataResult<TaskCommentsResponse>).tag
                    // Initial results replace the whole adapter list and pick the empty or content
                    // state; endInitialLoad clears the guard so scrolling may load the next page.
                    ListStateView.StateHelper.applyItems(this, data.value)
                    binding.swipeRefreshLayout.isRefreshing = false
                    viewModel.endInitialLoad()
                    adapter?.setData(data.value)
                }
                PagedDataSource.LoadType.LOAD_MORE_TYPE -> {
                    // Later pages are appended; a page with a null value adds nothing but still
                    // stops the spinner and clears the guard.
                    val data = (success as PagedApiResponse<TaskCommentsResponse>).tag
                    binding.swipeRefreshLayout.isRefreshing = false
                    viewModel.endInitialLoad()
                    data.value?.let { adapter?.appendData(it) }
                }

                else -> {}
            }
        }

        viewModel.apiFailureWithValues.observe(this) { failure ->
            binding.swipeRefreshLayout.isRefreshing = false
            // ERROR_OCCURRED replaces the list with the error state, but only for initial loads.
            // Any other failure shows a dialog and an error footer in the adapter.
            when (failure.apiFailureResponse.failureType) {
                // A generic failure is routed by the load type that failed.
                ApiCallback.FailureType.GENERIC_FAILURE -> {
                    handleState(failure.value)
                }

                else -> {
                    // Other failure types keep the current list, show a dialog for the response
                    // and mark the adapter with an error footer.
                    apiSuccessFailureDialogDisplayer.showApiFailure(failure.apiFailureResponse)
                    adapter?.setNetworkState(NetworkState.error())
                }
            }
        }

        // Retryable errors only stop the refresh spinner here; the retry UI comes from the
        // displayer's observer registered above.
        viewModel.updateErrorLiveData.observe(this) {
            binding.swipeRefreshLayout.isRefreshing = false
        }

    }

    /**
     * Called for generic failures: a failed initial load has no list to keep, so it gets the full
     * error state.
     */
    private fun handleState(loadType: PagedDataSource.LoadType) {
        when (loadType) {
            // Failures of other load types leave the current list on screen with an error footer.
            PagedDataSource.LoadType.LOAD_INITIAL_TYPE -> {
                showLoadErrorState()
            }

            else -> adapter?.setNetworkState(NetworkState.error())
        }
    }

    // Empty state with only a header message, shown when loading the comments failed
    private fun showLoadErrorState() {
        binding.recyclerView.hide()
        binding.includeTaskCommentsEmptyState.run {
            emptyStateLayout.show()
            emptyStateSubHeaderTextView.hide()
            emptyStateImageView.setEmptyStageImage(R.drawable.ic_comments)
            emptyStateHeaderTextView.setText(2131821319)
        }
    }

    /**
     * Enables the up arrow with a custom icon; its taps reach onOptionsItemSelected as
     * android.R.id.home.
     */
    private fun setupToolbar() {
        setSupportActionBar(binding.toolbar)
        supportActionBar?.run {
            setDisplayHomeAsUpEnabled(true)
            title = getString(R.string.main_title_comments)
            setHomeAsUpIndicator(R.drawable.ic_back_nav)
        }
    }
}
