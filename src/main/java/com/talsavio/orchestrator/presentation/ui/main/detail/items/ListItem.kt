/*
 * Defines the row models for a generic detail list. Each row stores a value of type T, which the
 * adapter uses as the row's identity key, and a title that is empty unless given. Subclasses add
 * the data their view holders bind, such as hints, length limits, check states or a view model.
 */
package com.talsavio.orchestrator.presentation.ui.main.detail.items

import com.talsavio.orchestrator.data.model.RobotSelectionViewModel
import com.talsavio.orchestrator.presentation.ui.main.startjob.parameter.ParameterViewModel

/**
 * Sealed, so a when over its subclasses, like the adapter's view-type mapping, must name every
 * subclass; the constructor's type argument is kept as value.
 */
sealed class ListItem<T>(type: T, val title: String = "") {
    val value: T = type


    /**
     * Open so that SwitchItem can extend it; since every SwitchItem is also a HintItem, an
     * is-check for HintItem matches both, so checks for SwitchItem must come first.
     */
    open class HintItem<T>(type: T, title: String = "", val hint: String?, val isMultiline: Boolean = false, val maxValue: Int? = null) : ListItem<T>(type, title)

    /**
     * Passes no maxValue to HintItem, so a SwitchItem's maxValue is always null.
     */
    class SwitchItem<T>(type: T, title: String = "", hint: String?, multiline: Boolean = false) : HintItem<T>(type, title, hint, multiline)

    class ActionItem<T>(type: T, title: String = "", val isEnabled: Boolean = true, val isChecked: Boolean = false, val drawableResource: Int? = null) : ListItem<T>(type, title)

    class RobotSelectionItem<T>(type: T, var robotSelectionViewModel: RobotSelectionViewModel, title: String = "") : ListItem<T>(type, title)

    class StringInputItem<T>(type: T, title: String, val minLength: Int, val maxLength: Int, val placeholder: String?, val inputType: Int, var text: String?, val isRequired: Boolean) : ListItem<T>(type, title) 

    class ParameterItem<T>(type: T, var parameterViewModel: ParameterViewModel, title: String = "") : ListItem<T>(type, title)

    class TitleItem<T>(type: T, title: String) : ListItem<T>(type, title)

    class ActionButtonItem<T>(type: T, title: String = "", val actionButtonTitle: String = "") : ListItem<T>(type, title)

    class BooleanItem<T>(type: T, title: String = "", val isChecked: Boolean = true) : ListItem<T>(type, title)

    class SpacerItem<T>(type: T, val height: Int) : ListItem<T>(type)

    class HintedInputItem<T>(type: T, title: String, val hint: String, val maxLength: Int, val minLength: Int, val isMultiline: Boolean, val defaultValue: Int?, val maxValue: Int?) : ListItem<T>(type, title)

    class HintedTextItem<T>(type: T, title: String, val hint: String, val minLength: Int, val maxLength: Int, val isMultiline: Boolean, val defaultValue: Int?): ListItem<T>(type, title)

    /**
     * No title is passed, so title is empty; selection has its own type parameter E, independent
     * of T.
     */
    class ChoiceItem<T, E>(type: T, val selection: E, val subtitle: String?, val enabled: Boolean) : ListItem<T>(type)

    class ToggleItem<T>(type: T, title: String, val isChecked: Boolean, val isEnabled: Boolean) : ListItem<T>(type, title)

    class InfoItem<T>(type: T, title: String) : ListItem<T>(type, title)
}
