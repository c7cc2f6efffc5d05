/*
 * Hosts the appearance choice list in a toolbar screen. onCreate wires the toolbar, the
 * RecyclerView with its adapter and the items observer, then asks the view model to load. A tap
 * flows from the adapter through onItemSelected to the view model, and the observer pushes the
 * republished list back into the adapter. Back and up both leave through the sliding exit
 * animation, and each resume records a screen analytics event.
 */
package com.talsavio.orchestrator.presentation.ui.main.settings.appearance

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.talsavio.analytics.AnalyticsGateway
import com.talsavio.analytics.screen.AnalyticsScreenType
import com.talsavio.analytics.screen.trackScreenEvent
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.binding.RecyclerToolbarBinding
import com.talsavio.orchestrator.data.model.AppearanceSettingItemType
import com.talsavio.orchestrator.misc.createSlideBundle
import com.talsavio.orchestrator.misc.extensions.exitActivityWithSlidingAnimation
import com.talsavio.orchestrator.presentation.ui.main.settings.appearance.adapter.AppearanceAdapter
import com.talsavio.orchestrator.presentation.ui.main.settings.appearance.adapter.AppearanceAdapter.AppearanceItemSelectedListener
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/** Activity class to display the appearance options (system default, light or dark theme). */
class AppearanceSettingsActivity : AppCompatActivity(), AppearanceItemSelectedListener {
    /**
     * Inflated once on first access with no synchronization; the first access is setContentView in
     * onCreate.
     */
    private val binding: RecyclerToolbarBinding by lazy(LazyThreadSafetyMode.NONE) {
        RecyclerToolbarBinding.inflate(layoutInflater)
    }

    private val viewModel: AppearanceSettingsViewModel by viewModel()

    private val analyticsTracker by inject<AnalyticsGateway>()

    /**
     * Built with the activity itself as the selection listener, so item taps reach onItemSelected.
     */
    private val adapter = AppearanceAdapter(this)

    private fun observeItems() {
        // Observation is tied to this activity's lifecycle; null values are skipped so the current
        // rows stay shown.
        viewModel.items.observe(this) { items ->
            if (items != null) {
                adapter.setItems(items)
            }
        }
    }

    private fun setupRecyclerView() {
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = adapter
    }

    private fun setupToolbar() {
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = getString(R.string.appearance_settings_activity_title)
    }

    override fun onItemSelected(appearanceSettingItemType: AppearanceSettingItemType) {
        viewModel.setItemType(appearanceSettingItemType)
    }

    override fun onBackPressed() {
        exitActivityWithSlidingAnimation()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        setupToolbar()
        setupRecyclerView()
        observeItems()

        // Publishes the list built from the stored setting; the observer registered above hands it
        // to the adapter.
        viewModel.loadItems()
    }

    /**
     * The "up" button behaves the same as the "back" button.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Only the home (up) item is consumed here; any other id falls through to the default
        // handling.
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning to this screen from another records the event again.
        analyticsTracker.trackScreenEvent(AnalyticsScreenType.APPEARANCE)
    }

    companion object {
        fun launch(activity: Activity) {
            val intent = Intent(activity, AppearanceSettingsActivity::class.java)
            activity.startActivity(intent, createSlideBundle(activity))
        }
    }
}
