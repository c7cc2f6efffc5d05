package com.talsavio.orchestrator.presentation.ui.main.detail.items

import com.talsavio.orchestrator.data.model.RobotSelectionViewModel
import com.talsavio.orchestrator.presentation.ui.main.startjob.parameter.ParameterViewModel

/**
 * value is the identity key. updateItem and replaceItemIfSame compare it with == to find a row.
 */
sealed class ListItem<T>(val value: T, val title: String = "") {

    /**
     * Open, so a check for HintItem also matches SwitchItem.
     */
    open class HintItem<T>(value: T, title: String = "", val hint: String?, val multiline: Boolean = false, val maxValue: Int? = null) : ListItem<T>(value, title)

    /**
     * maxValue is not passed on, so it is always null for switches.
     */
    class SwitchItem<T>(value: T, title: String = "", hint: String?, multiline: Boolean = false) : HintItem<T>(value, title, hint, multiline)

    class ActionItem<T>(value: T, title: String = "", val enabled: Boolean = true, val checked: Boolean = false, val count: Int? = null) : ListItem<T>(value, title)

    class RobotSelectionItem<T>(value: T, var robotSelectionViewModel: RobotSelectionViewModel, title: String = "") : ListItem<T>(value, title)

    class StringInputItem<T>(value: T, title: String, val minLength: Int, val maxLength: Int, val placeholder: String?, val inputType: Int, var text: String?, val required: Boolean) : ListItem<T>(value, title) 

    class ParameterItem<T>(value: T, var parameterViewModel: ParameterViewModel, title: String = "") : ListItem<T>(value, title)

    class TitleItem<T>(value: T, title: String) : ListItem<T>(value, title)

    class ActionButtonItem<T>(value: T, title: String = "", val actionButtonTitle: String = "") : ListItem<T>(value, title)

    class BooleanItem<T>(value: T, title: String = "", val checked: Boolean = true) : ListItem<T>(value, title)

    class SpacerItem<T>(value: T, val height: Int) : ListItem<T>(value)

    /**
     * Takes maxLength before minLength, the reverse of HintedTextItem, so positional calls must
     * follow this order.
     */
    class HintedInputItem<T>(value: T, title: String, val hint: String, val maxLength: Int, val minLength: Int, val multiline: Boolean, val defaultValue: Int?, val maxValue: Int?) : ListItem<T>(value, title)

    class HintedTextItem<T>(value: T, title: String, val hint: String, val minLength: Int, val maxLength: Int, val multiline: Boolean, val defaultValue: Int?): ListItem<T>(value, title)

    /**
     * Has no title, so title is always "".
     */
    class ChoiceItem<T, E>(value: T, val selection: E, val subtitle: String?, val enabled: Boolean) : ListItem<T>(value)

    class ToggleItem<T>(value: T, title: String, val checked: Boolean, val enabled: Boolean) : ListItem<T>(value, title)

    class InfoItem<T>(value: T, title: String) : ListItem<T>(value, title)
}
