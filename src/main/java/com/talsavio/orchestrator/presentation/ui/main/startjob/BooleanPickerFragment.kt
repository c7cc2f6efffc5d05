/*
 * Shows a title-less, full-width dialog in which a click posts one fragment result under
 * "BOOLEAN_PICKER_REQUEST_KEY" and then closes the dialog. The binding is read only after
 * onCreateView has inflated the layout. Every click, whichever view it comes from, goes to the
 * single onClick handler, which maps the view id to a string value.
 */
package com.talsavio.orchestrator.presentation.ui.main.startjob

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.setFragmentResult
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.databinding.DialogFragmentBooleanPickerBinding
import com.talsavio.orchestrator.misc.addFragmentBreadcrumbObserver
import com.talsavio.orchestrator.misc.viewBinding

class BooleanPickerFragment : DialogFragment(), View.OnClickListener {

  private val binding by viewBinding(DialogFragmentBooleanPickerBinding::bind)

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    addFragmentBreadcrumbObserver("BooleanPickerFragment")
  }

  override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
    return super.onCreateDialog(savedInstanceState).apply {
      // The title feature has to be requested before the dialog's content is set, so it is done
      // here on the freshly built dialog.
      window?.requestFeature(Window.FEATURE_NO_TITLE);
    }
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    return inflater.inflate(R.layout.dialog_fragment_boolean_picker, container)
  }

  override fun onStart() {
    super.onStart()
    // The dialog and its window exist by onStart, so the full-width, content-height size is
    // applied here.
    dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // All four views share this fragment as their listener; clicks on the title and the first
    // option fall through to the null result in onClick.
    with(binding) {
      firstOption.setOnClickListener(View@ this@BooleanPickerFragment)
      secondOption.setOnClickListener(View@ this@BooleanPickerFragment)
      thirdOption.setOnClickListener(View@ this@BooleanPickerFragment)
      title.setOnClickListener(View@ this@BooleanPickerFragment)
    }
  }

  /**
   * The dialog must always be dismissed and the fragment result always posted.<br/>
   * The fragment result is posted to "BOOLEAN_PICKER_REQUEST_KEY" with argument:
   * - "BOOLEAN_VALUE" - "true", "false" or null when no option was picked
   */
  override fun onClick(v: View?) {

    // Only the third and second options carry a value; a click on any other view, or a null view,
    // gives null, so the receiver can tell that no choice was made.
    val selectedValue = when (v?.id) {
      R.id.third_option -> "true"
      R.id.second_option -> "false"
      else -> null
    }

    val resultArgs = bundleOf("BOOLEAN_VALUE" to selectedValue)
    setFragmentResult("BOOLEAN_PICKER_REQUEST_KEY", resultArgs)

    dismiss()
  }

  companion object {
    fun newInstance(): BooleanPickerFragment = BooleanPickerFragment()
  }
}
