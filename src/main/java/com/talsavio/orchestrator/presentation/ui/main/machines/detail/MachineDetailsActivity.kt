/*
 * Shows one machine's details as a list and lets the user switch the machine on or off, view its
 * robots or open its logs. The launch extras give the ID and name, and on the licensed route they
 * also give the machine type, the active flag and the list position. readIntentExtras hands the ID
 * to the view model, whose LiveData streams then drive the rest of the screen. A machine-detail
 * result goes either through loadResponse with the licensed extras or straight to applyResponse.
 * Turning the status switch off asks for confirmation first; either change calls setFavorite and
 * reports the position and active state back through setResult, and a failed toggle flips the
 * state back.
 */
package com.talsavio.orchestrator.presentation.ui.main.machines.detail

import com.talsavio.orchestrator.misc.extensions.show
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.talsavio.analytics.AnalyticsGateway
import com.talsavio.analytics.license.LicenseMachineType
import com.talsavio.analytics.license.trackAnalyticsLicenseEvent
import com.talsavio.analytics.screen.AnalyticsScreenType
import com.talsavio.analytics.screen.trackScreenEvent
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.binding.LinearProgressListBinding
import com.talsavio.orchestrator.data.model.DetailItem
import com.talsavio.orchestrator.data.model.MachineLicenseRuntimeValue
import com.talsavio.orchestrator.data.model.response.MachinesResponse
import com.talsavio.orchestrator.api.callback.ApiCallback.FailureType.ACCESS_DENIED_FAILURE
import com.talsavio.orchestrator.api.callback.ApiCallback.FailureType.AUTHORIZATION_EXPIRED_FAILURE
import com.talsavio.orchestrator.network.result.ApiFailureWithValue
import com.talsavio.orchestrator.network.result.ValueHolder
import com.talsavio.orchestrator.repository.FavoriteSyncStore.FavoriteActionType
import com.talsavio.orchestrator.repository.FavoriteSyncStore.FavoriteActionType.MACHINE_DETAIL_TYPE
import com.talsavio.orchestrator.repository.FavoriteSyncStore.FavoriteActionType.TOGGLE_TYPE
import com.talsavio.orchestrator.repository.MachinesApiResult
import com.talsavio.orchestrator.misc.createSlideCompatOptions
import com.talsavio.orchestrator.misc.extensions.exitActivityWithSlidingAnimation
import com.talsavio.orchestrator.misc.extensions.findContentView
import com.talsavio.orchestrator.misc.extensions.getStringExtraOrEmpty
import com.talsavio.orchestrator.misc.extensions.hide
import com.talsavio.orchestrator.misc.internet.OrchestratorApiErrorRetryDisplayer
import com.talsavio.orchestrator.misc.internet.OrchestratorApiSuccessFailureDialogDisplayer
import com.talsavio.orchestrator.presentation.ui.main.MainActivity
import com.talsavio.orchestrator.presentation.ui.main.detail.DetailAdapter
import com.talsavio.orchestrator.presentation.ui.main.detail.DetailAdapter.ItemCheckedListener
import com.talsavio.orchestrator.presentation.ui.main.detail.DetailAdapter.ItemClickListener
import com.talsavio.orchestrator.presentation.ui.main.logs.LogsActivity
import com.talsavio.orchestrator.presentation.ui.main.machines.detail.DetailInfoType.STATUS
import com.talsavio.orchestrator.presentation.ui.main.machines.detail.DetailInfoType.VIEW_LOGS
import com.talsavio.orchestrator.presentation.ui.main.machines.detail.DetailInfoType.VIEW_ROBOTS
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import kotlin.LazyThreadSafetyMode.NONE

class MachineDetailsActivity : AppCompatActivity() {

    /**
     * Builds the launch intents. The keys below are also read by readIntentExtras and reused by
     * setResultForCaller, so the result intent carries the same position and active keys.
     */
    companion object IntentLauncher {

        private const val INTENT_KEY_MACHINE_NAME = "INTENT_KEY_MACHINE_NAME"
        private const val INTENT_KEY_MACHINE_ID = "INTENT_KEY_MACHINE_ID"
        private const val INTENT_KEY_MACHINE_ITEM_POSITION = "INTENT_KEY_MACHINE_ITEM_POSITION"
        private const val INTENT_KEY_MACHINE_ACTIVE = "INTENT_KEY_MACHINE_ACTIVE"
        private const val INTENT_KEY_MACHINE_SOURCE = "INTENT_KEY_MACHINE_SOURCE"
        private const val INTENT_KEY_RUNTIME_MACHINES_ACTIVITY = "INTENT_KEY_RUNTIME_MACHINES_ACTIVITY"

        /**
         * Marker value for the source extra; handleMachines takes the licensed path only when the
         * extra matches it.
         */
        private const val MACHINE_SOURCE_LICENSE = "MACHINE_SOURCE_LICENSE"

        /**
         * Starts the screen with no source, active or position extra, so the machine response goes
         * to applyResponse and the position read later falls back to -1. The ID is stored as a
         * string.
         */
        fun start(context: Context, machineId: Int?, machineName: String?) {
            val intent = Intent(context, MachineDetailsActivity::class.java)
            intent.putExtra(INTENT_KEY_MACHINE_NAME, machineName)
            intent.putExtra(INTENT_KEY_MACHINE_ID, machineId.toString())

            context.startActivity(intent, createSlideCompatOptions(context).toBundle())

        }

        /**
         * Builds an intent for the licensed route but does not start it. The source marker,
         * machine type, enabled flag and list position all feed loadLicensedMachines and the
         * result sent back.
         */
        fun createLicensedIntent(context: Context,
                                 itemPosition: Int,
                                 machineType: String,
                                 machineLicenseRuntimeValue: MachineLicenseRuntimeValue): Intent {
            val intent = Intent(context, MachineDetailsActivity::class.java)
            intent.putExtra(INTENT_KEY_MACHINE_SOURCE, MACHINE_SOURCE_LICENSE)
            intent.putExtra(INTENT_KEY_RUNTIME_MACHINES_ACTIVITY, machineType)
            intent.putExtra(INTENT_KEY_MACHINE_NAME, machineLicenseRuntimeValue.machineName)
            intent.putExtra(INTENT_KEY_MACHINE_ID, machineLicenseRuntimeValue.machineId?.toString())
            intent.putExtra(INTENT_KEY_MACHINE_ACTIVE, machineLicenseRuntimeValue.enabled)
            intent.putExtra(INTENT_KEY_MACHINE_ITEM_POSITION, itemPosition)

            return intent
        }

    }

    private lateinit var apiErrorRetryDisplayer: OrchestratorApiErrorRetryDisplayer<FavoriteActionType>
    private lateinit var apiSuccessFailureDialogDisplayer: OrchestratorApiSuccessFailureDialogDisplayer
    /**
     * machineName fills the disable confirmation message; machinePosition is echoed back in the
     * result so the caller can find its row.
     */
    private var machineName: String? = null
    private var machinePosition: Int? = null

    /**
     * Inflated on first access in onCreate. The NONE mode adds no locking, which relies on every
     * access coming from the main thread, as in the lifecycle and observer code here.
     */
    private val binding: LinearProgressListBinding by lazy(NONE) {
        LinearProgressListBinding.inflate(layoutInflater)
    }

    private val viewModel: MachineDetailsViewModel by viewModel()

    private val analyticsTracker: AnalyticsGateway by inject()

    /**
     * Stays empty unless loadLicensedMachines sets it; with the empty value trackMachineEvent
     * sends nothing.
     */
    private var machineType = ""

    /**
     * Safe cast of whatever adapter is installed. It is null before setupRecyclerView runs, and
     * callers use ?. so item updates are skipped in that case.
     */
    private val detailAdapter: DetailAdapter<DetailInfoType>?
        @Suppress("UNCHECKED_CAST")
        get() = binding.recyclerView.adapter as? DetailAdapter<DetailInfoType>

    /**
     * While false, handleToggle swallows one switch callback and re-arms the flag to true without
     * sending any request.
     */
    private var toggleEnabled: Boolean = true

    /**
     * Switch state reported to the caller. It starts true and is replaced by the launch extra on
     * the licensed path.
     */
    private var machineActive: Boolean = true

    override fun onBackPressed() {
        exitActivityWithSlidingAnimation()
    }

    /**
     * Order matters here. initDialogs must run before observeViewModel, because the first three
     * observers are read from the lateinit apiErrorRetryDisplayer and would throw if it were
     * unset. readIntentExtras runs last, once the observers and adapter exist, since it starts the
     * view model's work.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setupToolbar()
        initDialogs()
        observeViewModel()
        setupRecyclerView()
        readIntentExtras()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        analyticsTracker.trackScreenEvent(AnalyticsScreenType.MACHINE_DETAILS)
    }

    /**
     * The position defaults to -1 when the extra is absent, as with start(). The ID extra is
     * passed to deleteMachine as a string, which is empty when the extra is missing.
     */
    private fun readIntentExtras() {
        intent?.run {
            machineName = getStringExtra(INTENT_KEY_MACHINE_NAME)
            machinePosition = getIntExtra(INTENT_KEY_MACHINE_ITEM_POSITION, -1)
            viewModel.deleteMachine(getStringExtraOrEmpty(INTENT_KEY_MACHINE_ID))
        }
    }

    private fun initDialogs() {
        apiSuccessFailureDialogDisplayer = OrchestratorApiSuccessFailureDialogDisplayer(this)
        apiErrorRetryDisplayer =
            OrchestratorApiErrorRetryDisplayer(findContentView(), this)
    }

    /**
     * Authorization-expired failures show a failure dialog; access-denied failures show a dialog
     * only for toggle requests. Example: the user confirms a disable and machineActive goes from
     * true to false; if that request fails, the block below sets it back to true and passes true
     * to updateEnabled.
     */
    private fun handleApiResult(result: ApiFailureWithValue<FavoriteActionType>) {
        when (result.apiFailureResponse.failureType) {
            AUTHORIZATION_EXPIRED_FAILURE -> apiSuccessFailureDialogDisplayer.showApiFailure(result.apiFailureResponse)
            ACCESS_DENIED_FAILURE -> handleToggleAction(result.value)
            else -> Unit // no-op
        }
        // A failed toggle request puts the switch back; a bind never reaches the switch's
        // listener, so that is not handled as a new user toggle.
        if (result.value == TOGGLE_TYPE) {
            machineActive = !machineActive
            viewModel.updateEnabled(machineActive)
        }
    }

    /**
     * Turning the switch on takes effect at once, while turning it off waits for
     * showDisableConfirmation. Both paths call setResultForCaller immediately, so the caller sees
     * the new state even before the request returns.
     */
    private fun handleToggle(checked: Boolean) {
        if (toggleEnabled) {
            if (checked) {
                machineActive = true
                viewModel.setFavorite(true)
                setResultForCaller()
                trackMachineEvent(true)
            } else {
                showDisableConfirmation()
            }
        } else {
            toggleEnabled = true
        }
    }

    /**
     * A machine-detail result is cast to MachinesApiResult to reach the response in its tag. A
     * successful toggle sets the caller result again so it holds the confirmed state.
     */
    private fun handleDataResult(result: ValueHolder<FavoriteActionType>) {

        when (result.value) {
            MACHINE_DETAIL_TYPE -> handleMachines((result as MachinesApiResult).tag)
            TOGGLE_TYPE -> setResultForCaller()
            else -> Unit // no-op
        }

    }

    /**
     * A null response, or one whose value list is null or empty, stops here with a dialog that
     * closes the screen.
     */
    private fun handleMachines(response: MachinesResponse?) {
        if (response == null || response.value.isNullOrEmpty()) {
            showNoMachinesDialog()
            return
        }
        // Only intents built by createLicensedIntent carry the license marker; any other launch,
        // such as start(), goes to applyResponse.
        val source = intent.getStringExtra(INTENT_KEY_MACHINE_SOURCE)
        if (source == MACHINE_SOURCE_LICENSE)
            loadLicensedMachines(response)
        else
            viewModel.applyResponse(response)
    }

    /**
     * The active flag defaults to true when the extra is missing. Setting machineType here is what
     * later lets trackMachineEvent send events.
     */
    private fun loadLicensedMachines(response: MachinesResponse) {
        val active = intent.getBooleanExtra(INTENT_KEY_MACHINE_ACTIVE, true)
        machineActive = active
        machineType = intent.getStringExtraOrEmpty(INTENT_KEY_RUNTIME_MACHINES_ACTIVITY)
        viewModel.loadResponse(response, machineType, active)
    }

    private fun handleToggleAction(type: FavoriteActionType) {
        when (type) {
            TOGGLE_TYPE -> showAccessDeniedDialog()
            else -> Unit // no-op
        }
    }

    /**
     * Sets RESULT_OK with the item position and the current active flag. It is called again after
     * each change, so the last call decides what the caller receives when the screen closes.
     */
    private fun setResultForCaller() {
        Intent().let {
            it.putExtra(INTENT_KEY_MACHINE_ITEM_POSITION, machinePosition)
            it.putExtra(INTENT_KEY_MACHINE_ACTIVE, machineActive)
            setResult(Activity.RESULT_OK, it)
        }
    }

    /**
     * Both results and failures have two observers: the displayer's, registered first, and then
     * the screen's own handler.
     */
    private fun observeViewModel() {

        viewModel.results.observe(this, apiErrorRetryDisplayer.clearObserver)
        viewModel.failures.observe(this, apiErrorRetryDisplayer.removeObserver)
        viewModel.errors.observe(this, apiErrorRetryDisplayer.addRetryObserver)

        viewModel.failures.observe(this, Observer {
            it?.let { handleApiResult(it) }
        })

        viewModel.results.observe(this, Observer {
            it?.let { handleDataResult(it) }
        })

        viewModel.detailItems.observe(this, Observer { itemList ->
            detailAdapter?.setItems(itemList)
        })

        // Receives the ID emitted after a VIEW_LOGS click and opens the logs for that machine.
        viewModel.machineId.observe(this, Observer { machineId ->
            LogsActivity.startForMachine(this, machineId)
        })

        // closed sends the user to the main screen with the robots key before finishing. By
        // contrast, canViewMachinesState false and refresh true finish the screen without any
        // navigation.
        viewModel.closed.observe(this, Observer {
            MainActivity.startWithKey(this, "RobotsFragment")
            finish()
        })

        viewModel.canViewMachinesState.observe(this, Observer {
            if (!it)
                finish()
        })

        viewModel.refresh.observe(this, Observer { isNewUser ->
            if (isNewUser)
                finish()
        })

        // deleting drives whether the progress bar is shown.
        viewModel.deleting.observe(this, Observer { shouldShowProgress ->
            if (shouldShowProgress) binding.progressBar.show() else binding.progressBar.hide()
        })

    }

    /**
     * Maps the type string to a license event; any other value, including the default empty
     * string, sends nothing. Example: with machineType "Unattended" and enabled false, it tracks
     * UNATTENDED_MACHINE with false.
     */
    private fun trackMachineEvent(enabled: Boolean) {
        when (machineType) {
            "Unattended" ->
                analyticsTracker.trackAnalyticsLicenseEvent(LicenseMachineType.UNATTENDED_MACHINE, enabled)

            "NonProduction" ->
                analyticsTracker.trackAnalyticsLicenseEvent(LicenseMachineType.NON_PRODUCTION_MACHINE, enabled)
        }
    }

    private fun setupRecyclerView() {
        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(this@MachineDetailsActivity)
            // Only VIEW_ROBOTS and VIEW_LOGS rows react to clicks, and only the STATUS row's
            // switch reaches handleToggle.
            adapter = DetailAdapter(object : ItemClickListener<DetailInfoType> {
                override fun onItemClick(detailItem: DetailItem<DetailInfoType>) {
                    when (detailItem.infoType) {
                        VIEW_ROBOTS -> viewModel.filterByMachine()
                        VIEW_LOGS -> viewModel.emitMachineId()
                        else -> Unit // no-op
                    }
                }
            }, object : ItemCheckedListener<DetailInfoType> {
                override fun onItemChecked(checked: Boolean, detailItem: DetailItem<DetailInfoType>) {
                    when (detailItem.infoType) {
                        STATUS -> handleToggle(checked)
                        else -> Unit // no-op
                    }
                }
            })
        }
    }

    private fun setupToolbar() {
        setSupportActionBar(binding.header.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_left_arrow_black)
    }

    /**
     * The dialog cannot be dismissed, so the user must pick: confirm commits the disable and
     * cancel restores the switch.
     */
    private fun showDisableConfirmation() {
        val message = getString(R.string.machine_detail_toggle_dialog_message, machineName)
        val alertBuilder = AlertDialog.Builder(this).apply {
            setTitle(R.string.machine_detail_toggle_dialog_title)
            setMessage(message)
            setCancelable(false)
            // Cancel re-checks the switch; a bind never reaches the switch's listener, so that
            // re-check is not treated as a user toggle and the next tap asks again.
            setNegativeButton(R.string.cancel) { _, _ ->
                viewModel.updateEnabled(true)
            }

            // Confirm mirrors the enable path in handleToggle with false: it updates the state,
            // sends the request, sets the caller result and tracks analytics.
            setPositiveButton(R.string.confirm) { _, _ ->
                machineActive = false
                viewModel.setFavorite(false)
                setResultForCaller()
                trackMachineEvent(false)
            }
        }
        alertBuilder.show()
    }

    private fun showAccessDeniedDialog() {
        val message = getString(R.string.permission_access_denied)
        AlertDialog.Builder(this).apply {
            setTitle(R.string.request_error)
            setMessage(message)
            setPositiveButton(R.string.ok, null)
        }.show()
    }

    /**
     * The dialog cannot be dismissed; OK leaves through onBackPressed so the sliding exit
     * animation is used.
     */
    private fun showNoMachinesDialog() {
        AlertDialog.Builder(this).apply {
            setTitle(R.string.request_error)
            setMessage(R.string.machine_detail_machine_not_found)
            setCancelable(false)
            setPositiveButton(R.string.ok) { _, _ -> onBackPressed() }
        }.show()
    }

}
