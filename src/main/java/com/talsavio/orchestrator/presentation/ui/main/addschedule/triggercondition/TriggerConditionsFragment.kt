package com.talsavio.orchestrator.presentation.ui.main.addschedule.triggercondition

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.binding.RecyclerOnlyBinding
import com.talsavio.orchestrator.misc.viewBinding
import com.talsavio.orchestrator.presentation.ui.main.addschedule.activation.TriggerConditions
import com.talsavio.orchestrator.presentation.ui.main.addschedule.schedulejob.VisibilityCallback
import com.talsavio.orchestrator.state.AddScheduleStore
import org.koin.android.ext.android.inject

/**
 * Edits the queue trigger's activation conditions. Edits stay on this screen until the host's
 * save stores them; back with unsaved edits asks the host to confirm the discard.
 */
class TriggerConditionsFragment : Fragment(R.layout.recycler_only) {

    private val binding: RecyclerOnlyBinding by viewBinding(RecyclerOnlyBinding::bind)

    private val scheduleJobSelectionStorage: AddScheduleStore by inject()

    private var visibilityCallback: VisibilityCallback? = null

    private lateinit var conditions: TriggerConditions

    private val adapter = TriggerConditionAdapter { item, text -> onConditionChanged(item, text) }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        visibilityCallback = context as? VisibilityCallback
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (!::conditions.isInitialized) {
            conditions = storedConditions()
        }
        binding.recyclerView.layoutManager = LinearLayoutManager(view.context)
        binding.recyclerView.adapter = adapter
        adapter.setTriggerConditionItems(createTriggerConditionItems(conditions))
    }

    /**
     * An empty or unreadable field is kept as -1, which the rows show as empty and flag as out of
     * range.
     */
    private fun onConditionChanged(item: TriggerConditionItem, text: String) {
        val count = text.toIntOrNull() ?: -1
        conditions = when (item.triggerConditionType) {
            TriggerConditionItem.TriggerConditionType.ACTIVATION_THRESHOLD -> conditions.copy(activationThreshold = count)
            TriggerConditionItem.TriggerConditionType.MAX_JOBS_FOR_ACTIVATION -> conditions.copy(maxJobsForActivation = count)
            TriggerConditionItem.TriggerConditionType.ACTIVATION_TARGET -> conditions.copy(activationTarget = count)
        }
        binding.recyclerView.post { adapter.setTriggerConditionItems(createTriggerConditionItems(conditions)) }
    }

    private fun storedConditions() = scheduleJobSelectionStorage.getTriggerConditions().value ?: TriggerConditions()

    /**
     * Called by the host on back: true asks for the discard confirmation, false leaves at once.
     */
    fun checkUnsavedChanges() {
        visibilityCallback?.onVisibilityChanged(conditions != storedConditions())
    }

    /**
     * Called by the host's save. Counts out of range are not stored and the rows keep showing
     * their errors; otherwise the conditions are stored and the screen is left.
     */
    fun saveConditions() {
        val items = createTriggerConditionItems(conditions)
        if (items.any { it.hasError }) {
            adapter.setTriggerConditionItems(items)
            return
        }
        scheduleJobSelectionStorage.setTriggerConditions(conditions)
        activity?.onBackPressed()
    }

    companion object {
        fun newInstance() = TriggerConditionsFragment()
    }
}
