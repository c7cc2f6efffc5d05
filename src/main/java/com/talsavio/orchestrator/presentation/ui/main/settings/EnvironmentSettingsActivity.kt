/*
 * Lets the user pick a server environment from a spinner and restarts the whole app on save. In
 * onCreate the activity asks the view model to load the list and then renders each selection
 * update into the spinner. Spinner picks go back as selectEnvironment calls, and the action button
 * calls save. When saveEvent fires, the activity waits 500 ms, relaunches the launcher activity in
 * a fresh task and ends the process, so in-memory state is rebuilt under the new environment.
 */
package com.talsavio.orchestrator.presentation.ui.main.settings

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.talsavio.orchestrator.binding.SpinnerFormBinding
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import kotlin.LazyThreadSafetyMode.NONE
import kotlin.system.exitProcess

class EnvironmentSettingsActivity : AppCompatActivity() {

    private val binding by lazy(NONE) { SpinnerFormBinding.inflate(layoutInflater) }
    private val viewModel: EnvironmentSettingsViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setupToolbar()
        setupSaveButton()
        observeViewModel()
        viewModel.loadEnvironments()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    private fun setupToolbar() {
        setSupportActionBar(binding.footer.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = "Environment Settings"
    }

    private fun setupSaveButton() {
        binding.actionButton.setOnClickListener {
            viewModel.save()
        }
    }

    private fun observeViewModel() {
        viewModel.selection.observe(this) { applyEnvironmentSelection(it) }
        viewModel.saveEvent.observe(this) {
            lifecycleScope.launch {
                // The wait runs in lifecycleScope, so if the activity is destroyed within the 500
                // ms, the coroutine is cancelled and no restart happens.
                delay(500)
                restartApp(this@EnvironmentSettingsActivity)
            }
        }
    }

    private fun applyEnvironmentSelection(selection: EnvironmentSelection) {
        // Each selection update replaces the adapter and the listener. The spinner then reports
        // its shown position through onItemSelected, but selectEnvironment ignores an unchanged
        // value, so that echo does not start another update.
        binding.spinner.adapter =
                ArrayAdapter(this, android.R.layout.simple_dropdown_item_1line, selection.environments)
        binding.spinner.setSelection(selection.environments.indexOf(selection.selectedEnvironment))
        binding.spinner.onItemSelectedListener = object :
                AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {
            }

            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // position indexes the same list the adapter was built from, because the listener
                // captures this selection.
                viewModel.selectEnvironment(selection.environments[position])
            }
        }
    }

    /**
     * Returns Nothing because exitProcess never returns. If the package has no launch intent,
     * nothing is started and the app just closes. makeRestartActivityTask clears the task and
     * makes the launcher activity its root. finishAffinity then closes this task's activities
     * before the process exits.
     */
    private fun restartApp(activity: Activity): Nothing {
        val context = activity
        val packageManager = context.packageManager
        val intent = packageManager.getLaunchIntentForPackage(context.packageName)
        if (intent != null) {
            val mainIntent = Intent.makeRestartActivityTask(intent.component)
            context.startActivity(mainIntent)
        }
        context.finishAffinity()
        exitProcess(0)
    }
}
