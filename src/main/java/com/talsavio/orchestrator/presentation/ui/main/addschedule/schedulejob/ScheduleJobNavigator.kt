/*
 * Drives navigation between sub-screens of the schedule-job flow inside one fragment container.
 * Callers push ScheduleJobSubScreen values. Each push records the value on screenStack, shows the
 * matching fragment through the FragmentManager, and sets the toolbar title and navigation icon.
 * Popping removes the top value, restores the toolbar for the new top and pops the fragment back
 * stack. Both stacks are changed together only by these methods, so going around them lets them
 * drift apart. The refresh and dismiss hooks read the top of screenStack to choose which method to
 * call on the fragment now in the container.
 */
package com.talsavio.orchestrator.presentation.ui.main.addschedule.schedulejob

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.talsavio.analytics.schedulejob.ScheduleJobOriginScreenType
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.data.model.QueueDefinitionValue
import com.talsavio.orchestrator.data.model.ScheduleValue
import com.talsavio.orchestrator.feature.FeatureSet2
import com.talsavio.orchestrator.misc.extensions.addFragmentWithSlidingAnimation
import com.talsavio.orchestrator.misc.extensions.findTopFragmentInBackStack
import com.talsavio.orchestrator.misc.extensions.replaceFragment
import com.talsavio.orchestrator.presentation.ui.main.addschedule.ScheduleJobFragment
import com.talsavio.orchestrator.presentation.ui.main.addschedule.disableschedule.DisableScheduleAtFragment
import com.talsavio.orchestrator.presentation.ui.main.addschedule.errors.SelectCalendarFragment
import com.talsavio.orchestrator.presentation.ui.main.addschedule.queueselect.SelectQueueFragment
import com.talsavio.orchestrator.presentation.ui.main.addschedule.selection.ExecutionTargetFragment
import com.talsavio.orchestrator.presentation.ui.main.addschedule.stopjobafter.StopJobAfterFragment
import com.talsavio.orchestrator.presentation.ui.main.addschedule.timezone.SelectTimezoneFragment
import com.talsavio.orchestrator.presentation.ui.main.addschedule.trigger.ScheduleTriggerFragment
import com.talsavio.orchestrator.presentation.ui.main.addschedule.triggercondition.TriggerConditionsFragment
import com.talsavio.orchestrator.presentation.ui.main.schedule.getEditTextRes
import com.talsavio.orchestrator.presentation.ui.main.schedule.getScheduleTitleRes
import com.talsavio.orchestrator.presentation.ui.main.startjob.processes.SelectProcessFragment
import com.talsavio.orchestrator.presentation.ui.main.startjob.selectmachine.SelectMachineSessionFragment
import com.talsavio.orchestrator.presentation.ui.main.startjob.selectmachine.SelectMachineType
import com.talsavio.orchestrator.presentation.ui.main.startjob.selectrobots.SelectRobotsFragment
import com.talsavio.orchestrator.presentation.ui.main.startjob.selectuser.SelectRobotUserFragment
import com.talsavio.orchestrator.presentation.ui.views.Refreshable
import java.util.Stack

/**
 * containerId is the view every fragment is placed in, and getCurrentFragment reads it back. The
 * feature set is consulted only for isTriggersEnabled when picking toolbar titles.
 */
class ScheduleJobNavigator(
    private val orchestratorSupportFeatureManager: FeatureSet2,
    private val toolbarChangeListener: ToolbarListener,
    private val containerId: Int,
    private val supportFragmentManager: FragmentManager
) {

    /**
     * This is the logical sub-screen history, and its top is the screen the user is on.
     * java.util.Stack.peek throws EmptyStackException on an empty stack, so refreshCurrentScreen,
     * notifyScreenDismissed and popScreenAfterDismiss need at least one pushScreen first.
     */
    private val screenStack = Stack<ScheduleJobSubScreen>()
    /**
     * Stays false until the first onHostResumed call, which does nothing else.
     */
    private var hasResumed = false

    init {
        // Any change to the fragment back stack triggers refreshToolbar, whatever caused it. This
        // includes pops that did not go through popScreen.
        supportFragmentManager.addOnBackStackChangedListener(FragmentManager.OnBackStackChangedListener {
            refreshToolbar()
        })
    }

    /**
     * Maps each sub-screen to a title resource and a navigation icon for the listener. Only the
     * root ScheduleJobScreen gets the close icon; every other screen gets the back icon. Some
     * branches pass a third argument of true, and the rest use the two-argument form.
     */
    private fun applyToolbarFor(subScreen: ScheduleJobSubScreen) {
        when (subScreen) {
            is ScheduleJobSubScreen.ScheduleJobScreen -> {
                // getScheduleTitleRes picks the title from the triggers feature flag and the
                // schedule being shown, which may be null.
                toolbarChangeListener.onToolbarChanged(getScheduleTitleRes(orchestratorSupportFeatureManager.isTriggersEnabled(), subScreen.scheduleValue), R.drawable.ic_close)
            }
            is ScheduleJobSubScreen.SelectProcessScreen -> {
                toolbarChangeListener.onToolbarChanged(R.string.select_process_title, R.drawable.ic_back)
            }
            is ScheduleJobSubScreen.ExecutionTargetScreen -> {
                toolbarChangeListener.onToolbarChanged(R.string.edit_target, R.drawable.ic_back, true)
            }
            is ScheduleJobSubScreen.SelectRobotsScreen -> {
                toolbarChangeListener.onToolbarChanged(R.string.select_robots_title, R.drawable.ic_back)
            }
            is ScheduleJobSubScreen.TriggerConditionsScreen -> {
                toolbarChangeListener.onToolbarChanged(R.string.trigger_activation, R.drawable.ic_back, true)
            }
            is ScheduleJobSubScreen.SelectQueueScreen -> {
                toolbarChangeListener.onToolbarChanged(R.string.select_queue, R.drawable.ic_back)
            }
            is ScheduleJobSubScreen.SelectTimezoneScreen -> {
                toolbarChangeListener.onToolbarChanged(R.string.timezone, R.drawable.ic_back)
            }
            is ScheduleJobSubScreen.StopJobAfterScreen -> {
                toolbarChangeListener.onToolbarChanged(R.string.stop_job_after, R.drawable.ic_back, true)
            }
            is ScheduleJobSubScreen.DisableScheduleAtScreen -> {
                // This title also follows the triggers feature flag, through getEditTextRes.
                toolbarChangeListener.onToolbarChanged(getEditTextRes(orchestratorSupportFeatureManager.isTriggersEnabled()), R.drawable.ic_back, true)
            }
            is ScheduleJobSubScreen.ScheduleJobTriggerScreen -> {
                toolbarChangeListener.onToolbarChanged(R.string.trigger_title, R.drawable.ic_back, true)
            }
            is ScheduleJobSubScreen.SelectCalendarScreen -> {
                toolbarChangeListener.onToolbarChanged(R.string.calendar_select_title, R.drawable.ic_back)
            }
            is ScheduleJobSubScreen.SelectRobotUserScreen -> {
                toolbarChangeListener.onToolbarChanged(R.string.select_robot_user, R.drawable.ic_back)
            }
            is ScheduleJobSubScreen.SelectMachineSessionScreen -> {
                toolbarChangeListener.onToolbarChanged(R.string.select_machine, R.drawable.ic_back)
            }
        }
    }

    /**
     * Asks the topmost back-stack fragment to refresh itself, but only if it implements
     * Refreshable. The toolbar listener is not called here.
     */
    private fun refreshToolbar() {
        (supportFragmentManager.findTopFragmentInBackStack() as? Refreshable)?.refresh()
    }

    /**
     * Dispatches each sub-screen to the method that shows its fragment. This when, applyToolbarFor
     * and refreshCurrentScreen each cover every subclass, so a new subclass needs a branch in all
     * three.
     */
    private fun showScreen(subScreen: ScheduleJobSubScreen) {
        when (subScreen) {
            is ScheduleJobSubScreen.ScheduleJobScreen -> {
                // Hands the screen's three optional values to the root fragment unchanged.
                showScheduleJob(subScreen.scheduleValue, subScreen.queueDefinition, subScreen.analyticsState)
            }
            is ScheduleJobSubScreen.SelectProcessScreen -> {
                showSelectProcess()
            }
            is ScheduleJobSubScreen.ExecutionTargetScreen -> {
                showExecutionTarget()
            }
            is ScheduleJobSubScreen.SelectRobotsScreen -> {
                showSelectRobots()
            }
            is ScheduleJobSubScreen.TriggerConditionsScreen -> {
                showTriggerConditions()
            }
            is ScheduleJobSubScreen.SelectQueueScreen -> {
                showSelectQueue(subScreen.queueId)
            }
            is ScheduleJobSubScreen.SelectTimezoneScreen -> {
                showSelectTimezone()
            }
            is ScheduleJobSubScreen.StopJobAfterScreen -> {
                showStopJobAfter()
            }
            is ScheduleJobSubScreen.DisableScheduleAtScreen -> {
                showDisableScheduleAt()
            }
            is ScheduleJobSubScreen.ScheduleJobTriggerScreen -> {
                showScheduleJobTrigger()
            }
            is ScheduleJobSubScreen.SelectCalendarScreen -> {
                showSelectCalendar()
            }
            is ScheduleJobSubScreen.SelectRobotUserScreen -> {
                showSelectRobotUser()
            }
            is ScheduleJobSubScreen.SelectMachineSessionScreen -> {
                showSelectMachineSession()
            }
        }
    }

    private fun showDisableScheduleAt() {
        supportFragmentManager.addFragmentWithSlidingAnimation(containerId, DisableScheduleAtFragment.newInstance(), "DisableScheduleAtViewModel")
    }

    private fun showExecutionTarget() {
        supportFragmentManager.addFragmentWithSlidingAnimation(containerId, ExecutionTargetFragment.create(), "ExecutionTargetFragment")
    }

    /**
     * The root screen goes in through replaceFragment, while every other screen uses the sliding
     * add.
     */
    private fun showScheduleJob(
        scheduleValue: ScheduleValue?,
        queueDefinition: QueueDefinitionValue?,
        analyticsState: ScheduleJobOriginScreenType?
    ) = supportFragmentManager.replaceFragment(
        containerId,
        ScheduleJobFragment.Companion.newInstance(scheduleValue, queueDefinition, analyticsState),
        "ScheduleJobFragment"
    )

    private fun showScheduleJobTrigger() {
        supportFragmentManager.addFragmentWithSlidingAnimation(containerId, ScheduleTriggerFragment.newInstance(), "ScheduleJobTriggerFragment")
    }

    private fun showSelectCalendar() {
        supportFragmentManager.addFragmentWithSlidingAnimation(containerId, SelectCalendarFragment.newInstance(), "SelectCalendarFragment")
    }

    private fun showSelectMachineSession() {
        // Always opens the machine picker in MACHINES mode.
        supportFragmentManager.addFragmentWithSlidingAnimation(containerId, SelectMachineSessionFragment.newInstance(SelectMachineType.MACHINES), "SelectMachineSessionFragment")
    }

    private fun showSelectProcess() {
        supportFragmentManager.addFragmentWithSlidingAnimation(containerId, SelectProcessFragment.newInstance(), "SelectProcessFragment")
    }

    /**
     * Passes on the queueId carried by SelectQueueScreen.
     */
    private fun showSelectQueue(queueId: Int) {
        supportFragmentManager.addFragmentWithSlidingAnimation(containerId, SelectQueueFragment.newInstance(queueId), "SelectQueueFragment")
    }

    private fun showSelectRobots() {
        supportFragmentManager.addFragmentWithSlidingAnimation(containerId, SelectRobotsFragment.createFragment(), "SelectRobotsFragment")
    }

    private fun showSelectRobotUser() {
        supportFragmentManager.addFragmentWithSlidingAnimation(containerId, SelectRobotUserFragment.newInstance(), "SelectRobotUserFragment")
    }

    private fun showSelectTimezone() {
        supportFragmentManager.addFragmentWithSlidingAnimation(containerId, SelectTimezoneFragment.newInstance(), "SelectTimezoneFragment")
    }

    private fun showStopJobAfter() {
        supportFragmentManager.addFragmentWithSlidingAnimation(containerId, StopJobAfterFragment.newInstance(), "StopJobAfterFragment")
    }

    private fun showTriggerConditions() {
        supportFragmentManager.addFragmentWithSlidingAnimation(containerId, TriggerConditionsFragment.newInstance(), "TriggerConditionsFragment")
    }

    // ── Public API ──

    fun getCurrentFragment(): Fragment? = supportFragmentManager.findFragmentById(containerId)

    /**
     * True only when at least one screen sits beneath the current one. A lone root screen, or an
     * empty stack, gives false.
     */
    fun hasBackStack(): Boolean = screenStack.size > 1

    /**
     * Calls the reload or state method that fits the fragment for the top sub-screen. Because of
     * the as? casts, nothing happens when the container holds a fragment of another type.
     */
    fun refreshCurrentScreen() {
        val fragment = getCurrentFragment()
        // Throws on an empty stack.
        when (screenStack.peek()) {
            is ScheduleJobSubScreen.ScheduleJobScreen -> {
                (fragment as? ScheduleJobFragment)?.reloadSchedule()
            }
            is ScheduleJobSubScreen.SelectProcessScreen -> {
                (fragment as? SelectProcessFragment)?.clearStartingState()
            }
            is ScheduleJobSubScreen.ExecutionTargetScreen -> {
                (fragment as? ExecutionTargetFragment)?.onPrimaryAction()
            }
            is ScheduleJobSubScreen.SelectRobotsScreen -> {
                (fragment as? SelectRobotsFragment)?.refreshRobots()
            }
            is ScheduleJobSubScreen.TriggerConditionsScreen -> {
                (fragment as? TriggerConditionsFragment)?.checkUnsavedChanges()
            }
            is ScheduleJobSubScreen.SelectQueueScreen -> {
                (fragment as? SelectQueueFragment)?.reloadQueues()
            }
            is ScheduleJobSubScreen.SelectTimezoneScreen -> {
                (fragment as? SelectTimezoneFragment)?.resetDiscardState()
            }
            is ScheduleJobSubScreen.StopJobAfterScreen -> {
                (fragment as? StopJobAfterFragment)?.checkChanges()
            }
            is ScheduleJobSubScreen.DisableScheduleAtScreen -> {
                (fragment as? DisableScheduleAtFragment)?.refreshDirtyState()
            }
            is ScheduleJobSubScreen.ScheduleJobTriggerScreen -> {
                (fragment as? ScheduleTriggerFragment)?.refreshDirtyState()
            }
            is ScheduleJobSubScreen.SelectCalendarScreen -> {
                (fragment as? SelectCalendarFragment)?.finishLoading()
            }
            is ScheduleJobSubScreen.SelectRobotUserScreen -> {
                (fragment as? SelectRobotUserFragment)?.reloadUsers()
            }
            is ScheduleJobSubScreen.SelectMachineSessionScreen -> {
                (fragment as? SelectMachineSessionFragment)?.reload()
            }
        }
    }

    /**
     * Only five screens react here, each by calling its fragment's save or action method. Every
     * other screen falls to the empty else. Call this while the dismissed screen is still on top,
     * before popScreen removes it.
     */
    fun notifyScreenDismissed() {
        val fragment = getCurrentFragment()
        when (screenStack.peek()) {
            is ScheduleJobSubScreen.ExecutionTargetScreen -> {
                (fragment as? ExecutionTargetFragment)?.onTertiaryAction()
            }
            is ScheduleJobSubScreen.TriggerConditionsScreen -> {
                (fragment as? TriggerConditionsFragment)?.saveConditions()
            }
            is ScheduleJobSubScreen.StopJobAfterScreen -> {
                (fragment as? StopJobAfterFragment)?.saveSelection()
            }
            is ScheduleJobSubScreen.DisableScheduleAtScreen -> {
                (fragment as? DisableScheduleAtFragment)?.onEnableToggled()
            }
            is ScheduleJobSubScreen.ScheduleJobTriggerScreen -> {
                (fragment as? ScheduleTriggerFragment)?.saveTrigger()
            }
            else -> {}
        }
    }

    /**
     * The first call only records that a resume happened. Each later call refreshes the top
     * back-stack fragment.
     */
    fun onHostResumed() {
        if (hasResumed) {
            refreshToolbar()
        } else {
            hasResumed = true
        }
    }

    /**
     * Each step has its own guard. The stack is popped only when it is not empty, the toolbar is
     * reapplied only when a screen remains, and the fragment is popped only when the back stack
     * has entries. FragmentManager.popBackStack is asynchronous, so the toolbar is already set
     * from screenStack before the fragment actually changes.
     */
    fun popScreen() {
        if (screenStack.isNotEmpty()) {
            screenStack.pop()
        }
        if (screenStack.isNotEmpty()) {
            applyToolbarFor(screenStack.peek())
        }
        if (supportFragmentManager.backStackEntryCount != 0) {
            supportFragmentManager.popBackStack()
        }
    }

    /**
     * Gives ExecutionTargetFragment its onSecondaryAction before its screen is removed; other
     * screens are popped directly. Because peek runs first, this throws on an empty stack.
     */
    fun popScreenAfterDismiss() {
        val fragment = getCurrentFragment()
        if (screenStack.peek() is ScheduleJobSubScreen.ExecutionTargetScreen) {
            (fragment as? ExecutionTargetFragment)?.onSecondaryAction()
        }
        popScreen()
    }

    /**
     * The push comes first so the stack top matches the fragment being shown. The toolbar is
     * applied after the fragment transaction has been requested.
     */
    fun pushScreen(subScreen: ScheduleJobSubScreen) {
        screenStack.push(subScreen)
        showScreen(subScreen)
        applyToolbarFor(subScreen)
    }

    /**
     * The object subclasses are singletons, so the same instance can sit in screenStack more than
     * once. Every dispatch tests with is, which matches objects and class instances alike.
     */
    sealed class ScheduleJobSubScreen {
        object SelectProcessScreen : ScheduleJobSubScreen()
        /**
         * analyticsState has no default and must always be given (null when the intent named no
         * origin); the other two may be left null.
         */
        class ScheduleJobScreen(
            val scheduleValue: ScheduleValue? = null,
            val queueDefinition: QueueDefinitionValue? = null,
            val analyticsState: ScheduleJobOriginScreenType?
        ) : ScheduleJobSubScreen()
        object ExecutionTargetScreen : ScheduleJobSubScreen()
        object SelectRobotsScreen : ScheduleJobSubScreen()
        object TriggerConditionsScreen : ScheduleJobSubScreen()
        /**
         * queueId is handed to SelectQueueFragment.newInstance.
         */
        class SelectQueueScreen(val queueId: Int) : ScheduleJobSubScreen()
        object SelectTimezoneScreen : ScheduleJobSubScreen()
        object DisableScheduleAtScreen : ScheduleJobSubScreen()
        object StopJobAfterScreen : ScheduleJobSubScreen()
        object ScheduleJobTriggerScreen : ScheduleJobSubScreen()
        object SelectCalendarScreen : ScheduleJobSubScreen()
        object SelectRobotUserScreen : ScheduleJobSubScreen()
        object SelectMachineSessionScreen : ScheduleJobSubScreen()
    }
}
