/*
 * Shows organization units in a searchable dialog and reports the chosen unit to a
 * FolderSelectionListener. The full list is read once from UserManager in onViewCreated and kept
 * in units. Each search change filters that list and hands the result to the adapter, so clearing
 * the search brings back the rows. The listener comes from newInstance or, after recreation, from
 * the host. On dismissal it receives onReset and is then released.
 */
package com.talsavio.orchestrator.organizationunit.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.binding.DialogOrganizationUnitBinding
import com.talsavio.orchestrator.data.model.OrganizationUnit
import com.talsavio.orchestrator.data.model.OrganizationUnitListItem
import com.talsavio.orchestrator.misc.UserManager
import com.talsavio.orchestrator.misc.addFragmentBreadcrumbObserver
import com.talsavio.orchestrator.misc.extensions.addOnTextChangedListener
import com.talsavio.orchestrator.misc.extensions.applyWindowSize
import com.talsavio.orchestrator.misc.extensions.normalizeForSearch
import com.talsavio.orchestrator.misc.viewBinding
import com.talsavio.orchestrator.presentation.ui.main.FolderSelectionListener

class OrganizationUnitDialogFragment : DialogFragment() {

    companion object {
        fun newInstance(listener: FolderSelectionListener) =
            OrganizationUnitDialogFragment().apply {
                // The listener is held only in a field, not in the fragment arguments, so it is
                // lost when the fragment is recreated. onCreate handles that case.
                this.listener = listener
            }
    }

    private val binding by viewBinding(DialogOrganizationUnitBinding::bind)
    private var units: List<OrganizationUnitListItem> = listOf()
    private var listener: FolderSelectionListener? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.dialog_organization_unit, container, false)
    }

    override fun onStart() {
        // Window size, soft input mode and animations are applied on every start. If there is no
        // dialog or no window, this step is skipped.
        applyWindowStyle()
        super.onStart()
    }

    private fun applyWindowStyle() {
        dialog?.let { dialog ->
            dialog.window?.apply {
                // Apply window size
                applyWindowSize(
                    resources = resources,
                    widthFractionRes = R.fraction.dialog_width_wide
                )
                // Apply soft input mode and animations
                setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
                setWindowAnimations(R.style.DialogUpDownAnimations)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        units = UserManager.organizationUnitListItems
        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = OrganizationUnitAdapter(object : OrganizationUnitAdapter.OnOrganizationUnitSelectedListener {
                override fun onOrganizationUnitSelected(organizationUnit: OrganizationUnit) {
                    // Selections go through the nullable listener, so taps are ignored once it is
                    // cleared or if no host implements it.
                    listener?.onOrganizationUnitSelected(organizationUnit)
                }
            }).also { it.setUnits(units) }
        }
        setupSearch()
    }

    private fun setupSearch() {
        binding.searchEditText.addOnTextChangedListener { text ->
            val search = text.normalizeForSearch()
            // The query and each display name both pass through normalizeForSearch before the
            // substring match. Items with no unit or no display name never match, even when the
            // query is empty.
            val filteredUnits = units.filter {
                it.organizationUnit?.displayName?.normalizeForSearch()?.contains(search) == true
            }
            findAdapter()?.setUnits(filteredUnits)
        }
    }

    private fun findAdapter() = binding.recyclerView.adapter as? OrganizationUnitAdapter

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // onReset is sent on every dismissal, whether or not a unit was chosen. Clearing the field
        // afterwards stops any later callbacks.
        listener?.onReset()
        listener = null
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After recreation the listener from newInstance is gone, so fall back to the host.
        if (listener == null) {
            // The parent fragment is tried before the activity. If neither implements
            // FolderSelectionListener, the listener stays null.
            listener = parentFragment as? FolderSelectionListener ?: activity as? FolderSelectionListener
        }
        addFragmentBreadcrumbObserver(
            tag = "OrganizationUnitDialogFragment"
        )
    }
}
