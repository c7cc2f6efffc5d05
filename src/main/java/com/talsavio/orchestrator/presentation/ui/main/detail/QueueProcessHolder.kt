/*
 * Binds a queue's linked-process row, which holds a title built from the process name, an SLA
 * status label and one trigger action link. bind calls the title and SLA helpers, then picks at
 * most one trigger helper from queueTriggerAction. Both trigger helpers write to the same
 * textView1, so the branch chosen decides its text, enabled state and click. Every click is
 * reported to the optional QueueActionListener as a QueueDetailAction.
 */
package com.talsavio.orchestrator.presentation.ui.main.detail

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talsavio.orchestrator.binding.ItemQueueDetailProcessBinding
import com.talsavio.orchestrator.data.model.DetailItem
import com.talsavio.orchestrator.data.model.QueueDetailAction
import com.talsavio.orchestrator.misc.extensions.hide
import com.talsavio.orchestrator.misc.extensions.show
import com.talsavio.orchestrator.misc.localizedString

class QueueProcessHolder(
    private val binding: ItemQueueDetailProcessBinding
) : RecyclerView.ViewHolder(binding.root) {

    companion object {
        fun create(parent: ViewGroup): QueueProcessHolder {
            return QueueProcessHolder(
                ItemQueueDetailProcessBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
            )
        }
    }

    /**
     * A null or empty name hides the title. Otherwise the name is formatted into a string resource
     * and the title is shown again, which undoes a hide from an earlier bind of this recycled
     * holder.
     */
    private fun bindProcessName(processName: String?) {
        val titleBinding = binding.titleText
        if (processName.isNullOrEmpty()) {
            titleBinding.hide()
            return
        }
        titleBinding.text = titleBinding.context.getString(2131821403, processName)
        titleBinding.show()
    }

    /**
     * The click on contentLayout is set whether or not SLA is enabled, so tapping the row requests
     * EDIT_QUEUE in both cases; only the label text differs.
     */
    private fun bindSla(hasSlaEnabled: Boolean, queueActionListener: DetailAdapter.QueueActionListener?) {
        // Label depends on whether the queue has SLA enabled
        val resId = if (hasSlaEnabled) 2131821373 else 2131821372
        val textViewBinding = binding.slaStatusTextView
        textViewBinding.text = localizedString(resId)
        binding.contentLayout.setOnClickListener {
            queueActionListener?.onQueueAction(QueueDetailAction.EDIT_QUEUE)
        }
    }

    /**
     * Without the add permission the link still shows its text, but it is disabled and its
     * listener is removed, so a recycled holder keeps no click from an earlier item.
     */
    private fun bindAddTriggerAction(
        detailItem: DetailItem.QueueProcessInfo<*>,
        queueActionListener: DetailAdapter.QueueActionListener?
    ) {
        val textViewBinding = binding.textView1
        textViewBinding.text = localizedString(2131821369)
        if (detailItem.hasAddTriggerPermission) {
            textViewBinding.isEnabled = true
            textViewBinding.setOnClickListener {
                queueActionListener?.onQueueAction(QueueDetailAction.ADD_TRIGGER)
            }
            return
        }
        textViewBinding.isEnabled = false
        textViewBinding.setOnClickListener(null)
    }

    /**
     * Works like bindAddTriggerAction, but it is gated by hasEditTriggerPermission and sends
     * EDIT_TRIGGER.
     */
    private fun bindEditTriggerAction(
        detailItem: DetailItem.QueueProcessInfo<*>,
        queueActionListener: DetailAdapter.QueueActionListener?
    ) {
        val textViewBinding = binding.textView1
        textViewBinding.text = localizedString(2131821508)
        if (detailItem.hasEditTriggerPermission) {
            textViewBinding.isEnabled = true
            textViewBinding.setOnClickListener {
                queueActionListener?.onQueueAction(QueueDetailAction.EDIT_TRIGGER)
            }
            return
        }
        textViewBinding.isEnabled = false
        textViewBinding.setOnClickListener(null)
    }

    fun bind(
        detailItem: DetailItem.QueueProcessInfo<*>,
        queueActionListener: DetailAdapter.QueueActionListener?
    ) {
        bindProcessName(detailItem.processName)
        bindSla(detailItem.hasSlaEnabled, queueActionListener)
        // Only ADD_TRIGGER and EDIT_TRIGGER set an action on textView1. Any other action clears
        // its text, enabled state and click listener after the name and SLA are bound.
        when (detailItem.queueTriggerAction) {
            QueueDetailAction.ADD_TRIGGER -> bindAddTriggerAction(detailItem, queueActionListener)
            QueueDetailAction.EDIT_TRIGGER -> bindEditTriggerAction(detailItem, queueActionListener)
            else -> {
                binding.textView1.text = ""
                binding.textView1.isEnabled = false
                binding.textView1.setOnClickListener(null)
            }
        }
    }
}
