/*
 * Screen for reordering favorite jobs by dragging. onCreate sets up the toolbar, creates the
 * adapter, attaches the touch helper, observes the view model and then triggers the load. Rows
 * start drags through onDragStart, and moves are reported through onPositionChanged, which sends
 * each move to the view model and sets RESULT_OK. The screen opens without an animation through
 * the intent flag and closes without one through finish.
 */
package com.talsavio.orchestrator.presentation.ui.main.reorder.job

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
import com.talsavio.orchestrator.binding.JobBinding
import com.talsavio.orchestrator.presentation.ui.main.reorder.job.item.ReorderJobAdapter
import com.talsavio.orchestrator.presentation.ui.main.reorder.touch.DragStartListener
import com.talsavio.orchestrator.presentation.ui.main.reorder.touch.PositionChangeListener
import com.talsavio.orchestrator.presentation.ui.main.reorder.touch.ReorderTouchCallback
import com.talsavio.orchestrator.presentation.ui.views.BottomSpacingDecoration
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class ReorderJobActivity : AppCompatActivity(), DragStartListener, PositionChangeListener {

    companion object {
        /**
         * The flag only suppresses the opening animation; finish removes the closing one.
         */
        fun createIntent(context: Context) =
            Intent(context, ReorderJobActivity::class.java)
                .apply { addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION) }
    }

    /**
     * A lazy with no synchronization is enough because binding is only used on the main thread,
     * and it is first inflated in onCreate.
     */
    private val binding: JobBinding by lazy(LazyThreadSafetyMode.NONE) { JobBinding.inflate(layoutInflater) }
    private val viewModel: ReorderJobViewModel by viewModel()
    private lateinit var reorderJobAdapter: ReorderJobAdapter
    private lateinit var itemTouchHelper: ItemTouchHelper
    private val analytics: AnalyticsGateway by inject()


    override fun finish() {
        super.finish()
        // Zero resources after super.finish turn off the exit transition.
        overridePendingTransition(0, 0)
    }

    override fun onDragStart(viewHolder: RecyclerView.ViewHolder) {
        // itemTouchHelper is lateinit, so this relies on setupItemTouchHelper having run in
        // onCreate before any row can start a drag.
        itemTouchHelper.startDrag(viewHolder)
    }

    override fun onPositionChanged(fromPosition: Int, toPosition: Int) {
        // Each move goes to the repository at once with adapter positions. Any single move leaves
        // the result as RESULT_OK, and with no moves the default canceled result stays.
        viewModel.moveFavoriteJob(fromPosition, toPosition)
        setResult(RESULT_OK)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(binding.root)
        setupToolbar()
        // This must run before setupItemTouchHelper and observeFavoriteJobs, because both use
        // reorderJobAdapter, which this call initializes.
        setupRecyclerView()
        setupItemTouchHelper()
        observeFavoriteJobs()

        viewModel.loadFavoriteJobs()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // Up is handled as back, but the call still falls through and returns the superclass
            // result.
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    private fun observeFavoriteJobs() {
        // Each emission replaces the adapter's whole item list.
        viewModel.favoriteJobs.observe(this) { favoriteJobs ->
            reorderJobAdapter.setItems(favoriteJobs)
        }
    }

    private fun setupItemTouchHelper() {
        val touchCallback = ReorderTouchCallback(reorderJobAdapter)
        itemTouchHelper = ItemTouchHelper(touchCallback)
        itemTouchHelper.attachToRecyclerView(binding.recyclerView)
    }

    private fun setupRecyclerView() {
        // The activity serves as both the drag-start and the position-change listener.
        reorderJobAdapter = ReorderJobAdapter(this, this)
        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(this@ReorderJobActivity)
            addItemDecoration(
                BottomSpacingDecoration(
                    resources.getDimensionPixelOffset(R.dimen.bottom_space)
                )
            )
            adapter = reorderJobAdapter
        }
    }

    private fun setupToolbar() {
        setSupportActionBar(binding.toolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            title = getString(R.string.title_reorder_favorite_process)
            setHomeAsUpIndicator(R.drawable.back_icon)
        }
    }

    override fun onResume() {
        super.onResume()
        // The screen event is tracked on every resume, including returns from other screens, not
        // only on first open.
        analytics.trackScreenEvent(AnalyticsScreenType.REORDER_FAVORITE_JOBS)
    }
}
