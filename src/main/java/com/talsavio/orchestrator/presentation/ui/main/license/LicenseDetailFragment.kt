/*
 * Shows license stats as a list, switching between the list, a progress bar and an empty layout
 * with a permission-denied message. Once the view exists it builds the adapter and the API
 * response displayer, then observes four streams from LicenseViewModel: a loading flag, the detail
 * items, connection dialog commands and a permission-denied flag. Detail items go both to the
 * ListStateView helper and to the adapter, while only the permission-denied flag decides whether
 * the list or the empty layout is visible. Tapping an unattended or non-production stat opens
 * MachineLicenseRuntimeActivity on the matching tab, and screen views are tracked on resume and on
 * hide/show changes.
 */
package com.talsavio.orchestrator.presentation.ui.main.license

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.talsavio.analytics.AnalyticsGateway
import com.talsavio.analytics.screen.AnalyticsScreenType
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.data.model.license.LicenseDetailItem
import com.talsavio.orchestrator.data.model.license.LicenseDetailItem.LicenseStatDetailItem.StatItemClickType
import com.talsavio.orchestrator.databinding.FragmentLicenseBinding
import com.talsavio.orchestrator.misc.ListStateView
import com.talsavio.orchestrator.misc.addFragmentBreadcrumbObserver
import com.talsavio.orchestrator.misc.extensions.findChildCoordinator
import com.talsavio.orchestrator.misc.extensions.hide
import com.talsavio.orchestrator.misc.extensions.setEmptyStageImage
import com.talsavio.orchestrator.misc.extensions.show
import com.talsavio.orchestrator.misc.extensions.trackScreenViewIfVisibleAndOnTop
import com.talsavio.orchestrator.misc.internet.OrchestratorApiResponseDisplayer
import com.talsavio.orchestrator.misc.viewBinding
import com.talsavio.orchestrator.presentation.ui.main.licensedetail.LicenseDetailAdapter
import com.talsavio.orchestrator.presentation.ui.main.license.licenseruntime.MachineLicenseRuntimeActivity
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class LicenseDetailFragment : Fragment(), ListStateView<LicenseDetailItem> {

    private val binding by viewBinding(FragmentLicenseBinding::bind)

    private val viewModel by viewModel<LicenseViewModel>()

    private val analytics: AnalyticsGateway by inject()

    /**
     * Created in setupRecyclerView; being lateinit, reading it before that call throws, and the
     * details observer reads it.
     */
    private lateinit var licenseDetailAdapter: LicenseDetailAdapter

    /**
     * Set only when the fragment has a host activity; the connection-state observer calls into it.
     */
    private lateinit var apiResponseDisplayer: OrchestratorApiResponseDisplayer

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_license, container, false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        addFragmentBreadcrumbObserver(TAG)
    }

    /**
     * Hide/show fragment transactions do not call onResume, so tracking is also triggered here.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        trackScreenViewIfVisibleAndOnTop(analytics, AnalyticsScreenType.LICENSE)
    }

    override fun onResume() {
        super.onResume()
        trackScreenViewIfVisibleAndOnTop(analytics, AnalyticsScreenType.LICENSE)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Order matters: the observers set up last use licenseDetailAdapter and
        // apiResponseDisplayer, which the two calls before them initialize.
        setupRecyclerView()
        initApiResponseDisplayer()
        observeViewModel()
    }

    private fun setupRecyclerView() {
        // The click type of each tapped stat goes to openMachineList.
        licenseDetailAdapter = LicenseDetailAdapter { openMachineList(it) }
        binding.licenseDetailRecyclerView.layoutManager = LinearLayoutManager(binding.licenseDetailRecyclerView.context)
        binding.licenseDetailRecyclerView.adapter = licenseDetailAdapter
    }

    private fun observeViewModel() = with(viewModel) {
        // The Boolean from this stream drives only the progress bar: true shows it, false removes
        // it from layout with GONE.
        getLicensesEmpty().observe(viewLifecycleOwner) { showLoading ->
            binding.progressBar.visibility = if (showLoading) View.VISIBLE else View.GONE
        }

        // Null emissions are ignored, so the previous list stays on screen; a non-null list goes
        // to the state helper first, then to the adapter.
        getLicenseDetails().observe(viewLifecycleOwner) { details ->
            details?.let {
                showLicenseDetails(it)
                licenseDetailAdapter.setLicenseDetails(it)
            }
        }

        // Each non-null dialog config is handed to the displayer, so initApiResponseDisplayer must
        // have run before this fires.
        getConnectionState().observe(viewLifecycleOwner) { dialogConfig ->
            dialogConfig?.let(apiResponseDisplayer::handleCommand)
        }

        // A non-null flag switches to the permission-denied layout when true and back to the list
        // when false.
        getPermissionDenied().observe(viewLifecycleOwner) {
            it?.let(::updateEmptyState)
        }
    }

    private fun initApiResponseDisplayer() {
        // With no host activity the displayer is not created and the field stays uninitialized.
        activity?.let {
            apiResponseDisplayer =
                OrchestratorApiResponseDisplayer(
                    view = it.findChildCoordinator(),
                    activity = it,
                    lifecycle = viewLifecycleOwner.lifecycle,
                    retryAction = viewModel.getRetryAction()
                )
        }
    }

    private fun openMachineList(type: StatItemClickType) {
        // Only UNATTENDED and NON_PRODUCTION map to a tab key; any other click type gives null and
        // nothing opens.
        val tabKey = when (type) {
            StatItemClickType.UNATTENDED -> "INTENT_KEY_UNATTENDED_MACHINES"
            StatItemClickType.NON_PRODUCTION -> "INTENT_KEY_NON_PRODUCTION_MACHINES"
            else -> null
        }

        if (tabKey != null) {
            activity?.let {
                MachineLicenseRuntimeActivity.launch(it, tabKey)
            }
        }
    }

    override fun setHasItems(hasItems: Boolean) {
        ListStateView.StateHelper.onHasItemsChanged(this, hasItems)
    }

    private fun showLicenseDetails(items: List<LicenseDetailItem>) {
        ListStateView.StateHelper.applyItems(this, items)
    }

    override fun showEmptyState() {
        // The empty state is driven by updateEmptyState
    }

    private fun updateEmptyState(isEmptyState: Boolean) {
        if (isEmptyState) {
            showPermissionDeniedState()
        } else {
            showContentState()
        }
    }

    override fun showContentState() {
        binding.licenseDetailRecyclerView.show()
        binding.includedLicenseEmptyState.emptyStateLayout.hide()
    }

    /**
     * The subheader hidden here stays hidden after showContentState, which only toggles the list
     * and the outer empty layout.
     */
    private fun showPermissionDeniedState() {
        binding.licenseDetailRecyclerView.hide()

        binding.includedLicenseEmptyState.run {
            emptyStateLayout.show()
            emptyStateSubHeaderTextView.hide()
            emptyStateHeaderTextView.apply {
                setText(R.string.licence_details_permission_denied_message)
            }
            emptyStateImageView.setEmptyStageImage(R.drawable.empty_robot)
        }
    }

    companion object {
        /**
         * Tag passed to addFragmentBreadcrumbObserver in onCreate.
         */
        private const val TAG = "LicenseFragment"
    }
}
