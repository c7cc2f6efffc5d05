/*
 * Binds one radio button in the robot selection list to a RobotSelectionViewModel, labelling it by
 * selection type and reporting to the listener only when the button becomes checked. The change
 * listener is removed before the model's checked and enabled state is applied, and attached again
 * afterwards. This way binding a recycled row never fires a selection event.
 */
package com.talsavio.orchestrator.presentation.ui.main.detail.items

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talsavio.orchestrator.binding.ItemDetailSelectRobotBinding
import com.talsavio.orchestrator.data.model.RobotSelectionViewModel
import com.talsavio.orchestrator.presentation.ui.main.startjob.RobotSelectionType

class RobotSelectionViewHolder(private val binding: ItemDetailSelectRobotBinding) : RecyclerView.ViewHolder(binding.root) {

    companion object RobotSelectionViewHolderFactory {
        fun create(parent: ViewGroup): RobotSelectionViewHolder {
            val binding = ItemDetailSelectRobotBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return RobotSelectionViewHolder(binding)
        }
    }

    /**
     * The when covers every RobotSelectionType constant, mapping each to a string resource id
     * passed to getString.
     */
    private fun getSelectionLabel(robotSelectionViewModel: RobotSelectionViewModel) =
            when (robotSelectionViewModel.selectionType) {
                RobotSelectionType.SPECIFIC_TYPE -> itemView.context.getString(2131821703)
                RobotSelectionType.DYNAMIC_ALLOCATION -> itemView.context.getString(2131821702)
                RobotSelectionType.ALL_ROBOTS -> itemView.context.getString(2131821546)
            }

    fun bind(robotSelectionViewModel: RobotSelectionViewModel, listener: ParameterListAdapter.ItemEventListener?) {
        binding.radioButton.apply {
            text = getSelectionLabel(robotSelectionViewModel)
            // Detached so that the isChecked assignment below does not call onStartJobAction.
            setOnCheckedChangeListener(null)
            isChecked = robotSelectionViewModel.isSelected
            isEnabled = robotSelectionViewModel.enabled
            setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    listener?.onStartJobAction(robotSelectionViewModel.selectionType)
                }
            }
        }
    }
}
