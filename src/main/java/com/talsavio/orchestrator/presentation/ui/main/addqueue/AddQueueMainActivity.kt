/*
 * Hosts the screens for adding or editing a queue inside one fragment container. Callers build the
 * launch intent with createIntent, passing the origin screen's enum name and an optional queue id.
 * onCreate sets up the toolbar and the back stack listener, and shows the add-queue form only on a
 * fresh start. Back presses, the toolbar home button and the visibility callback all go through
 * handleBackNavigation. That method asks for confirmation while the form on top is in edit mode.
 * Otherwise it pops or finishes. Each back stack change refreshes the toolbar title and icon for
 * the fragment now on top.
 */
package com.talsavio.orchestrator.presentation.ui.main.addqueue

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.talsavio.analytics.queue.QueueOriginScreenType
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.binding.FragmentHostBinding
import com.talsavio.orchestrator.misc.extensions.addFragmentWithSlidingAnimation
import com.talsavio.orchestrator.presentation.ui.main.addschedule.schedulejob.VisibilityCallback
import com.talsavio.orchestrator.presentation.ui.main.startjob.processes.SelectProcessFragment
import com.talsavio.orchestrator.presentation.ui.views.TitleProvider

class AddQueueMainActivity : AppCompatActivity(), VisibilityCallback {
    /**
     * Inflated on first access in onCreate. NONE skips lazy synchronization, so the binding should
     * only be touched from the main thread.
     */
    private val binding: FragmentHostBinding by lazy(LazyThreadSafetyMode.NONE) {
        FragmentHostBinding.inflate(layoutInflater)
    }

    private fun registerBackStackListener() {
        // Refresh the toolbar title and home icon for whichever fragment is now on top.
        supportFragmentManager.addOnBackStackChangedListener {
            refreshToolbar()
        }
    }

    /**
     * createIntent stores the enum's name, so valueOf restores it; any other string would make
     * valueOf throw. A missing extra falls back to QUEUES.
     */
    private fun getOriginScreenType(): QueueOriginScreenType {
        val tempValue = intent.getStringExtra(KEY_ORIGIN_SCREEN)
        val finalValue = tempValue?.let { QueueOriginScreenType.valueOf(it) }
        return finalValue ?: QueueOriginScreenType.QUEUES
    }

    private fun handleBackNavigation() {
        // When the add-queue fragment is in edit mode, ask for confirmation instead of
        // popping the back stack or finishing.
        val isTheTopFragmentEditingQueue =
            supportFragmentManager.findFragmentById(R.id.fragment_container).let {
                if (it is AddQueueFragment && it.isInEditMode()) {
                    showDiscardDialog()
                    true
                } else {
                    false
                }
            }

        if (!isTheTopFragmentEditingQueue) {
            // The add-queue fragment is itself the first back stack entry. Popping at a count of
            // one would leave an empty container, so the activity finishes instead.
            if (supportFragmentManager.backStackEntryCount > 1) {
                supportFragmentManager.popBackStack()
            } else {
                finish()
            }
        }
    }

    private fun showAddQueueFragment() {
        // hasExtra keeps a missing id as null, rather than reading the default 0 as if it were a
        // real queue id.
        val queueId = if (intent.hasExtra(KEY_QUEUE_ID)) intent.getIntExtra(KEY_QUEUE_ID, 0) else null
        supportFragmentManager
            .beginTransaction()
            .replace(R.id.fragment_container,
                AddQueueFragment.newInstance(queueId, getOriginScreenType()),
                "AddQueueFragment")
            .addToBackStack("AddQueueFragment")
            .commit()
    }

    /**
     * OK asks the form to refresh queues and then finishes the activity. Cancel only dismisses the
     * dialog, leaving the form open.
     */
    private fun showDiscardDialog() {
        AlertDialog
            .Builder(this)
            .setTitle(R.string.add_queue_card_title)
            .setMessage(R.string.dialog_message_exit_confirm)
            .setPositiveButton(getString(R.string.da_generic_ok)) { _, _ ->
                saveQueueFragment()
                finish()
            }
            .setNegativeButton(getString(R.string.hmrc_generic_cancel), null)
            .show()
    }

    fun showSelectProcessFragment() {
        supportFragmentManager.addFragmentWithSlidingAnimation(R.id.fragment_container, SelectProcessFragment.newInstance(), "SelectProcessFragment")
    }

    private fun saveQueueFragment() {
        (supportFragmentManager.findFragmentById(R.id.fragment_container) as? AddQueueFragment)?.refreshQueues()
    }

    private fun refreshToolbar() {
        val currentFragment = supportFragmentManager.findFragmentById(R.id.fragment_container)
        // The title becomes null when the top fragment is not a TitleProvider.
        supportActionBar?.title = (currentFragment as? TitleProvider)?.title
        // The root form shows a close icon, and screens pushed over it show a back arrow.
        val icon = if (currentFragment is AddQueueFragment) {
            R.drawable.ic_close
        } else {
            R.drawable.ic_arrow_back
        }
        supportActionBar?.setHomeAsUpIndicator(icon)
    }

    /**
     * A visible signal shows the discard dialog, and a hidden one behaves like a back press.
     */
    override fun onVisibilityChanged(visible: Boolean) {
        if (visible) showDiscardDialog() else handleBackNavigation()
    }

    override fun onBackPressed() {
        handleBackNavigation()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        setSupportActionBar(binding.headerBinding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        registerBackStackListener()
        // On recreation the fragment manager restores the existing fragments, so adding the form
        // again would duplicate it. Only the toolbar title and icon need restoring.
        if (savedInstanceState == null) {
            showAddQueueFragment()
        } else {
            refreshToolbar()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar home button uses the same path as the system back button, including the
        // discard confirmation.
        return if (item.itemId == android.R.id.home) {
            handleBackNavigation()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    companion object {
        private const val KEY_ORIGIN_SCREEN = "KEY_ORIGIN_SCREEN"
        private const val KEY_QUEUE_ID = "QUEUE_ID"

        fun createIntent(context: Context, addQueueOriginScreenType: QueueOriginScreenType, queueId: Int? = null) =
            Intent(context, AddQueueMainActivity::class.java).apply {
                putExtra(KEY_ORIGIN_SCREEN, addQueueOriginScreenType.name)
                // The id is written only when non-null, so the hasExtra check in
                // showAddQueueFragment tells edit launches from add launches.
                queueId?.also {
                    putExtra(KEY_QUEUE_ID, queueId)
                }
            }
    }
}
