/*
 * Closed set of dialog states. Each subclass carries what one kind of dialog needs, such as string
 * resource ids, a cancelable flag, a button set or click callbacks, while the objects are states
 * that carry no data.
 */
package com.talsavio.orchestrator.misc.internet

import androidx.annotation.StringRes

sealed class DialogConfig {
    /**
     * Open, unlike the other variants, so it can be subclassed; text is optional and null by
     * default.
     */
    open class MessageConfig(
        @StringRes
        val titleResId: Int,
        @StringRes
        val messageResId: Int,
        val text: String? = null
    ) : DialogConfig()

    class PositiveDialog(val onPositiveButtonClicked: () -> Unit) : DialogConfig()

    class ChoiceDialog(
        @StringRes val titleResId: Int,
        @StringRes val messageResId: Int,
        @StringRes val positiveButtonResId: Int,
        val cancelable: Boolean,
        val onPositiveButtonClicked: () -> Unit,
        val onNegativeButtonClicked: () -> Unit
    ) : DialogConfig()

    class RetryDialog(val onRetryClicked: () -> Unit) : DialogConfig()

    object Loading : DialogConfig()

    object Hidden : DialogConfig()

    class ButtonsDialog(
        val buttons: MaintenanceModeDialogButtons,
        val onButtonClicked: () -> Unit,
        val onRetryClicked: () -> Unit
    ) : DialogConfig()

    object Dismiss : DialogConfig()

    /**
     * The only payload is one of the three LoginType values.
     */
    class LoginDialog(val type: LoginType) : DialogConfig() {
        enum class LoginType {
            NORMAL,
            ON_PREMISE_BASIC,
            ON_PREMISE_SSO
        }
    }

    class MessageResource(@StringRes val resId: Int) : DialogConfig()

    class TitleResource(@StringRes val resId: Int) : DialogConfig()

    object Closed : DialogConfig()
}
