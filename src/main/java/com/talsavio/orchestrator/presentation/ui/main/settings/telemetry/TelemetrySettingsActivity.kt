/*
 * Screen for switching telemetry on and off. Taps on the switch go to TelemetrySettingsViewModel:
 * switching on goes straight to the model, and switching off asks for confirmation first. The
 * activity then mirrors the model's LiveData, where the stored state sets the switch, restart
 * events show or hide progress, and disable events run the app's analytics setup.
 */
package com.talsavio.orchestrator.presentation.ui.main.settings.telemetry

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.talsavio.analytics.AnalyticsGateway
import com.talsavio.analytics.screen.AnalyticsScreenType
import com.talsavio.analytics.screen.trackScreenEvent
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.app.analytics.AnalyticsPropertyProvider
import com.talsavio.orchestrator.app.setupAnalytics
import com.talsavio.orchestrator.binding.SwitchScreenBinding
import com.talsavio.orchestrator.misc.ProgressDialogHelper
import com.talsavio.orchestrator.misc.createSlideBundle
import com.talsavio.orchestrator.misc.extensions.exitActivityWithSlidingAnimation
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class TelemetrySettingsActivity : AppCompatActivity() {
    companion object {
        fun start(context: Context) {
            val intent = Intent(context, TelemetrySettingsActivity::class.java)
            context.startActivity(intent, createSlideBundle(context))
        }
    }

    /**
     * NONE skips locking, because the binding is first read in onCreate on the main thread.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) { SwitchScreenBinding.inflate(layoutInflater) }
    private val viewModel by viewModel<TelemetrySettingsViewModel>()
    private val analyticsManager by inject<AnalyticsPropertyProvider>()
    private val analyticsTracker by inject<AnalyticsGateway>()

    private val progress: ProgressDialogHelper = ProgressDialogHelper()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setupToolbar()
        setupToggle()
        observeViewModel()
    }

    private fun setupToggle() {
        with(binding) {
            // The click listener runs after the switch has flipped, so isChecked is the new state.
            // On calls requestDisable, and off opens the confirmation dialog without changing
            // anything yet.
            telemetryEnabledSwitch.setOnClickListener {
                if (telemetryEnabledSwitch.isChecked) {
                    viewModel.requestDisable()
                } else {
                    buildDisableDialog()
                }
            }
        }
    }

    private fun setupToolbar() {
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = getString(R.string.settings_item_telemetry)
    }

    private fun observeViewModel() {
        with(viewModel) {
            enabledState.observe(this@TelemetrySettingsActivity) {
                binding.telemetryEnabledSwitch.isChecked = it
            }
            restartEvents.observe(this@TelemetrySettingsActivity) {
                showProgressIndicator(it)
            }
            disableEvents.observe(this@TelemetrySettingsActivity) {
                // This fires when requestDisable found no tracker, and runs the app-wide analytics
                // setup with the injected provider.
                application.setupAnalytics(analyticsManager)
            }
        }
    }

    private fun buildDisableDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(R.string.settings_item_telemetry)
        builder.setMessage(R.string.settings_telemetry_disable_confirmation)
        // Back and outside taps cannot dismiss the dialog, so one of its two buttons must settle
        // the switch.
        builder.setCancelable(false)

        // The button labelled cancel turns the switch back on, as it was before the tap, and makes
        // no model call.
        builder.setPositiveButton(R.string.label_cancel) { statusDialog, _ ->
            binding.telemetryEnabledSwitch.isChecked = true
        }
        // The button labelled yes starts the model's timed disable sequence.
        builder.setNegativeButton(R.string.btn_yes) { statusDialog, _ ->
            viewModel.onTelemetryDisabled()
        }

        builder.show()
    }

    private fun showProgressIndicator(show: Boolean) {
        if (show) {
            progress.showProgress(this, R.string.settings_telemetry_progress)
        } else {
            progress.dismissProgress()
        }
    }

    override fun onDestroy() {
        // Closes any indicator that is still showing, such as one from the disable delay, before
        // the activity goes away.
        progress.dismissProgress()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        analyticsTracker.trackScreenEvent(AnalyticsScreenType.TELEMETRY_SETTINGS)
    }

    /**
     * This does not call super, so leaving always goes through the sliding exit.
     */
    override fun onBackPressed() {
        exitActivityWithSlidingAnimation()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The toolbar's up arrow is handled the same way as back.
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

}
