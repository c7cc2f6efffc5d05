/*
 * Hosts the debug settings screen. It inflates a RecyclerView layout, gives a DetailAdapter a
 * click listener and a checked listener, observes the ViewModel's items, and then asks for the
 * first build. Clicks and toggles are routed by each row's DebugSettingType: the two buttons open
 * actions here, and each toggle maps onto one ViewModel setter. The version dialog validates input
 * with parseVersion before saving, and both saving and resetting rebuild the list through the
 * ViewModel.
 */
package com.talsavio.orchestrator.presentation.ui.debug.ui

import android.os.Bundle
import android.view.MenuItem
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.binding.RecyclerListBinding
import com.talsavio.orchestrator.data.model.DetailItem
import com.talsavio.orchestrator.misc.ToastHelper
import com.talsavio.orchestrator.misc.parseVersion
import com.talsavio.orchestrator.presentation.ui.debug.ui.DebugSettingType.*
import com.talsavio.orchestrator.presentation.ui.main.detail.DetailAdapter
import java.text.ParseException
import org.koin.androidx.viewmodel.ext.android.viewModel

class DebugUISettingsActivity : AppCompatActivity() {

    /**
     * Lazy synchronization is skipped; the binding is created on first use in onCreate.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) { RecyclerListBinding.inflate(layoutInflater) }
    private val viewModel by viewModel<DebugSettingsViewModel>()

    /**
     * The safe cast yields null if the adapter is missing or of another type, in which case the
     * observer silently drops the list.
     */
    private fun findAdapter() = binding.debugSettingsRecyclerView.adapter as? DetailAdapter<DebugSettingType>

    private fun resetTutorials() {
        viewModel.resetTutorials()
        // The flags are cleared at once, but the message tells the user to restart the app.
        ToastHelper.show(this, "All tutorials and Whats New will be shown. Please restart the app")
    }

    private fun setupToolbar() {
        with(this) {
            setSupportActionBar(binding.emptyState.toolbar)

            supportActionBar?.run {
                setDisplayHomeAsUpEnabled(true)
                setTitle("Debug UI Settings")
            }
        }
    }

    private fun observeItems() {
        // The observer is bound to this activity's lifecycle, so updates arrive only while it is
        // started and stop after it is destroyed.
        viewModel.items.observe(this, Observer { items ->
            findAdapter()?.setItems(items)
        })
    }

    private fun setupRecycler() {
        binding.debugSettingsRecyclerView.apply {
            layoutManager = LinearLayoutManager(this@DebugUISettingsActivity)
            adapter = DetailAdapter(
                object : DetailAdapter.ItemClickListener<DebugSettingType> {
                    override fun onItemClick(detailItem: DetailItem<DebugSettingType>) {
                        when (detailItem.infoType) {
                            RESET_TOOLTIPS -> resetTutorials()
                            FORCE_ORCHESTRATOR_VERSION -> with(detailItem) {
                                // Recovers the current version from the button title. A title
                                // without "Version " gives "", so the dialog opens empty.
                                showVersionDialog(this.title?.substringAfter("Version ", ""))
                            }
                            else -> {
                            }
                        }
                    }
                },
                object : DetailAdapter.ItemCheckedListener<DebugSettingType> {
                    override fun onItemChecked(isChecked: Boolean, detailItem: DetailItem<DebugSettingType>) {
                        onToggleChanged(detailItem, isChecked)
                    }
                })
        }
    }

    private fun showInvalidVersionDialog() {
        with(AlertDialog.Builder(this)) {
            setTitle(R.string.error_header)
            setMessage("Invalid Orchestrator version entered.")
            setPositiveButton(R.string.ok, null)
        }.show()
    }

    /**
     * Headers, the spacer and the buttons fall into the else branch and change nothing.
     */
    fun onToggleChanged(detailItem: DetailItem<DebugSettingType>, isChecked: Boolean) = with(detailItem) {
        when (this.infoType) {
            FAULTY_TENANT ->
                viewModel.setFaultyTenant(isChecked)
            IDENTITY_BYPASS ->
                viewModel.setIdentityBypass(isChecked)
            SHOW_ALL_LICENSE ->
                viewModel.setShowAllLicenses(isChecked)
            OVERRIDE_FEATURE_FLAGS ->
                viewModel.setOverrideFeatureFlags(isChecked)
            LAUNCH_DARKLY_CLOUD_TASKS_PUSH_NOTIFICATIONS ->
                viewModel.setCloudTasksPushNotifications(isChecked)
            LAUNCH_DARKLY_MDM_URL_LOADING ->
                viewModel.setMdmUrlLoading(isChecked)
            LAUNCH_DARKLY_MDM_TELEMETRY_OPT_OUT ->
                viewModel.setMdmTelemetryOptOut(isChecked)
            else -> {
            }
        }
    }

    fun showVersionDialog(version: String?) {
        val input = EditText(this)
        input.setText(version)
        // The hint only shows sample text and is never saved.
        input.hint = "2019.10"

        with(AlertDialog.Builder(this)) {
            setTitle("Force Orchestrator Version")
            setMessage("This will force the specified Orchestrator version during feature checks.")
            setView(input)
            setPositiveButton(R.string.save) { _, _ ->
                val versionString = input.text.toString()
                try {
                    // The result is discarded; this call only validates. Only ParseException is
                    // caught, and it shows the error dialog without saving. On success, the raw
                    // typed string is stored, not a parsed form.
                    parseVersion(versionString)

                    viewModel.setOrchestratorVersion(versionString)

                } catch (t: ParseException) {
                    showInvalidVersionDialog()
                }
            }
            // Storing null clears the forced version and restores the default button title.
            setNeutralButton("Reset") { _, _ ->
                viewModel.setOrchestratorVersion(null)
            }
            setNegativeButton(R.string.cancel, null)
        }.show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setupToolbar()
        setupRecycler()
        observeItems()
        // This runs after observeItems, so the first list reaches the adapter through the
        // observer. Before this call, items holds no value.
        viewModel.reload()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                // The toolbar's up arrow behaves like the back button.
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }
}
