/*
 * Shows a one-button tutorial dialog for the processes quick tab and reports how it ended to a
 * TutorialListener. The title and subtitle strings are chosen from the injected feature set and
 * written into the bound views in onViewCreated. The OK handler and onDismiss share the listener
 * field. Whichever of them runs first reads the field and then clears it, so the host gets at most
 * one callback. onCreate closes any instance rebuilt from saved state straight away.
 */
package com.talsavio.orchestrator.presentation.ui.main.tutorial

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.feature.FeatureSet2
import com.talsavio.orchestrator.misc.addFragmentBreadcrumbObserver
import com.talsavio.orchestrator.misc.extensions.applyDialogSize
import com.talsavio.orchestrator.misc.viewBinding
import org.koin.android.ext.android.inject

/**
 * Host callbacks go through the listener: onCompleted when OK is pressed, onCancelled when the
 * dialog is closed otherwise. The Factory accepts only a non-null listener.
 */
class QuickTabProcessesTutorialDialogFragment(
    listener: TutorialListener? = null,
) : DialogFragment() {

    /**
     * This is the only copy of the listener and is not saved with the fragment. It is null once a
     * result has been reported.
     */
    private var listener: TutorialListener? = listener
    private val binding by viewBinding(QuickTabProcessesBindingFunction)
    private val featureSet: FeatureSet2 by inject()

    /**
     * This is evaluated on every access, so the wording follows the flag as it stands when
     * updateTexts runs. When the flag is enabled the airs string is used; otherwise the transport
     * string is used.
     */
    private val subtitleResId: Int
        get() = if (featureSet.isFullWordingFeatureEnabled()) R.string.quick_tab_processes_tutorial_subtitles_airs
        else R.string.quick_tab_processes_tutorial_subtitles_transport

    private val titleResId: Int
        get() = if (featureSet.isFullWordingFeatureEnabled()) R.string.quick_tab_processes_tutorial_title_airs
        else R.string.quick_tab_processes_tutorial_title_transport

    companion object Factory {
        fun create(listener: TutorialListener) = QuickTabProcessesTutorialDialogFragment(listener)
    }

    private fun updateTexts() {
        with(binding) {
            titleTextView.text = getString(titleResId)
            subTitleTextView.text = getString(subtitleResId)
        }
    }

    override fun onStart() {
        // The dialog window exists only once the dialog has been created, so sizing happens here.
        // The height is set to wrap the content, and any other sizing is left to applyDialogSize.
        dialog?.window?.let {
            it.applyDialogSize(height = ViewGroup.LayoutParams.WRAP_CONTENT, resources = resources)
        }
        super.onStart()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The binding can only resolve its views after onCreateView has returned the root, so the
        // texts are filled in here rather than earlier.
        updateTexts()
        binding.okButton.setOnClickListener {
            // Cleared before dismiss, so onDismiss does not report onCancelled as well.
            listener?.onCompleted(TutorialResult.COMPLETED)
            listener = null
            dismiss()
        }
    }

    /**
     * Reports onCancelled when the dialog is closed without OK.
     */
    override fun onDismiss(dialog: DialogInterface) {
        listener?.onCancelled()
        listener = null
        super.onDismiss(dialog)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only a first creation registers the breadcrumb observer, and it is labelled with the
        // class name.
        if (savedInstanceState == null) {
            addFragmentBreadcrumbObserver("QuickTabProcessesTutorialDialogFragment")
        } else {
            // A recreated instance has no listener, so it is closed right away.
            dismissAllowingStateLoss()
        }
    }

    /**
     * The view is inflated without attaching it to the container, because the DialogFragment
     * places the returned view in its dialog.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? = inflater.inflate(R.layout.fragment_quick_tab_processes_tutorial_dialog, container, false)
}
