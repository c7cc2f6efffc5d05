/*
 * Shows one robot's details as a RecyclerView list and turns view-model events into navigation.
 * Robot fields travel as Intent extras written by createIntent, are read back in readIntentExtras
 * and handed to RobotDetailsViewModel, which publishes the rows through detailItems. Row clicks
 * and menu actions call into the view model, whose LiveData events open the logs or machine
 * details, start a share chooser, show the missing-machine dialog or close the screen. The extra
 * keys are shared by createIntent and readIntentExtras, so both sides must change together.
 */
package com.talsavio.orchestrator.presentation.ui.main.robots

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.talsavio.analytics.AnalyticsGateway
import com.talsavio.analytics.screen.AnalyticsScreenType
import com.talsavio.analytics.screen.trackScreenEvent
import com.talsavio.analytics.share.ShareEvent
import com.talsavio.analytics.share.ShareType
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.binding.RobotDetailsBinding
import com.talsavio.orchestrator.data.model.DetailItem
import com.talsavio.orchestrator.data.model.RobotsValue
import com.talsavio.orchestrator.misc.createSlideBundle
import com.talsavio.orchestrator.misc.extensions.exitActivityWithSlidingAnimation
import com.talsavio.orchestrator.misc.extensions.getStringExtraOrEmpty
import com.talsavio.orchestrator.presentation.ui.main.detail.DetailAdapter
import com.talsavio.orchestrator.presentation.ui.main.logs.LogsActivity
import com.talsavio.orchestrator.presentation.ui.main.machines.detail.MachineDetailsActivity
import kotlin.LazyThreadSafetyMode.NONE
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.getViewModel

class RobotDetailsActivity : AppCompatActivity() {
    /**
     * Lazy without synchronization; first touched by setContentView in onCreate, so the layout is
     * inflated once per activity instance.
     */
    private val binding by lazy(NONE) { RobotDetailsBinding.inflate(layoutInflater) }
    private val viewModel: RobotDetailsViewModel by lazy(NONE) {
        getViewModel<RobotDetailsViewModel>()
    }
    private val analytics: AnalyticsGateway by inject()
    /**
     * Assigned in setupRecyclerView; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var robotDetailAdapter: DetailAdapter<RobotInfoType>

    // region - overrides
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar.materialToolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_back_arrow)
        // Observers are registered before the adapter exists, which works because LiveData
        // delivers values to an observer only once the activity is at least started, after
        // onCreate has assigned robotDetailAdapter; readIntentExtras runs last so the view model
        // receives its data once the list and observers are in place.
        observeViewModel()
        setupRecyclerView()
        readIntentExtras()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.robot_details_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.actionOpenInStudio -> {
                viewModel.openInStudio(applicationContext)
                true
            }
            android.R.id.home -> {
                // The Up arrow reuses the overridden back handling, so both leave with the sliding
                // exit animation.
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onBackPressed() = exitActivityWithSlidingAnimation()

    override fun onResume() {
        super.onResume()
        analytics.trackScreenEvent(AnalyticsScreenType.ROBOT_DETAIL)
    }
    //endregion

    private fun readIntentExtras() {
        // Absent string extras come back through getStringExtraOrEmpty and a missing machine id
        // reads as 0; the keys must match those written in createIntent, where for instance the
        // robot type travels under INTENT_KEY_MACHINE_TYPE.
        intent?.let {
            viewModel.setRobotDetails(
                machineName = it.getStringExtraOrEmpty(INTENT_KEY_ROBOT_MACHINE_NAME),
                robotName = it.getStringExtraOrEmpty(INTENT_KEY_ROBOT_NAME),
                robotUsername = it.getStringExtraOrEmpty(INTENT_KEY_ROBOT_USERNAME),
                robotType = it.getStringExtraOrEmpty(INTENT_KEY_MACHINE_TYPE),
                machineId = it.getIntExtra(INTENT_KEY_ROBOT_MACHINE_ID, 0),
                robotDescription = it.getStringExtraOrEmpty(INTENT_KEY_MACHINE_DESCRIPTION),
                hostingType = it.getStringExtraOrEmpty(INTENT_KEY_ROBOT_MACHINE_HOSTING_TYPE)
            )
        }
    }

    private fun observeViewModel() {
        // Each emitted list replaces the adapter's rows through setItems.
        viewModel.detailItems.observe(this) { robotDetailAdapter.setItems(it) }
        viewModel.robotNameLiveData.observe(this) {
            LogsActivity.startForSession(context = this, robotName = it)
        }
        // Only a true value opens the dialog and false emissions are ignored; dismissEvent below
        // follows the same rule.
        viewModel.missingMachineEvent.observe(this) {
            if (it) showErrorDialog()
        }
        viewModel.machineFilterEvent.observe(this) {
            MachineDetailsActivity.start(this, it.machineId, it.machineName)
        }

        // Losing the robots view permission closes the screen at once.
        viewModel.robotsViewPermission.observe(this) { hasPermission ->
            if (hasPermission.not()) {
                finish()
            }
        }
        // The share analytic is recorded before the chooser opens, once per emitted intent.
        viewModel.intentEvent.observe(this) { intent ->
            analytics.track(ShareEvent(ShareType.ROBOT_DETAIL))
            startActivity(Intent.createChooser(intent, getString(R.string.share_rating_title)))
        }
        viewModel.dismissEvent.observe(this) {
            if (it) finish()
        }
    }

    private fun setupRecyclerView() {
        robotDetailAdapter = DetailAdapter(object : DetailAdapter.ItemClickListener<RobotInfoType> {
            override fun onItemClick(detailItem: DetailItem<RobotInfoType>) {
                // Only VIEW_LOGS and MACHINE_NAME rows react; clicks on any other info type do
                // nothing.
                when (detailItem.infoType) {
                    RobotInfoType.VIEW_LOGS -> viewModel.onCopyRobotName()

                    RobotInfoType.MACHINE_NAME -> viewModel.onConfirmMachine()

                    else -> {}
                }
            }
        })

        binding.rvRobotDetails.apply {
            layoutManager = LinearLayoutManager(this@RobotDetailsActivity)
            addItemDecoration(RobotItemDecoration())
            adapter = robotDetailAdapter
        }
    }

    private fun showErrorDialog() {
        AlertDialog.Builder(this)
            .setTitle(R.string.title_missing_machine)
            .setMessage(R.string.message_missing_machine)
            .setPositiveButton(R.string.general_ok, null)
            .show()
    }

    companion object {
        private const val INTENT_KEY_ROBOT_NAME = "INTENT_KEY_ROBOT_NAME"
        private const val INTENT_KEY_ROBOT_USERNAME = "INTENT_KEY_ROBOT_USERNAME"
        private const val INTENT_KEY_MACHINE_TYPE = "INTENT_KEY_MACHINE_TYPE"
        private const val INTENT_KEY_ROBOT_MACHINE_NAME = "INTENT_KEY_ROBOT_MACHINE_NAME"
        private const val INTENT_KEY_ROBOT_MACHINE_ID = "INTENT_KEY_ROBOT_MACHINE_ID"
        private const val INTENT_KEY_MACHINE_DESCRIPTION = "INTENT_KEY_MACHINE_DESCRIPTION"
        private const val INTENT_KEY_ROBOT_MACHINE_HOSTING_TYPE = "INTENT_KEY_ROBOT_MACHINE_HOSTING_TYPE"

        /**
         * Seven properties of robotsValue are copied into extras; start sends this intent with the
         * createSlideBundle result as activity options.
         */
        fun createIntent(context: Context, robotsValue: RobotsValue): Intent {
            return Intent(context, RobotDetailsActivity::class.java)
                .putExtra(INTENT_KEY_ROBOT_MACHINE_NAME, robotsValue.machineName)
                .putExtra(INTENT_KEY_ROBOT_NAME, robotsValue.name)
                .putExtra(INTENT_KEY_ROBOT_MACHINE_ID, robotsValue.machineId)
                .putExtra(INTENT_KEY_ROBOT_USERNAME, robotsValue.username)
                .putExtra(INTENT_KEY_MACHINE_TYPE, robotsValue.type)
                .putExtra(INTENT_KEY_MACHINE_DESCRIPTION, robotsValue.description)
                .putExtra(INTENT_KEY_ROBOT_MACHINE_HOSTING_TYPE, robotsValue.hostingType)
        }

        fun start(context: Context, robotsValue: RobotsValue) {
            context.startActivity(
                createIntent(context, robotsValue),
                createSlideBundle(context)
            )
        }
    }
}
