/*
 * Shows a dialog for browsing a folder tree page by page, searching folders and choosing one, with
 * the view model holding the data and this fragment only rendering it. `onViewCreated` builds the
 * displayers, views and listeners, subscribes to the view model's LiveData and then asks for the
 * first listing with `navigateToParent`. Navigation pages arrive through `handleNavigationResult`
 * into the folder list, and search pages arrive through `handleFolderListResult` into the search
 * list. Whichever set of views is visible decides the mode: `displayError` and
 * `ensureNavigationShown` check whether the folder list is visible. The adapters are read back
 * from their RecyclerViews rather than stored, and the chosen folder is passed on to
 * `folderSelectionListener`.
 */
package com.talsavio.orchestrator.presentation.ui.main.folder

import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.talsavio.analytics.AnalyticsGateway
import com.talsavio.analytics.screen.AnalyticsScreenType
import com.talsavio.analytics.screen.trackScreenEvent
import com.talsavio.analytics.search.ScreenType
import com.talsavio.analytics.search.trackSearchEvent
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.data.model.NetworkState
import com.talsavio.orchestrator.data.model.response.FolderNavigationResponse
import com.talsavio.orchestrator.data.model.response.FoldersResponse
import com.talsavio.orchestrator.network.result.ApiFailureWithValue
import com.talsavio.orchestrator.network.result.ValueHolder
import com.talsavio.orchestrator.network.result.TaggedValue
import com.talsavio.orchestrator.repository.PagedDataSource.LoadType
import com.talsavio.orchestrator.databinding.FragmentFolderNavigationBinding
import com.talsavio.orchestrator.misc.ProgressDialogHelper
import com.talsavio.orchestrator.misc.SearchTextWatcher
import com.talsavio.orchestrator.misc.addFragmentBreadcrumbObserver
import com.talsavio.orchestrator.misc.extensions.isNotNullOrEmpty
import com.talsavio.orchestrator.misc.extensions.configureWindow
import com.talsavio.orchestrator.misc.extensions.addRecyclerViewTreeObserver
import com.talsavio.orchestrator.misc.extensions.findContentView
import com.talsavio.orchestrator.misc.extensions.hide
import com.talsavio.orchestrator.misc.extensions.invisible
import com.talsavio.orchestrator.misc.extensions.addOnTextChangedListener
import com.talsavio.orchestrator.misc.extensions.show
import com.talsavio.orchestrator.misc.internet.OrchestratorApiErrorRetryDisplayer
import com.talsavio.orchestrator.misc.internet.OrchestratorApiResponseDisplayer
import com.talsavio.orchestrator.misc.internet.OrchestratorApiSuccessFailureDialogDisplayer
import com.talsavio.orchestrator.misc.scroll.RecyclerEndlessScrollListener
import com.talsavio.orchestrator.misc.viewBinding
import com.talsavio.orchestrator.presentation.ui.main.FolderSelectionListener
import com.talsavio.orchestrator.presentation.ui.main.folders.BreadcrumbAdapter
import com.talsavio.orchestrator.presentation.ui.main.folders.FolderItem
import com.talsavio.orchestrator.presentation.ui.main.folders.FolderSearchAdapter
import com.talsavio.orchestrator.presentation.ui.main.folders.FolderSelectAdapter
import com.talsavio.orchestrator.presentation.ui.main.folders.FoldersBreadcrumb
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Acts as the click listener for the dialog's four buttons and for breadcrumb taps. It holds no
 * folder data of its own; everything comes from the view model's LiveData.
 */
class FolderNavigationDialogFragment : DialogFragment(), View.OnClickListener,
    BreadcrumbAdapter.BreadcrumbItemClickListener {

    /**
     * The three displayers are `lateinit` and are created in `setupDisplayers`, which has to run
     * before `observeViewModel` because the observers read them.
     */
    private lateinit var apiSuccessFailureDialogDisplayer: OrchestratorApiSuccessFailureDialogDisplayer
    private lateinit var apiErrorRetryDisplayer: OrchestratorApiErrorRetryDisplayer<LoadType>
    private lateinit var apiResponseDisplayer: OrchestratorApiResponseDisplayer
    private val binding: FragmentFolderNavigationBinding by viewBinding(FragmentFolderNavigationBinding::bind)
    private val folderViewModel: FolderNavigationViewModel by viewModel()
    private val analyticsGateway: AnalyticsGateway by inject()
    private val progressDialogHelper = ProgressDialogHelper()
    private var alertDialog: AlertDialog? = null
    /**
     * Set by the host. It gets `onFolderSelected` when the view model publishes a selected folder,
     * and `onReset` when the dialog is dismissed.
     */
    var folderSelectionListener: FolderSelectionListener? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?,
    ): View {
        return inflater.inflate(R.layout.fragment_folder_navigation, container, false)
    }

    /**
     * `configureWindow` runs before `super.onStart()` because `DialogFragment` shows its dialog in
     * `onStart`, so the window's background, animation and input mode are in place before it first
     * appears.
     */
    override fun onStart() {
        configureWindow()
        super.onStart()
    }

    /**
     * The order of these steps matters. The adapters and displayers must exist before the
     * observers can use them, and the first `navigateToParent` load comes last so its result has
     * somewhere to go.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupDisplayers()
        setupViews()
        setupClickListeners()
        observeViewModel()
        setupMessageSwitcher()
        setupSearch()
        setupRefresh()
        folderViewModel.navigateToParent()
    }

    /**
     * This returns quietly when the fragment has no dialog or the dialog has no window yet.
     * `SOFT_INPUT_ADJUST_RESIZE` lets the window shrink when the keyboard opens, so the search
     * field and lists stay reachable.
     */
    private fun configureWindow() {
        val currentDialog = dialog ?: return
        val window = currentDialog.window ?: return
        val resources = resources
        window.configureWindow(
            resources = resources,
            backgroundResId = R.drawable.dialog_window_background
        )
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        window.setWindowAnimations(R.style.DialogAnimation)
    }

    /**
     * The retry displayer is bound to this fragment's root view, while the response displayer uses
     * the activity's content view and the view model's `retryAction`. Both are tied to the view
     * lifecycle.
     */
    private fun setupDisplayers() {
        val activity = getActivity() ?: return
        apiSuccessFailureDialogDisplayer =
            OrchestratorApiSuccessFailureDialogDisplayer(activity)

        view?.let { container ->
            apiErrorRetryDisplayer =
                OrchestratorApiErrorRetryDisplayer(container, activity, viewLifecycleOwner.lifecycle)
        }
        apiResponseDisplayer = OrchestratorApiResponseDisplayer(
            activity.findContentView(),
            activity,
            viewLifecycleOwner.lifecycle,
            folderViewModel.retryAction
        )
    }

    private fun setupViews() {
        setupBreadcrumbs()
        setupFolderList()
        setupFolderSearch()
    }

    /**
     * The breadcrumb row scrolls horizontally. The adapter is not kept in a field; the
     * `breadcrumbAdapter` getter reads it back from the RecyclerView.
     */
    private fun setupBreadcrumbs() {
        binding.includeFolderBreadcrumbs.breadCrumbRecyclerView.layoutManager =
            LinearLayoutManager(
                binding.includeFolderBreadcrumbs.breadCrumbRecyclerView.context,
                LinearLayoutManager.HORIZONTAL,
                false
            )
        val breadcrumbAdapter = BreadcrumbAdapter(this)
        binding.includeFolderBreadcrumbs.breadCrumbRecyclerView.adapter = breadcrumbAdapter
    }

    private fun setupFolderList() {
        val layoutManager = LinearLayoutManager(binding.folderListRecyclerView.context)
        binding.folderListRecyclerView.layoutManager = layoutManager
        // The view model's `isNavigationEnabled` serves as the listener's loading flag, so while
        // it is true no further `onLoadMore` is triggered. Each page handler calls
        // `disableNavigation`, which allows the next page to be requested when the user scrolls
        // near the end.
        binding.folderListRecyclerView.addOnScrollListener(object :
            RecyclerEndlessScrollListener(layoutManager) {
            override val isLoading: Boolean get() {
                return folderViewModel.isNavigationEnabled
            }

            override fun onLoadMore() {
                folderViewModel.enableNavigationAndRefresh()
            }
        })
        val folderSelectAdapter: FolderSelectAdapter =
            FolderSelectAdapter { folderPagedItem ->
                folderViewModel.onFolderItemClicked(folderPagedItem)
            }
        // The divider margin and the adapter are handed to the tree-observer helper before the
        // adapter is attached to the list.
        addRecyclerViewTreeObserver(
            binding.folderListRecyclerView,
            R.dimen.list_item_divider_margin,
            folderSelectAdapter
        )
        binding.folderListRecyclerView.adapter = folderSelectAdapter
    }

    private fun setupFolderSearch() {
        val layoutManager = LinearLayoutManager(binding.folderSearchRecyclerView.context)
        binding.folderSearchRecyclerView.layoutManager = layoutManager
        // A tapped search result is passed on as its underlying `folderPagedItem`, not as the
        // `FolderItem` wrapper.
        val folderSearchAdapter = FolderSearchAdapter { folderItem ->
            folderViewModel.onSearchResultClicked(folderItem.folderPagedItem)
        }
        binding.folderSearchRecyclerView.adapter = folderSearchAdapter
        // The search list reuses the same `isNavigationEnabled` flag as its loading guard, so the
        // two lists share one in-flight flag. Here the next page comes from
        // `enableSearchAndRefresh`.
        binding.folderSearchRecyclerView.addOnScrollListener(
            object : RecyclerEndlessScrollListener(
                layoutManager
            ) {
                override val isLoading: Boolean get() {
                    return folderViewModel.isNavigationEnabled
                }

                override fun onLoadMore() {
                    folderViewModel.enableSearchAndRefresh()
                }
            }
        )
    }

    private fun setupClickListeners() {
        binding.closeImageView.setOnClickListener(this)
        binding.includeFolderBreadcrumbs.arrowBackImageView.setOnClickListener(this)
        binding.switchFolderButton.setOnClickListener(this)
        binding.clearButtonTextView.setOnClickListener(this)
    }

    private fun observeViewModel() {
        val lifecycleOwner = viewLifecycleOwner
        // Connection-state commands go straight to the response displayer. This one observer is
        // bound to the fragment rather than to `viewLifecycleOwner`.
        folderViewModel.connectionState.observe(this) { apiResponseDisplayer.handleCommand(it) }
        // The retry displayer subscribes to the paging result, state and data streams to add,
        // remove and clear its retry UI. More observers on these same streams follow further down.
        folderViewModel.navigationPagingResult.observe(
            lifecycleOwner,
            apiErrorRetryDisplayer.addRetryObserver
        )
        folderViewModel.navigationPagingState.observe(
            lifecycleOwner,
            apiErrorRetryDisplayer.removeObserver
        )
        folderViewModel.navigationPagingData.observe(
            lifecycleOwner,
            apiErrorRetryDisplayer.clearObserver
        )
        folderViewModel.searchPagingData.observe(
            lifecycleOwner,
            apiErrorRetryDisplayer.clearObserver
        )
        // After each breadcrumb update the row scrolls to the last entry, so the current folder's
        // crumb stays in view.
        folderViewModel.breadcrumbItems.observe(
            lifecycleOwner,
            { mutableList -> breadcrumbAdapter?.setBreadcrumbs(mutableList)
            binding.includeFolderBreadcrumbs.breadCrumbRecyclerView.scrollToPosition(mutableList.size - 1)})
        folderViewModel.folderNameState.observe(
            lifecycleOwner,
            { state: FolderButtonState -> updateSwitchButton(state) }
        )
        folderViewModel.selectedFolder.observe(
            lifecycleOwner,
            { item -> folderSelectionListener?.onFolderSelected(item) })
        // Null names are ignored. Example: if the name equals `folder_select_root_folder`, the
        // header shows `switch_folder_title`; a name such as "Reports" is shown as it is.
        folderViewModel.currentFolderName.observe(lifecycleOwner, { s: String? ->
            if (s != null) {
                // The root folder is shown with the switch folder title
                binding.messageSwitcher.setText(if (s == getString(R.string.folder_select_root_folder)) getString(
                    R.string.switch_folder_title
                ) else s)
            }
        })
        folderViewModel.loadingState.observe(lifecycleOwner, { loading ->
            loading?.let { updateProgress(it) }
        })
        folderViewModel.errorMessage.observe(lifecycleOwner, { error ->
            error?.let { showErrorAlert(it) }
        })
        // A failed page stops the spinners and puts an error row in the list that is currently
        // visible; see `displayError`.
        folderViewModel.navigationPagingState.observe(
            lifecycleOwner,
            { displayError(it) })
        // Any paging result ends the navigation pull-to-refresh spinner.
        folderViewModel.navigationPagingResult.observe(
            lifecycleOwner, { binding.folderNavigationSwipeRefreshLayout.isRefreshing = false })
        folderViewModel.navigationPagingData.observe(
            lifecycleOwner, { handleNavigationResult(it) })
        folderViewModel.searchPagingData.observe(
            lifecycleOwner, { handleFolderListResult(it) })
    }

    private fun setupMessageSwitcher() {
        // Every view the switcher creates is a `TextView` styled with `R.style.Zeta` and
        // ellipsized at the end, so long folder names stay on one line.
        binding.messageSwitcher.setFactory {
            TextView(
                ContextThemeWrapper(
                    binding.messageSwitcher.context,
                    R.style.Zeta
                )
            ).apply {
                ellipsize = TextUtils.TruncateAt.END
            }
        }

        val fadeInAnim = AnimationUtils.loadAnimation(binding.messageSwitcher.context, R.anim.fade_in)
        fadeInAnim.duration = 250

        binding.messageSwitcher.setInAnimation(fadeInAnim)

        // `setCurrentText` sets the first title without playing the fade-in, so only later title
        // changes animate.
        binding.messageSwitcher.setCurrentText(
            getString(R.string.switch_folder_title)
        )
    }

    /**
     * Two listeners watch the same field. The first shows the clear button for non-blank text, and
     * otherwise hides it and goes back to navigation. The second, a `SearchTextWatcher`, starts a
     * search only for non-blank terms. For example, "  " trims to empty: the clear button hides,
     * the folder list returns, and no search is sent.
     */
    private fun setupSearch() {
        val editText = binding.searchEditText
        editText.addOnTextChangedListener { searchTerm: String ->
            if (searchTerm.trim().isNotEmpty()) {
                binding.clearButtonTextView.show()
            } else {
                binding.clearButtonTextView.hide()
                ensureNavigationShown()
            }
        }
        editText.addTextChangedListener(object : SearchTextWatcher(editText) {
            override fun onSearchTextChanged(searchTerm: String) {
                if (searchTerm.trim().isNotEmpty()) {
                    performSearch(searchTerm, true)
                }
            }
        })
    }

    /**
     * The navigation list refreshes the current folder. The search list repeats the search with
     * the field's current text, which may be null.
     */
    private fun setupRefresh() {
        binding.folderNavigationSwipeRefreshLayout.setOnRefreshListener { folderViewModel.reloadCurrent() }
        binding.folderSearchSwipeRefreshLayout.setOnRefreshListener {
            folderViewModel.searchFolders(binding.searchEditText.text?.toString())
        }
    }

    /**
     * This only acts when the folder list is hidden, so calling it while already browsing changes
     * nothing. It restores the header to the current folder name, or to the switch title when at
     * the root.
     */
    private fun ensureNavigationShown() {
        if (binding.folderListRecyclerView.visibility != View.VISIBLE) {
            showNavigationViews()
            hideSearchViews()
            (folderViewModel.currentFolderName.value as String?)?.let {
                binding.messageSwitcher.setText(if (it == getString(R.string.folder_select_root_folder)) getString(
                    R.string.switch_folder_title
                ) else it)
            }
        }
    }

    private fun showNavigationViews() {
        binding.folderListRecyclerView.show()
        binding.includeFolderBreadcrumbs.breadcrumbLayout.show()
        binding.switchFolderButton.show()
        binding.folderNavigationSwipeRefreshLayout.show()
    }

    /**
     * The visibility guard means the header is reset to the switch title only when leaving
     * navigation mode, not on every search result.
     */
    private fun hideNavigationViews() {
        if (binding.folderListRecyclerView.visibility == View.VISIBLE) {
            binding.folderListRecyclerView.hide()
            binding.includeFolderBreadcrumbs.breadcrumbLayout.hide()
            binding.switchFolderButton.hide()
            binding.folderNavigationSwipeRefreshLayout.hide()
            binding.messageSwitcher.setText(getString(R.string.switch_folder_title))
        }
    }

    /**
     * Each part is hidden only if it is currently visible. This clears both the search list and
     * any empty-state panel left by a search with no results.
     */
    private fun hideSearchViews() {
        if (binding.folderSearchRecyclerView.visibility == View.VISIBLE) {
            binding.folderSearchRecyclerView.hide()
            binding.folderSearchSwipeRefreshLayout.hide()
        }
        if (binding.includeFolderEmptyState.emptyStateLayout.visibility == View.VISIBLE) {
            binding.includeFolderEmptyState.emptyStateLayout.hide()
        }
    }

    /**
     * Example: with `folderName` "Reports" the button reads `folder_select_switch_to_dropdown`
     * filled with "Reports". With a null or empty name it falls back to `switch_folder_title`. The
     * enabled flag is copied from the state either way.
     */
    private fun updateSwitchButton(folderButtonState: FolderButtonState) {
        binding.switchFolderButton.isEnabled = folderButtonState.isEnabled
        val buttonText = if (isNotNullOrEmpty(folderButtonState.folderName)) {
            getString(R.string.folder_select_switch_to_dropdown, folderButtonState.folderName)
        } else {
            getString(R.string.switch_folder_title)
        }
        binding.switchFolderButton.text = buttonText
    }

    /**
     * This does nothing when the fragment is detached from its activity. A false value dismisses
     * whatever progress dialog the helper is showing.
     */
    private fun updateProgress(show: Boolean) {
        val activity = getActivity() ?: return

        if (show) {
            progressDialogHelper.showProgress(activity)
        } else {
            progressDialogHelper.dismissProgress()
        }
    }

    /**
     * Each error builds and shows a new dialog. The message is wrapped in
     * `folder_select_navigation_error_message`, and the OK button has no action beyond closing the
     * dialog.
     */
    private fun showErrorAlert(message: String) {
        val activity = getActivity() ?: return
        // The dialog is kept in a field so the reference can be dropped in onDestroyView.
        alertDialog = AlertDialog.Builder(activity).apply {
            setTitle(R.string.Error)
            setMessage(getString(R.string.folder_select_navigation_error_message, message))
            setPositiveButton(R.string.OK, null)
        }.create()

        alertDialog?.show()
    }

    /**
     * Breadcrumb taps and the back arrow both go through `navigateToBreadcrumb`.
     */
    override fun onBreadcrumbClick(breadCrumb: FoldersBreadcrumb) {
        folderViewModel.navigateToBreadcrumb(breadCrumb)
    }

    /**
     * The `LoadType` decides the path. An initial load replaces the search results and stops the
     * search spinner; a load-more appends to them. Both call `disableNavigation` so the scroll
     * listener can ask for the next page. A null `pagedItems` leaves the list as it is, and other
     * load types are ignored.
     */
    private fun handleFolderListResult(response: ValueHolder<LoadType>) {
        when (response.value) {
            LoadType.LOAD_INITIAL_TYPE -> {
                // The response is cast to `TaggedValue`, and its tag carries the `FoldersResponse`
                // for this page.
                val result =
                    (response as TaggedValue<FoldersResponse, *>).tag
                folderViewModel.disableNavigation()
                binding.folderSearchSwipeRefreshLayout.isRefreshing = false
                result.pagedItems?.let {
                    showFolderList(
                        mapToItems(it, folderViewModel.isSupported())
                    )
                }
            }

            LoadType.LOAD_MORE_TYPE -> {
                val result =
                    (response as TaggedValue<FoldersResponse, *>).tag
                folderViewModel.disableNavigation()

                result.pagedItems?.let {
                    val items: List<FolderItem> = mapToItems(
                        it,
                        folderViewModel.isSupported()
                    )
                    searchAdapter?.appendData(items)
                }
            }

            else -> {}
        }
    }

    /**
     * Any initial search result switches the dialog into search mode by hiding the navigation
     * views. An empty result shows the empty-state panel instead of the search list, but the
     * adapter still receives the empty list.
     */
    private fun showFolderList(items: List<FolderItem>) {
        hideNavigationViews();
        if (items.isNotEmpty()) {
            showSearchViews()
            hideEmptyState()
        } else {
            showEmptyState()
        }
        searchAdapter?.setData(items)
    }

    /**
     * This mirrors `handleFolderListResult` for browsing. An initial page clears any empty state
     * left from searching, returns to navigation mode, hands the whole response to the view model,
     * and then replaces the folder list with the children page. Later pages are appended.
     */
    private fun handleNavigationResult(response: ValueHolder<LoadType>) {
        when (response.value) {
            LoadType.LOAD_INITIAL_TYPE -> {
                val folderNavigationResponse =
                    (response as TaggedValue<FolderNavigationResponse, *>).tag
                folderViewModel.disableNavigation()
                binding.folderNavigationSwipeRefreshLayout.isRefreshing = false

                hideEmptyState()
                ensureNavigationShown()
                // The full response goes to the view model before the children are shown.
                // Breadcrumbs, the folder name and the button state reach this fragment only
                // through the view model's LiveData.
                folderViewModel.onFolderNavigationLoaded(folderNavigationResponse)

                folderNavigationResponse.childrenPage?.let { childrenPage ->
                    val items =
                        mapToItems(
                            childrenPage, folderViewModel.isSupported()
                        )
                    folderListAdapter?.setData(items)
                }
            }

            LoadType.LOAD_MORE_TYPE -> {
                val navigationResponse =
                    (response as TaggedValue<FolderNavigationResponse, *>).tag
                folderViewModel.disableNavigation()
                navigationResponse.childrenPage?.let { childrenPage ->
                    val items =
                        mapToItems(
                            childrenPage, folderViewModel.isSupported()
                        )
                    folderListAdapter?.appendData(items)
                }
            }

            else -> {}
        }
    }

    private fun hideEmptyState() {
        binding.includeFolderEmptyState.emptyStateLayout.hide()
    }

    /**
     * The header always shows `dashboard_no_data`; nothing else on the panel is changed here.
     */
    private fun showEmptyState() {
        binding.includeFolderEmptyState.emptyStateLayout.show()
        binding.includeFolderEmptyState.emptyStateHeaderTextView.setText(getString(R.string.dashboard_no_data))
    }

    /**
     * Both spinners are stopped because the failure may come from either list. The error row goes
     * to the folder list if it is visible and otherwise to the search list.
     */
    private fun displayError(apiFailureResponse: ApiFailureWithValue<LoadType>) {
        binding.folderNavigationSwipeRefreshLayout.isRefreshing = false
        binding.folderSearchSwipeRefreshLayout.isRefreshing = false
        apiSuccessFailureDialogDisplayer.showApiFailure(apiFailureResponse.apiFailureResponse)
        if (binding.folderListRecyclerView.visibility == View.VISIBLE) {
            folderListAdapter?.setNetworkState(NetworkState.error())
        } else {
            searchAdapter?.setNetworkState(NetworkState.error())
        }
    }

    private fun showSearchViews() {
        if (binding.folderSearchRecyclerView.visibility != View.VISIBLE) {
            binding.folderSearchRecyclerView.show()
            binding.folderSearchSwipeRefreshLayout.show()
        }
    }

    /**
     * Views are matched by id, so a null view matches none of the branches.
     */
    override fun onClick(view: View?) {
        val viewId = view?.id
        if (viewId == binding.clearButtonTextView.id) {
            // Clearing the text fires the text-changed listener, which hides the clear button and
            // brings back navigation. The button is then made invisible here as well.
            binding.searchEditText.text.clear()
            view?.invisible()
        } else if (viewId == binding.includeFolderBreadcrumbs.arrowBackImageView.id) {
            // This goes to the parent's crumb, the second-to-last entry. Example: crumbs [Root, A,
            // B] drop to [Root, A] and navigate to A. With only [Root], the list after dropping is
            // empty and nothing happens.
            folderViewModel.breadcrumbItems.value?.dropLast(1)?.lastOrNull()?.let { folderViewModel.navigateToBreadcrumb(it) }
        } else if (viewId == binding.switchFolderButton.id) {
            folderViewModel.navigateToSelectedFolder()
        } else if (viewId == binding.closeImageView.id) {
            dismiss()
        }
    }

    /**
     * Every call site here passes `fromUser` as true, and each search sent is recorded as a
     * `SWITCH_FOLDER` search event.
     */
    private fun performSearch(text: String, fromUser: Boolean) {
        folderViewModel.search(text)
        analyticsGateway.trackSearchEvent(ScreenType.SWITCH_FOLDER, fromUser)
    }

    /**
     * A screen event is recorded on every resume, not just the first.
     */
    override fun onResume() {
        super.onResume()
        analyticsGateway.trackScreenEvent(AnalyticsScreenType.SWITCH_FOLDER)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        addFragmentBreadcrumbObserver("FolderNavigationDialogFragment")
    }

    /**
     * The host's `onReset` runs whenever the dialog is dismissed, whether by the close button or
     * any other way.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        folderSelectionListener?.onReset()
    }

    override fun onDestroyView() {
        // Closes any progress dialog and alert dialog before the superclass call.
        progressDialogHelper.dismissProgress()
        alertDialog?.dismiss()
        alertDialog = null
        super.onDestroyView()
    }

    /**
     * These getters read the adapters through `binding`, so they are only meaningful while the
     * view exists. They return null if a RecyclerView holds a different adapter type.
     */
    private val breadcrumbAdapter: BreadcrumbAdapter?
        get() = binding.includeFolderBreadcrumbs.breadCrumbRecyclerView.adapter as? BreadcrumbAdapter

    private val searchAdapter: FolderSearchAdapter?
        get() = binding.folderSearchRecyclerView.adapter as? FolderSearchAdapter

    private val folderListAdapter: FolderSelectAdapter?
        get() = binding.folderListRecyclerView.adapter as? FolderSelectAdapter
}
