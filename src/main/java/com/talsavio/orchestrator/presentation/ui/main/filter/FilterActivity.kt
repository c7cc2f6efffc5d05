/*
 * Shows the editable filter sections for one list page and returns the edited sections when the
 * user applies them. newIntent stores a label as a string extra. The label is mapped to a
 * ListPageType, and the view model builds a filter manager for that type and publishes it through
 * LiveData. Each published manager refills the section adapter. Apply passes the adapter's current
 * sections to the view model, sets RESULT_OK and closes. Reset asks the view model to refresh the
 * manager on screen, and the close icon finishes without setting a result.
 */
package com.talsavio.orchestrator.presentation.ui.main.filter

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.binding.AppBarListBinding2
import com.talsavio.orchestrator.data.model.FilterSection
import com.talsavio.orchestrator.filter.ListPageType
import com.talsavio.orchestrator.presentation.ui.main.filter.sections.FilterSectionAdapter
import org.koin.androidx.viewmodel.ext.android.getViewModel

class FilterActivity : AppCompatActivity(), View.OnClickListener {

    /**
     * Built lazily on first use in onCreate, after super.onCreate, so layoutInflater is ready;
     * NONE skips locking because activity callbacks run on the main thread.
     */
    private val bindingLazy = lazy(LazyThreadSafetyMode.NONE) {
        AppBarListBinding2.inflate(layoutInflater)
    }

    private val viewModelLazy = lazy(LazyThreadSafetyMode.NONE) {
        getViewModel<FilterViewModel>()
    }

    private val adapter = FilterSectionAdapter()

    private val binding: AppBarListBinding2
        get() = bindingLazy.value

    private val viewModel: FilterViewModel
        get() = viewModelLazy.value

    companion object {
        /**
         * The label must be one that ListPageType.fromLabel recognises, or readFilterFromIntent
         * selects nothing and the list stays empty.
         */
        fun newIntent(context: Context, filters: String): Intent =
                Intent(context, FilterActivity::class.java).apply {
                    putExtra("INTENT_EXTRA_FILTER_KEY", filters)
                }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        setupToolbar()
        setupRecycler()
        // Runs before observeState; the value set here is still delivered once the observer is
        // registered, because LiveData hands its latest value to new observers.
        readFilterFromIntent()
        observeState()

        binding.applyFilterButton.setOnClickListener(this)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_filter, menu)
        // This is the filter screen itself: only Reset is answered here.
        menu?.findItem(R.id.menu_item_filter)?.isVisible = false
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> finish()
            R.id.actionReset -> viewModel.clearFilters()
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    private fun setupToolbar() {
        setSupportActionBar(binding.emptyState.toolbar)
        supportActionBar?.let { actionBar ->
            actionBar.setDisplayHomeAsUpEnabled(true)
        }
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_close)
    }

    private fun setupRecycler() {
        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(this@FilterActivity)
            adapter = this@FilterActivity.adapter
        }
    }

    private fun readFilterFromIntent() {
        // A missing extra or an unknown label returns early and leaves no current type, so a later
        // Apply stores nothing, though it still reports RESULT_OK.
        val filters = intent.getStringExtra("INTENT_EXTRA_FILTER_KEY") ?: return
        val filterType = ListPageType.fromLabel(filters) ?: return
        viewModel.selectFilterType(filterType)
    }

    private fun observeState() {
        viewModel.getFilterState().observe(this) { filterManager ->
            applySections(filterManager.getFilterListAccess())
        }
    }

    private fun applySections(list: List<FilterSection>) {
        adapter.setFilters(list)
    }

    override fun onClick(view: View?) {
        if (view?.id == binding.applyFilterButton.id) {
            // Sections are read from the adapter, so they carry whatever the user changed in the
            // rows.
            val newFilters = adapter.filterSections
            viewModel.applyFilters(newFilters)
            setResult(RESULT_OK)
            finish()
        }
    }
}
