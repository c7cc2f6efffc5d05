/*
 * Debug screen that lists the stored device action counts and lets them be edited. The view
 * model's items LiveData feeds the adapter, and row clicks go back to the view model. The view
 * model answers with date or count edit events, which this activity turns into a date picker or an
 * edit dialog. Dialog results go to saveDate or saveCount, which write to the store, and the
 * store's updates flow back through items to refresh the list. setupRecyclerView must run before
 * observeViewModel, because the observers look up the adapter on the RecyclerView.
 */
package com.talsavio.orchestrator.presentation.ui.debug.devicecounts

import android.app.DatePickerDialog
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.MenuItem
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.binding.DialogEditActionCountBinding
import com.talsavio.orchestrator.binding.IncludeRecyclerBinding
import com.talsavio.orchestrator.misc.DateTimeUtils
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.util.Calendar
import java.util.Date

class DeviceActionCountSettingsActivity : AppCompatActivity() {
    /**
     * NONE skips locking, so the binding must only be read from the main thread.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        IncludeRecyclerBinding.inflate(layoutInflater)
    }

    private val viewModel: DeviceActionCountSettingsViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setupToolbar()
        setupRecyclerView()
        observeViewModel()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    /**
     * Returns null if no DeviceActionCountAdapter is set, and in that case item updates are
     * dropped.
     */
    private fun findAdapter() = (binding.recyclerView.adapter as? DeviceActionCountAdapter)

    private fun setupRecyclerView() {
        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
            adapter = DeviceActionCountAdapter { item ->
                viewModel.onItemClicked(item)
            }
        }
    }

    private fun observeViewModel() {
        viewModel.items.observe(this) { items ->
            items?.let { findAdapter()?.setItems(items) }
        }

        viewModel.setDateEvent.observe(this) { setDateDeviceActionSetting ->
            setDateDeviceActionSetting?.let { showDatePicker(it.date) }
        }

        viewModel.countEditEvent.observe(this) { countEditDeviceActionSetting ->
            countEditDeviceActionSetting?.let { showEditDialog(it) }
        }
    }

    private fun setupToolbar() {
        setSupportActionBar(binding.emptyState.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_arrow_back)
        supportActionBar?.title = "Device Action Counts"
    }

    private fun showDatePicker(currentDate: Date?) {
        // A null stored date opens the picker on today.
        val calendar = DateTimeUtils.instance.toCalendar(currentDate ?: Date())

        // The listener overwrites only year, month and day in the same calendar, leaving its other
        // fields as toCalendar set them. monthOfYear is 0-based like Calendar.MONTH, so it needs
        // no adjustment.
        val datePickerDialog = DatePickerDialog(
            ContextThemeWrapper(this, R.style.DeviceActionCountDialog),
            { _, year, monthOfYear, dayOfMonth ->
                calendar[Calendar.YEAR] = year
                calendar[Calendar.MONTH] = monthOfYear
                calendar[Calendar.DAY_OF_MONTH] = dayOfMonth
                viewModel.saveDate(calendar.time)
            },
            calendar[Calendar.YEAR],
            calendar[Calendar.MONTH],
            calendar[Calendar.DAY_OF_MONTH]
        )
        datePickerDialog.show()
    }

    private fun showEditDialog(countSetting: DeviceActionCountSetting.CountSetting) {
        // This local binding shadows the activity's binding and belongs only to the dialog.
        val binding = DialogEditActionCountBinding.inflate(layoutInflater)
        val lastCountEdit = binding.lastShownCountEditText.apply {
            setText(countSetting.lastShownCount.toString())
        }
        val currentCountEdit = binding.currentCountEditText.apply {
            setText(countSetting.currentCount.toString())
        }

        AlertDialog.Builder(this)
            .apply {
                setTitle("Edit ${countSetting.type.label} Count")
                setView(binding.root)
                // Text is passed exactly as typed, and parsing happens in the view model. There is
                // no negative button, so dismissing the dialog leaves the counts unchanged.
                setPositiveButton(R.string.ok) { _, _ ->
                    viewModel.saveCount(
                        countSetting.type,
                        lastCountEdit.text.toString(),
                        currentCountEdit.text.toString()
                    )
                }
            }
            .show()
    }
}
