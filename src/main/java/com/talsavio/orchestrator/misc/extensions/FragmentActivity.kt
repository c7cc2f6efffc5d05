/*
 * Extension helpers for AppCompatActivity that cover fragment transactions, status-bar styling,
 * dialogs, toasts and starting activities. The filter screen is opened through a launcher created
 * by registerForFilterResult, which startFilterActivity then uses. The AndroidX activity-result
 * API requires that registration to happen before the activity is started.
 */
package com.talsavio.orchestrator.misc.extensions

import android.app.Activity
import android.content.Intent
import android.view.MenuItem
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.DimenRes
import androidx.annotation.IdRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.misc.ToastHelper
import com.talsavio.orchestrator.misc.appearance.AppearanceSetting
import com.talsavio.orchestrator.misc.getColorResource
import com.talsavio.orchestrator.misc.getDrawableResource
import com.talsavio.orchestrator.presentation.ui.main.adapters.PlaceholderAdapter
import com.talsavio.orchestrator.presentation.ui.main.filter.FilterActivity
import org.koin.android.ext.android.get

fun AppCompatActivity.addContainerViewTreeObserver(
    containerLayout: FrameLayout,
    @DimenRes rowHeightRes: Int,
    pagingAdapter: PlaceholderAdapter<*>
) {
    val vto = containerLayout.viewTreeObserver
    vto?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            // This is float division. For example, an 800px container with 48px rows gives 16.67,
            // which is truncated to 16 visible items.
            val numberOfVisibleItems = containerLayout.measuredHeight / resources.getDimension(rowHeightRes)
            pagingAdapter.visibleCount = numberOfVisibleItems.toInt()
            // Passes this listener for removal, so the count comes from the first layout pass.
            containerLayout.viewTreeObserver?.removeGlobalLayoutListenerIfAlive(this)
        }
    })
}

fun AppCompatActivity.addFragment(
    @IdRes containerId: Int,
    fragment: Fragment?,
    tag: String
) {
    // A null fragment makes the call a no-op.
    if (fragment != null) {
        supportFragmentManager.beginTransaction().apply {
            // The transaction is recorded on the back stack under the same tag, which
            // determineCurrentFragmentTag later reads back.
            addToBackStack(tag)
            add(containerId, fragment, tag)
            // commit() schedules the transaction rather than running it at once. It throws if
            // called after the activity has saved its state.
            commit()
        }
    }
}

fun AppCompatActivity.addFragmentWithSlidingAnimation(
    @IdRes containerId: Int,
    fragment: Fragment?,
    tag: String
) {
    supportFragmentManager.addFragmentWithSlidingAnimation(containerId, fragment, tag)
}

fun AppCompatActivity.determineCurrentFragmentTag(): String? {
    // Reads the top of the back stack. An empty stack gives -1 and null is returned. Only
    // transactions added to the back stack, such as those from addFragment, appear here.
    val i = supportFragmentManager.backStackEntryCount - 1
    return if (i >= 0) {
        supportFragmentManager.getBackStackEntryAt(i).name
    } else null
}

fun AppCompatActivity.exitActivityWithSlidingAnimation() {
    finish()
    // Called right after finish(), so the exit uses these slide and fade animations instead of the
    // default one.
    overridePendingTransition(R.anim.anim_activity_slide_out_right, R.anim.anim_activity_fade_out)
}

/**
 * Other result codes, such as RESULT_CANCELED from the filter screen, are ignored.
 */
fun AppCompatActivity.registerForFilterResult(onSuccess: () -> Unit): ActivityResultLauncher<Intent> {
    return registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { activityResult ->
        if (activityResult.resultCode == Activity.RESULT_OK) {
            onSuccess()
        }
    }
}

fun AppCompatActivity.setLightColorStatusBarIfPossible(view: View) {
    if (get<AppearanceSetting>().isAvailable(this)) {
        val systemUiVisibility = view.systemUiVisibility
        // ORs in the light-status-bar flag so any other visibility flags already set stay in
        // place. This step and the colour change are both skipped when AppearanceSetting reports
        // that it is unavailable.
        view.systemUiVisibility = systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        window.statusBarColor = view.context.getColorResource(R.color.white_full_opacity)
    }
}

fun AppCompatActivity.setPrimaryDarkStatusBar(view: View, integer: Int?) {
    if (get<AppearanceSetting>().isAvailable(this)) {
        // A null value leaves the view's flags as they are, but the colour is still reset.
        integer?.let {
            view.systemUiVisibility = it
        }
        window.statusBarColor = view.context.getColorResource(R.color.colorPrimaryDark)
    }
}

/**
 * The positive button has no listener, so it only dismisses the dialog.
 */
fun AppCompatActivity.showAccessDeniedDialog(@StringRes messageRes: Int = R.string.insufficient_permissions) {
    AlertDialog.Builder(this)
        .apply {
            setTitle(R.string.insufficient_permissions_title)
            setMessage(messageRes)
            setPositiveButton(R.string.common_ok, null)
        }
        .show()
}

fun AppCompatActivity.showAppliedFilterIcon(item: MenuItem?, isApplied: Boolean?) {
    // A null isApplied is treated like false and gets the unfiltered icon. A null item does
    // nothing.
    item?.setIcon(
        getDrawableResource(if (isApplied == true) R.drawable.ic_filtered else R.drawable.ic_filter)
    )
}

fun AppCompatActivity.showCustomToast(message: String) {
    ToastHelper.show(this, message)
}

fun AppCompatActivity.start(clazz: Class<out Activity?>) {
    // Builds an explicit intent with no extras or flags.
    startActivity(Intent(this, clazz))
}

fun AppCompatActivity.startFilterActivity(filters: String, activityResultLauncher: ActivityResultLauncher<Intent>) {
    // The launcher should come from registerForFilterResult, so that onSuccess runs when the
    // filter screen returns RESULT_OK.
    activityResultLauncher.launch(FilterActivity.newIntent(this, filters))
}
