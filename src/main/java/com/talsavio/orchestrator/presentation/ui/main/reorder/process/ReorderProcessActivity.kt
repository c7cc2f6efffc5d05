/*
 * Screen where the user drags favorite processes into a new order. onCreate wires the
 * RecyclerView, its adapter and an ItemTouchHelper, then observes the view model's list and asks
 * it to load. The adapter calls back into this activity through two listener interfaces. A drag
 * start hands the row to the ItemTouchHelper. A position change goes to the view model and marks
 * the result as RESULT_OK, so the caller can tell that something moved. Both opening and closing
 * the screen skip transition animations.
 */
package com.talsavio.orchestrator.presentation.ui.main.reorder.process

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talsavio.analytics.AnalyticsGateway
import com.talsavio.analytics.screen.AnalyticsScreenType
import com.talsavio.analytics.screen.trackScreenEvent
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.binding.ReorderProcessBinding
import com.talsavio.orchestrator.presentation.ui.main.reorder.process.adapter.ProcessItemAdapter
import com.talsavio.orchestrator.presentation.ui.main.reorder.touch.DragStartListener
import com.talsavio.orchestrator.presentation.ui.main.reorder.touch.PositionChangeListener
import com.talsavio.orchestrator.presentation.ui.main.reorder.touch.ReorderTouchCallback
import com.talsavio.orchestrator.presentation.ui.views.BottomSpacingDecoration
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class ReorderProcessActivity : AppCompatActivity(), DragStartListener, PositionChangeListener {

    private lateinit var reorderProcessProcessesAdapter: ProcessItemAdapter
    private lateinit var itemTouchHelper: ItemTouchHelper
    /**
     * Uses no locking because it is only read from lifecycle and setup code on the main thread.
     * The first access, in onCreate, inflates the layout.
     */
    private val binding: ReorderProcessBinding by lazy(LazyThreadSafetyMode.NONE) {
        ReorderProcessBinding.inflate(layoutInflater)
    }
    private val viewModel by viewModel<ReorderProcessViewModel>()
    private val analytics: AnalyticsGateway by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(binding.root)
        setupToolbar()
        // The order matters. The adapter must exist before the touch callback and the observer use
        // this lateinit field. itemTouchHelper must also be set before any drag can call
        // onDragStart.
        setupRecyclerView()
        setupItemTouchHelper()
        observeFavorites()

        // The observer is already registered, so the list set here reaches the adapter once the
        // activity is started.
        viewModel.loadFavorites()
    }

    private fun setupToolbar() {
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = getString(R.string.favorites_reorder_title)
        // Swaps the default up arrow for a close icon. Pressing it goes back through
        // onOptionsItemSelected.
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_close_24px)
    }

    private fun setupRecyclerView() {
        // Passes the activity twice: once as the drag-start listener and once as the
        // position-change listener.
        reorderProcessProcessesAdapter = ProcessItemAdapter(this, this)

        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(this@ReorderProcessActivity)
            addItemDecoration(BottomSpacingDecoration(resources.getDimensionPixelOffset(R.dimen.input_view_description_spacing)))
            adapter = reorderProcessProcessesAdapter
        }
    }

    private fun setupItemTouchHelper() {
        val touchCallback = ReorderTouchCallback(reorderProcessProcessesAdapter)
        itemTouchHelper = ItemTouchHelper(touchCallback)
        itemTouchHelper.attachToRecyclerView(binding.recyclerView)
    }

    private fun observeFavorites() {
        // Each emission replaces the adapter's items. moveProcess posts no new list, so after a
        // drag the rows keep the order the adapter itself holds.
        viewModel.favoriteProcesses.observe(this) { favoriteProcesses ->
            reorderProcessProcessesAdapter.setItems(favoriteProcesses)
        }
    }

    override fun onDragStart(viewHolder: RecyclerView.ViewHolder) {
        itemTouchHelper.startDrag(viewHolder)
    }

    /**
     * Runs for every single move, so the repository gets each step as it happens rather than one
     * final order. Setting RESULT_OK again on later moves leaves the result unchanged.
     */
    override fun onPositionChanged(fromPosition: Int, toPosition: Int) {
        viewModel.moveProcess(fromPosition, toPosition)
        setResult(RESULT_OK)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Up closes the screen the same way Back does, so any result set by onPositionChanged
            // still reaches the caller.
            android.R.id.home -> onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun finish() {
        super.finish()
        // Zero for both resources turns off the exit animation, matching
        // FLAG_ACTIVITY_NO_ANIMATION on entry.
        overridePendingTransition(0,0)
    }

    override fun onResume() {
        super.onResume()
        // Tracked on every resume, so coming back to this screen logs it again.
        analytics.trackScreenEvent(AnalyticsScreenType.REORDER_PROCESSES)
    }

    companion object {
        fun createIntent(context: Context): Intent {
            val intent = Intent(context, ReorderProcessActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
            return intent
        }
    }
}
