/*
 * Shows a process's editable settings as a list and passes each user edit to EditProcessViewModel,
 * which holds all the screen's state. onCreate sets up the toolbar, list, save button and response
 * displayer, and subscribes to the view model's LiveData before it opens the process named in the
 * launch intent. Edits arrive through the ParameterListAdapter.ItemEventListener callbacks: text
 * and toggle changes go to the view model, a click on the job priority row opens a popup menu, and
 * the remaining callbacks do nothing. Back and the toolbar home button both call viewModel.save().
 * The screen closes when exitEvent fires or when the user confirms the permission dialog.
 */
package com.talsavio.orchestrator.presentation.ui.main.process.edit

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.view.menu.MenuPopupHelper
import androidx.appcompat.widget.PopupMenu
import androidx.recyclerview.widget.LinearLayoutManager
import com.talsavio.analytics.AnalyticsGateway
import com.talsavio.analytics.process.ProcessScreenType
import com.talsavio.analytics.screen.AnalyticsScreenType
import com.talsavio.analytics.screen.trackScreenEvent
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.binding.ListScreenBinding
import com.talsavio.orchestrator.misc.ProgressDialogHelper
import com.talsavio.orchestrator.misc.extensions.findContentView
import com.talsavio.orchestrator.misc.extensions.hide
import com.talsavio.orchestrator.misc.extensions.show
import com.talsavio.orchestrator.misc.internet.OrchestratorApiResponseDisplayer
import com.talsavio.orchestrator.misc.jobs.JobPriority
import com.talsavio.orchestrator.presentation.ui.main.addschedule.TriggerType
import com.talsavio.orchestrator.presentation.ui.main.detail.items.DetailItemType
import com.talsavio.orchestrator.presentation.ui.main.detail.items.ListItem
import com.talsavio.orchestrator.presentation.ui.main.detail.items.ParameterListAdapter
import com.talsavio.orchestrator.presentation.ui.main.schedules.detail.DetailItemSpacingDecoration
import com.talsavio.orchestrator.presentation.ui.main.startjob.RobotSelectionType
import com.talsavio.orchestrator.presentation.ui.main.startjob.parameter.ParameterViewModel
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class EditProcessActivity : AppCompatActivity(), ParameterListAdapter.ItemEventListener {

    /**
     * LazyThreadSafetyMode.NONE skips locking. The first access is setContentView in onCreate, and
     * all later uses are on the main thread.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        ListScreenBinding.inflate(layoutInflater)
    }

    private val viewModel: EditProcessViewModel by viewModel()

    private val analytics: AnalyticsGateway by inject()

    private lateinit var apiResponseDisplayer: OrchestratorApiResponseDisplayer

    /**
     * The safe cast yields null until setUpRecyclerView installs the adapter, and in that case
     * item updates are skipped. onCreate installs the adapter before observeViewModel subscribes.
     */
    private val listAdapter
        get() = binding.recyclerView.adapter as? ParameterListAdapter

    private val progressHelper = ProgressDialogHelper()

    /**
     * The screen type is stored by its enum name so that readIntentExtras can rebuild it with
     * valueOf.
     */
    companion object Launcher {

        private const val INTENT_EXTRA_KEY_PROCESS_ID = "INTENT_EXTRA_KEY_PROCESS_ID"
        private const val INTENT_EXTRA_PROCESS_ANALYTICS_SCREEN_TYPE = "INTENT_EXTRA_PROCESS_ANALYTICS_SCREEN_TYPE"

        fun start(context: Context, processId: Int, processAnalyticsScreenType: ProcessScreenType) {
            val intent = Intent(context, EditProcessActivity::class.java)
            intent.putExtra(INTENT_EXTRA_KEY_PROCESS_ID, processId)
            intent.putExtra(INTENT_EXTRA_PROCESS_ANALYTICS_SCREEN_TYPE, processAnalyticsScreenType.name)
            context.startActivity(intent)
        }
    }

    /**
     * The popup is anchored at the end edge of the view. The listener returns true to mark every
     * click as handled, including ids that the callback ignores.
     */
    private fun createPopupMenu(context: Context, view: View, onItemSelected: (item: MenuItem?) -> Unit): PopupMenu =
        PopupMenu(context, view, Gravity.END).apply {
            setOnMenuItemClickListener { item ->
                onItemSelected(item)
                return@setOnMenuItemClickListener true
            }
            inflate(R.menu.menu_job_priority)
        }

    /**
     * Only a JOB_PRIORITY row reacts. A null view gives no anchor, so no menu opens.
     */
    override fun <T> onViewHolderClicked(addOrEditListItem: ListItem<T>, view: View?) {
        when (addOrEditListItem.value) {
            DetailItemType.JOB_PRIORITY -> {
                view?.let {
                    showPriorityMenu(view = it)
                }
            }
        }
    }

    /**
     * These adapter callbacks are not used on this screen and do nothing.
     */
    override fun onOptionSelected(parameterViewModel: ParameterViewModel, index: Int) = Unit

    override fun onStartJobAction(selectionType: RobotSelectionType) = Unit

    override fun <T> onStringInputChanged(
        addOrEditListItem: ListItem.StringInputItem<T>,
        text: String,
        itemPosition: Int
    ) = Unit

    override fun onScheduleSelected(triggerType: TriggerType) = Unit

    override fun onItemRemoved(index: Int) = Unit

    /**
     * The row's value is passed on, not its position, so the view model can tell which field the
     * text belongs to.
     */
    override fun <T> onTextChanged(
        addOrEditListItem: ListItem<T>,
        text: String,
        itemPosition: Int
    ) {
        val value = addOrEditListItem.value
        viewModel.updateText(value, text)
    }

    override fun onToggled(value: Any, isToggled: Boolean) {
        viewModel.updateToggle(value, isToggled)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        setUpToolbar()
        setUpRecyclerView()
        setUpSaveButton()
        setUpApiResponseDisplayer()

        observeViewModel()
        // The view model survives a configuration change with its items already loaded. The
        // process is opened only on a fresh start or when no items exist yet, so edits made before
        // a rotation are not reloaded over.
        if (savedInstanceState == null || viewModel.items.value == null) {
            readIntentExtras()
        }
    }

    /**
     * Dismissing before super keeps a visible progress dialog from outliving the activity window.
     */
    override fun onDestroy() {
        progressHelper.dismissProgress()
        super.onDestroy()
    }

    private fun setUpApiResponseDisplayer() {
        apiResponseDisplayer = OrchestratorApiResponseDisplayer(
            view = findContentView(),
            activity = this,
            lifecycle = lifecycle,
            retryAction = viewModel.retryAction
        )
    }

    private fun readIntentExtras() {
        // A missing id falls back to 0. A missing screen type falls back to PROCESS_DETAIL, while
        // a name that matches no constant makes valueOf throw IllegalArgumentException.
        val processId = intent.getIntExtra(INTENT_EXTRA_KEY_PROCESS_ID, 0)
        val screenType = intent.getStringExtra(INTENT_EXTRA_PROCESS_ANALYTICS_SCREEN_TYPE)?.let {
            ProcessScreenType.valueOf(it)
        } ?: ProcessScreenType.PROCESS_DETAIL

        viewModel.openProcess(processId, screenType)
    }

    private fun setUpSaveButton() {
        binding.saveProcessButton.setOnClickListener {
            // The save button calls retrySubmit, whereas back and home call save.
            viewModel.retrySubmit()
        }
        // The shared layout's copy-UUID line belongs to the notification settings; nothing is copied here.
        binding.showUUIDTextView.hide()
    }

    private fun observeViewModel() {
        viewModel.networkState.observe(this) { command ->
            apiResponseDisplayer.handleCommand(command)
        }

        viewModel.items.observe(this) {
            listAdapter?.setItems(it)
        }

        viewModel.saveEnabled.observe(this) { enabled ->
            binding.saveProcessButton.isEnabled = enabled
        }

        // Choosing discard calls cancelEditing, and choosing keep editing only closes the dialog.
        viewModel.saveRequested.observe(this) {
            showDiscardDialog()
        }

        viewModel.exitEvent.observe(this) {
            finish()
        }

        // updating drives the spinner inside the button, while loading drives the full-screen
        // progress dialog.
        viewModel.updating.observe(this) { updating ->
            setSaving(updating)
        }

        viewModel.loading.observe(this) { isLoading ->
            setLoading(isLoading)
        }
        viewModel.permissionDenied.observe(this) {
            showExitDialog()
        }
    }

    private fun setUpRecyclerView() {
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.addItemDecoration(DetailItemSpacingDecoration())
        binding.recyclerView.adapter = ParameterListAdapter(this)    }

    private fun setUpToolbar() {
        setSupportActionBar(binding.toolbar)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_back)
    }

    private fun showDiscardDialog() {
        AlertDialog.Builder(this)
            .setTitle(R.string.discard_unsaved_changes)
            .setMessage(R.string.discard_changes_text)
            .setPositiveButton(getString(R.string.discard)) { _, _ -> viewModel.cancelEditing() }
            .setNegativeButton(getString(R.string.keep_editing), null)
            .show()
    }

    /**
     * MenuBuilder and MenuPopupHelper are restricted AppCompat APIs, which is why the lint check
     * is suppressed here.
     */
    @SuppressLint("RestrictedApi")
    private fun showPriorityMenu(
            view: View
    ) {
        // Each of the three item ids maps to a fixed priority. Any other id, or a null item,
        // changes nothing.
        val popupMenu: PopupMenu = createPopupMenu(this@EditProcessActivity, view) { item ->
            when (item?.itemId) {
                R.id.high -> viewModel.setJobPriority(JobPriority.HIGH)
                R.id.normal -> viewModel.setJobPriority(JobPriority.NORMAL)
                R.id.low -> viewModel.setJobPriority(JobPriority.LOW)
            }
        }
        // The menu resource also holds an inherited item, which is hidden so only the three levels
        // can be picked.
        popupMenu.hidePriorityItem()

        // MenuPopupHelper is used so that the menu item icons are shown
        val menuHelper = MenuPopupHelper(this, popupMenu.menu as MenuBuilder, view)
        menuHelper.setForceShowIcon(true)
        menuHelper.show()
    }
    /**
     * The only button is OK, which finishes the activity. Dismissing the dialog with back or an
     * outside touch leaves the activity open.
     */
    private fun showExitDialog() {
        AlertDialog.Builder(this)
            .setTitle(R.string.no_permissions_error_message)
            .setMessage(R.string.error_permission_denied_general)
            .setPositiveButton(getString(R.string.ok)) { _, _ -> finish() }
            .show()
    }

    private fun setLoading(loading: Boolean) {
        if (loading) {
            progressHelper.showProgress(this)
        } else {
            progressHelper.dismissProgress()
        }
    }

    /**
     * Clearing the text lets the progress bar show inside the button. isClickable blocks repeated
     * taps without touching isEnabled, which saveEnabled controls.
     */
    private fun setSaving(saving: Boolean) {
        if (saving) {
            binding.saveProcessButtonProgressBar.show()
            binding.saveProcessButton.isClickable = false
            binding.saveProcessButton.text = ""
        } else {
            binding.saveProcessButtonProgressBar.hide()
            binding.saveProcessButton.isClickable = true
            binding.saveProcessButton.setText(R.string.save)
        }
    }

    /**
     * If the menu has no inherited item, findItem gives null and the menu is left as it is.
     */
    private fun PopupMenu.hidePriorityItem() {
        val priorityItem = menu.findItem(R.id.inherited)
        priorityItem?.isVisible = false
    }
    /**
     * Back does not finish the activity directly. It hands off to the view model, which may ask
     * for discard confirmation through saveRequested or close the screen through exitEvent.
     */
    override fun onBackPressed() {
        viewModel.save()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The home-up arrow goes through onBackPressed so that it takes the same save path as the
        // system back button.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        // The screen event is logged on every resume, including a return from another screen.
        analytics.trackScreenEvent(AnalyticsScreenType.EDIT_PROCESS)
    }
}
