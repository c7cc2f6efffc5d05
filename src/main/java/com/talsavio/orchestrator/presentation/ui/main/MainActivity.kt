/*
 * Runs the main screen: a toolbar, a side drawer, a FAB and a bottom bar whose two tabs are two
 * fragments kept in one container and swapped by hide and show. The view model's LiveData streams,
 * observed in observeViewModel, drive navigation, dialogs, the loading indicator, logout and
 * recreation. Taps on the drawer, the bottom bar and the folder and organization unit dialogs flow
 * back into the view model. currentFragmentTag is the shared state naming the visible tab
 * fragment, and back handling, the FAB and tab selection all read it. Destinations from
 * notifications or intent extras are resolved through NotificationHandler in onCreate and
 * onNewIntent and handed to the view model.
 */
package com.talsavio.orchestrator.presentation.ui.main

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.talsavio.analytics.AnalyticsGateway
import com.talsavio.analytics.logout.LogoutEvent
import com.talsavio.analytics.logout.LogoutType
import com.talsavio.analytics.organization.LoggedInTenantsEvent
import com.talsavio.analytics.organization.OrganizationType
import com.talsavio.analytics.pushnotification.TenantSwitcherPopupEvent
import com.talsavio.analytics.screen.AnalyticsScreenType
import com.talsavio.analytics.screen.trackScreenEvent
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.app.analytics.showAnalyticsOptInDialogIfNecessary
import com.talsavio.orchestrator.app.environment.AppEnvironment
import com.talsavio.orchestrator.binding.MainActivityBinding
import com.talsavio.orchestrator.data.model.OrganizationUnit
import com.talsavio.orchestrator.data.model.response.FolderPagedItem
import com.talsavio.orchestrator.repository.FavoriteJobsState
import com.talsavio.orchestrator.misc.CredentialsGateway
import com.talsavio.orchestrator.misc.ProgressDialogHelper
import com.talsavio.orchestrator.misc.SmartLockCredentialsGateway
import com.talsavio.orchestrator.misc.UserManager
import com.talsavio.orchestrator.misc.eventmap.NotificationHandler
import com.talsavio.orchestrator.misc.extensions.updateFabWithState
import com.talsavio.orchestrator.misc.extensions.findChildCoordinator
import com.talsavio.orchestrator.misc.extensions.getBehavior
import com.talsavio.orchestrator.misc.extensions.hideSoftKeyboard
import com.talsavio.orchestrator.misc.getDrawableResource
import com.talsavio.orchestrator.misc.internet.OrchestratorApiResponseDisplayer
import com.talsavio.orchestrator.presentation.ui.login.LoginActivity
import com.talsavio.orchestrator.presentation.ui.main.folder.FolderNavigationDialogFragment
import com.talsavio.orchestrator.presentation.ui.main.home.HomeFragment
import com.talsavio.orchestrator.presentation.ui.main.home.HomeFragmentChangeListener
import com.talsavio.orchestrator.presentation.ui.main.quickactions.QuickActionTab
import com.talsavio.orchestrator.presentation.ui.main.quickactions.QuickActionsFragment
import com.talsavio.orchestrator.presentation.ui.main.selecttenant.SelectTenantActivity
import com.talsavio.orchestrator.presentation.ui.tutorial.whatsnew.WhatsNewActivity
import com.talsavio.orchestrator.presentation.ui.views.Checkable
import com.talsavio.orchestrator.drawer.DrawerAdapter
import com.talsavio.orchestrator.drawer.DrawerItem
import com.talsavio.orchestrator.drawer.DrawerItem.DrawerRowType.LOGOUT
import com.talsavio.orchestrator.drawer.DrawerItem.DrawerRowType.SWITCH_SERVICE
import com.talsavio.orchestrator.drawer.fromFragmentTag
import com.talsavio.orchestrator.drawer.DrawerListener
import com.talsavio.orchestrator.organizationunit.dialog.OnHeaderItemClickedListener
import com.talsavio.orchestrator.organizationunit.dialog.OrganizationUnitDialogFragment
import com.talsavio.orchestrator.events.RateAppDialogFragment
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Implements the callback interfaces so the drawer adapter, the fragments and the dialogs can call
 * straight back into the activity.
 */
class MainActivity : AppCompatActivity(),
    DrawerListener,
    BottomNavigationView.OnNavigationItemSelectedListener,
    OnHeaderItemClickedListener,
    FolderSelectionListener,
    MainContentView,
    MainNavigationHost,
    TitleChangeListener,
    HomeFragmentChangeListener,
    MainListener,
    ToolbarVisibilityListener {

    /**
     * Created in onCreate and used only by handleLogout to turn off automatic sign-in.
     */
    private lateinit var smartLockStorage: CredentialsGateway
    private lateinit var drawerAdapter: DrawerAdapter
    /**
     * Non-null while the dialog is open, so a second tap does not show another copy; onReset
     * clears it, and onCreate finds a restored copy again by its tag.
     */
    private var organizationUnitDialogFragment: OrganizationUnitDialogFragment? = null
    /**
     * Same single-instance guard as the organization unit dialog; its listener is detached in
     * onReset.
     */
    private var folderNavigationDialogFragment: FolderNavigationDialogFragment? = null
    private lateinit var homeFragment: HomeFragment
    private lateinit var quickActionsFragment: QuickActionsFragment
    /**
     * True after a rebuild from saved state; it blocks the state observer from replaying
     * navigation until onResume has restored the visible fragment once.
     */
    private var wasRecreated = false
    private lateinit var apiResponseDisplayer: OrchestratorApiResponseDisplayer
    private val analytics: AnalyticsGateway by inject()

    private val mainViewModel: MainActivityViewModel by viewModel()
    private val notificationHandler: NotificationHandler by inject()
    /**
     * Dismissed in onDestroy so the progress dialog does not outlive the activity.
     */
    private val loadingIndicator = ProgressDialogHelper()
    /**
     * Holds one of the two fragment manager tags, "HomeFragment" or "QuickActionsFragment";
     * setupFragments and switchFragment keep it in step with the visible fragment.
     */
    private var currentFragmentTag = "HomeFragment"

    /**
     * Each opening of the drawer logs the side menu screen and asks the view model to load the
     * initial folder.
     */
    private val drawerListener = object : DrawerLayout.DrawerListener {
        override fun onDrawerSlide(drawerView: View, slideOffset: Float) {}

        override fun onDrawerOpened(drawerView: View) {
            analytics.trackScreenEvent(AnalyticsScreenType.SIDE_MENU)
            mainViewModel.loadInitialFolder()
        }

        override fun onDrawerClosed(drawerView: View) {}

        override fun onDrawerStateChanged(newState: Int) {}
    }

    /**
     * Does nothing when the target is already current, so a repeat tap on the same tab does not
     * commit again. Hide and show keep both fragments alive with their back stacks and views,
     * unlike replace.
     */
    private fun switchFragment(from: Fragment, to: Fragment, newFragmentTag: String) {
        if (currentFragmentTag == newFragmentTag) return
        val transaction = supportFragmentManager.beginTransaction()
        transaction.hide(from)
        transaction.show(to)
        transaction.commit()
        currentFragmentTag = newFragmentTag
    }

    /**
     * Inflated on first use; no thread-safe lazy mode, since it is only read from the main thread.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) { MainActivityBinding.inflate(layoutInflater) }

    /**
     * Called from fragments when their screen changes: it syncs the drawer highlight, marks quick
     * actions as seen and refreshes the FAB.
     */
    override fun setTitle(fragmentTag: String) {
        updateDrawerSelection(fragmentTag)
        resetNavigation()
        onDestroyContent()
    }

    /**
     * Brings the home tab forward first, so the navigation lands in the visible fragment; the
     * destination tag is also passed in the arguments under the navigation key.
     */
    override fun onTitleChanged(destinationFragmentTag: String) {
        selectQuickActionsTab()
        val args = Bundle()
        args.putString("INTENT_EXTRA_NAVIGATION_KEY", destinationFragmentTag)
        homeFragment.navigateTo(destinationFragmentTag, rootTag, args)
    }

    /**
     * The drawer toggle delegate may be null, in which case the indicator is left unchanged.
     */
    override fun onPageChanged(@DrawableRes id: Int, @StringRes titleRes: Int) {
        drawerToggleDelegate?.setActionBarUpIndicator(getDrawableResource(id), titleRes)
    }

    override fun resetNavigation() {
        mainViewModel.markQuickActionSeen()
    }

    override fun getBottomNavigation() = binding.bottomNav

    /**
     * Sets the FAB for the destination of the visible fragment. HomeTarget is used when that
     * fragment is not a MainNavigator or reports no destination.
     */
    override fun onDestroyContent() {
        val activeFragment = findActiveFragment()
        val topDest = (activeFragment as? MainNavigator)?.getDestination() ?: NavigationTarget.HomeTarget
        binding.fab.updateFabWithState(topDest)
    }

    override fun getContentView(): View = binding.fab

    /**
     * A visible fragment that is Checkable and reports itself checked consumes the back press;
     * otherwise the default back handling runs.
     */
    override fun onBackPressed() {
        currentFocus?.clearFocus()
        val fragment = supportFragmentManager.findFragmentByTag(currentFragmentTag)
        if (fragment is Checkable && fragment.isChecked()) return
        super.onBackPressed()
    }

    /**
     * Lets fragments lock or unlock the drawer and toggle the up indicator.
     */
    override fun onItemSelected(lockMode: Int, showIndicator: Boolean) =
        setDrawerLockMode(lockMode, showIndicator)

    /**
     * The intent goes to NotificationHandler before anything else, so a pending destination is
     * ready below. When the environment asks to skip creation, super gets null (saved state is
     * dropped) and no views, fragments or observers are set up.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        notificationHandler.handleIntent(intent)
        val favoritesPaused = get<FavoriteJobsState>().isPaused()
        if (get<AppEnvironment>().shouldSkipCreation(favoritesPaused)) {
            super.onCreate(null)
            return
        }
        super.onCreate(savedInstanceState)
        // Fragments and the drawer adapter must exist before observeViewModel, because its
        // observers call into them as soon as values arrive.
        setContentView(binding.root)
        setupToolbar()
        setupFragments()
        setupBottomNavigation()
        setupDrawer()
        setupFab()
        // Read by the state observer and by onResume.
        wasRecreated = savedInstanceState != null
        organizationUnitDialogFragment = supportFragmentManager.findFragmentByTag("OrganizationUnitDialogFragment") as? OrganizationUnitDialogFragment
        smartLockStorage = SmartLockCredentialsGateway(this)
        // The displayer must be built before observeApiResponses starts feeding it commands.
        setupApiResponseDisplayer()
        observeApiResponses()
        observeViewModel()
        showAnalyticsOptInDialogIfNecessary(this)

        // A pending notification destination wins; only without one is the navigation extra mapped
        // to a destination. For example, an intent from createIntent with key "Jobs" and no
        // notification resolves through getDestinationForFragmentKey("Jobs").
        val destination = notificationHandler.pendingDestination ?: intent.getStringExtra("INTENT_EXTRA_NAVIGATION_KEY")?.let { notificationHandler.getDestinationForFragmentKey(it) }
        if (destination != null) {
            // Cleared before use so the same notification destination is not applied again later.
            notificationHandler.clear()
            mainViewModel.onDestinationSelected(destination)
        } else {
            // Without any destination, the view model refreshes its default state instead.
            mainViewModel.refreshAfterReset()
        }
    }

    override fun onDestroy() {
        loadingIndicator.dismissProgress()
        super.onDestroy()
    }

    /**
     * Reached when createIntent's flags bring this running instance forward. The notification
     * destination is used only if it is non-null and valid; otherwise the navigation extra is
     * tried. The handler is cleared either way.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        if (intent == null) return
        notificationHandler.handleIntent(intent)
        var destination = notificationHandler.pendingDestination
        notificationHandler.clear()
        if (destination == null || !destination.isValid()) {
            destination = intent.getStringExtra("INTENT_EXTRA_NAVIGATION_KEY")?.let {
                notificationHandler.getDestinationForFragmentKey(it)
            }
        }
        if (destination != null) {
            mainViewModel.applyDestinationAgain(destination)
        }
    }

    /**
     * Semibold toolbar title while the toolbar is visible, regular weight otherwise.
     */
    override fun onVisibilityChanged(visible: Boolean) {
        val styleRes = if (visible) R.style.NotoSemiBoldTextAppearance else R.style.NotoTextAppearance
        binding.navFooter.toolbar.setTitleTextAppearance(this, styleRes)
    }

    /**
     * The up button opens the drawer only while it is unlocked; when locked it returns false
     * without passing the item to super.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        hideSoftKeyboard()
        if (item.itemId == android.R.id.home) {
            return if (binding.drawer.getDrawerLockMode(Gravity.START) == DrawerLayout.LOCK_MODE_UNLOCKED) {
                binding.drawer.openDrawer(Gravity.START)
                true
            } else false
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Restoration runs once after a rebuild, then the flag is cleared so the state observer works
     * normally again; the app launch refresh runs on every resume.
     */
    override fun onResume() {
        super.onResume()
        if (wasRecreated) {
            restoreCurrentFragment()
            wasRecreated = false
        }
        mainViewModel.onRefreshAppLaunch()
    }

    /**
     * Simulates a tap on the home item, so the normal bottom bar listener performs the switch;
     * nothing happens if that view is not found.
     */
    override fun refreshNavigation() {
        binding.bottomNav.findViewById<View>(R.id.action_home)?.performClick()
    }

    /**
     * Navigates inside the home fragment with the current root tag and no arguments.
     */
    fun navigateToFragment(fragmentTag: String) {
        homeFragment.navigateTo(fragmentTag, rootTag)
    }

    /** Fragment tag of the first drawer row, the root of the home back stack. */
    private val rootTag: String
        get() = mainViewModel.getSelectedRowType()?.getFragmentTag().orEmpty()

    /**
     * Shows the folder picker only when none is open and routes its selection back to
     * onFolderSelected.
     */
    override fun onFolderClicked() {
        if (folderNavigationDialogFragment == null) {
            folderNavigationDialogFragment = FolderNavigationDialogFragment().also {
                it.folderSelectionListener = this
                it.show(supportFragmentManager, "FolderNavigationDialogFragment")
            }
        }
    }

    /**
     * Shows the organization unit dialog only when none is open; newInstance receives this
     * activity as its listener.
     */
    override fun onOrganizationUnitClicked() {
        if (organizationUnitDialogFragment == null) {
            organizationUnitDialogFragment = OrganizationUnitDialogFragment.newInstance(this).also {
                it.show(supportFragmentManager, "OrganizationUnitDialogFragment")
            }
        }
    }

    /**
     * The view model handles the folder change before the picker is dismissed.
     */
    override fun onFolderSelected(folderPagedItem: FolderPagedItem) {
        mainViewModel.onFolderSelected(folderPagedItem)
        folderNavigationDialogFragment?.dismiss()
    }

    /**
     * Each organization unit chosen here is logged as a changed tenant before the dialog closes.
     */
    override fun onOrganizationUnitSelected(organizationUnit: OrganizationUnit) {
        mainViewModel.onOrganizationSelected(organizationUnit)
        analytics.track(LoggedInTenantsEvent(OrganizationType.CHANGED))
        organizationUnitDialogFragment?.dismiss()
    }

    /**
     * Called when the dialogs go away, so the next tap can open fresh copies; the folder dialog
     * also loses its listener so it cannot call back later.
     */
    override fun onReset() {
        organizationUnitDialogFragment = null
        folderNavigationDialogFragment?.folderSelectionListener = null
        folderNavigationDialogFragment = null
    }

    /**
     * The home tab unlocks the drawer and shows the up button; the quick actions tab locks the
     * drawer closed and hides it. Any other item returns false, so the bar does not select it.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_home -> {
                switchFragment(quickActionsFragment, homeFragment, "HomeFragment")
                setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, showHomeAsUp = true)
                mainViewModel.setBottomNavItemType(MainViewSection.HOME)
            }

            R.id.action_actions -> {
                switchFragment(homeFragment, quickActionsFragment, "QuickActionsFragment")
                setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, showHomeAsUp = false)
                mainViewModel.setBottomNavItemType(MainViewSection.QUICK_ACTIONS)
            }

            else -> return false
        }
        return true
    }

    /**
     * The drawer always closes first. A tap is ignored when its row key equals the home back
     * stack's top tag, unless that tag is null or empty or the row is logout or switch service.
     * For example, top "Jobs" and a row key "Jobs" returns early; the logout row still shows its
     * dialog.
     */
    override fun onDrawerItemSelected(drawerItem: DrawerItem) {
        this.onRefresh()
        val top = homeFragment.topTag
        if (!(top.isNullOrEmpty() ||
                    drawerItem.rowType == LOGOUT ||
                    drawerItem.rowType == SWITCH_SERVICE)
        ) {
            if (top == drawerItem.getRowKey())
                return
        }
        if (drawerItem.rowType != LOGOUT &&
            drawerItem.rowType != SWITCH_SERVICE
        ) {
            homeFragment.navigateTo(drawerItem.getRowKey(), rootTag)
        } else {
            when (drawerItem.rowType) {
                LOGOUT -> showLogoutDialog()
                SWITCH_SERVICE -> openTenantSelection()
                else -> {}
            }
        }
    }

    /**
     * Closes the drawer; also called when the selected folder changes.
     */
    override fun onRefresh() {
        binding.drawer.closeDrawer(Gravity.START)
    }

    /**
     * The up button starts as the menu icon, which onOptionsItemSelected turns into opening the
     * drawer.
     */
    private fun setupToolbar() {
        setSupportActionBar(binding.navFooter.toolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setHomeAsUpIndicator(R.drawable.ic_menu)
            title = getString(R.string.main_title_home)
        }
    }

    /**
     * Null events are skipped; every other command goes to the displayer.
     */
    private fun observeApiResponses() {
        mainViewModel.connectionStatus.observe(this) { event ->
            event?.let { apiResponseDisplayer.handleCommand(it) }
        }
    }

    private fun setupBottomNavigation() {
        binding.bottomNav.setOnNavigationItemSelectedListener(this)
    }

    /**
     * The displayer gets the child coordinator, this activity, its lifecycle and the view model's
     * retry action.
     */
    private fun setupApiResponseDisplayer() {
        apiResponseDisplayer = OrchestratorApiResponseDisplayer(
            findChildCoordinator(),
            this,
            lifecycle,
            mainViewModel.getRetryAction()
        )
    }

    /**
     * The FAB goes back within the visible fragment, if that fragment is a MainNavigator.
     */
    private fun setupFab() {
        binding.fab.setOnClickListener {
            val topFragment = findActiveFragment() as? MainNavigator
            topFragment?.navigateBack()
        }
    }

    /**
     * Relies on setupFragments having set currentFragmentTag from the restored hidden states, then
     * restores the toolbar and drawer lock for that tab.
     */
    private fun restoreCurrentFragment() {
        when (currentFragmentTag) {
            "HomeFragment" -> {
                homeFragment.updateActionBar()
                setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, showHomeAsUp = true)
            }
            "QuickActionsFragment" -> {
                quickActionsFragment.resetTitle()
                setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, showHomeAsUp = false)
            }
        }
        // The recreated FAB is shown by default; it is set again for the screen shown.
        onDestroyContent()
    }

    /**
     * Fragments restored by the fragment manager are reused by tag, and only missing ones are
     * added. On first creation neither fragment is hidden, so home is shown and quick actions
     * hidden. After a rebuild, quick actions becomes current only when home is hidden and quick
     * actions is not.
     */
    private fun setupFragments() {
        homeFragment = supportFragmentManager.findFragmentByTag("HomeFragment") as? HomeFragment ?: HomeFragment()
        quickActionsFragment = supportFragmentManager.findFragmentByTag("QuickActionsFragment") as? QuickActionsFragment ?: QuickActionsFragment()
        var newFragmentTag = "HomeFragment"
        supportFragmentManager.beginTransaction().apply {
            if (supportFragmentManager.findFragmentByTag("HomeFragment") == null) replace(R.id.content_container, homeFragment, "HomeFragment")
            if (supportFragmentManager.findFragmentByTag("QuickActionsFragment") == null) add(R.id.content_container, quickActionsFragment, "QuickActionsFragment")
            if (!homeFragment.isHidden) {
                hide(quickActionsFragment)
                show(homeFragment)
            } else {
                if (!quickActionsFragment.isHidden) {
                    hide(homeFragment)
                    show(quickActionsFragment)
                    newFragmentTag = "QuickActionsFragment"
                }
            }
            currentFragmentTag = newFragmentTag
            commit()
        }
    }

    /**
     * All observers are bound to this activity's lifecycle, so they stop after destruction and
     * receive the latest value again when re-attached.
     */
    private fun observeViewModel() {
        mainViewModel.getContentChangeEvent().observe(this) { event ->
            if (event != null) WhatsNewActivity.start(this)
        }
        mainViewModel.getAppLaunchEvent().observe(this) { count ->
            count?.let { RateAppDialogFragment.newInstance(it).show(supportFragmentManager, "RateAppDialogFragment") }
        }
        mainViewModel.quickActionSeen.observe(this) {
            if (it == true) showBottomNavigation()
        }
        mainViewModel.getLogoutDestination().observe(this) {
            it?.let { target -> handleLogout(target) }
        }
        // New drawer rows replace the adapter's items; null is ignored.
        mainViewModel.getDestinationRows().observe(this) {
            it?.let { rows -> drawerAdapter.setItems(rows) }
        }
        mainViewModel.clearEvent.observe(this) { event ->
            event?.let {
                notificationHandler.clearTargetTenant()
            }
        }
        // Skipped while wasRecreated is true, so a value already applied before the rebuild does
        // not navigate the restored fragments a second time.
        mainViewModel.state.observe(this) { event ->
            if (event != null && !wasRecreated) handleNavigationEvent(event)
        }

        // Without quick action permission, the bottom bar is forced hidden.
        mainViewModel.getHasQuickActionPermission().observe(this) {
            it?.let {
                if (it) showBottomNavigation()
                else binding.bottomNav.getBehavior()?.forceHide(binding.bottomNav, true)
            }
        }

        mainViewModel.getFolderSelectedFlag().observe(this) {
            if (it == true) drawerAdapter.notifyDataSetChanged()
        }

        // This stream carries a tenant name that is used only to ask about switching tenants.
        mainViewModel.getScreenTitle().observe(this) {
            it?.let { tenant -> showConfirmDialog(tenant) }
        }
        mainViewModel.loadFlag.observe(this) {
            it?.let { setLoadingVisible(it) }
        }

        mainViewModel.folderChangedEvent.observe(this) {
            it?.let {
                onRefresh()
            }
        }
        // Rebuilds the activity, which sets wasRecreated and triggers the restore path in
        // onResume.
        mainViewModel.navigationRefreshEvent.observe(this) {
            it?.let {
                recreate()
            }
        }
    }

    /**
     * Parameters are turned into a Bundle first. Row states navigate the home fragment; task
     * states set the home back stack and then open a quick actions tab. The bottom bar is then
     * forced shown or hidden according to isEnabled.
     */
    private fun handleNavigationEvent(event: MainState) {
        val b = event.params?.asBundle
        when (event) {
            is MainState.RowsState -> {
                navigateHomeFragment(event.rowType.getFragmentTag(), event.rootRowType.getFragmentTag(), b)
            }

            is MainState.TaskState -> {
                homeFragment.navigateTo(event.rowType.getFragmentTag(), event.rootRowType.getFragmentTag())
                showQuickActionFragment(event.target, b)
            }
        }
        binding.run {
            if (event.isEnabled) bottomNav.getBehavior()?.forceShow(bottomNav) else bottomNav.getBehavior()?.forceHide(bottomNav, true)
        }
    }

    /**
     * Maps the tag to a row type, records it in the view model and highlights the matching drawer
     * row if one exists.
     */
    private fun updateDrawerSelection(fragmentTag: String) {
        val rowType = fromFragmentTag(fragmentTag)
        mainViewModel.onRowTypeSelected(rowType)
        drawerAdapter.findItemByRowType(rowType)?.let { drawerAdapter.selectItem(it) }
    }

    /**
     * The listener is removed before it is added, so it never ends up registered twice.
     */
    private fun setupDrawer() {
        drawerAdapter = DrawerAdapter(this, this)
        binding.run {
            drawerListLayout.drawerList.run {
                layoutManager = LinearLayoutManager(this@MainActivity)
                adapter = drawerAdapter
            }
            drawer.run {
                removeDrawerListener(drawerListener)
                addDrawerListener(drawerListener)
            }
        }
    }

    fun showBottomNavigation() {
        binding.bottomNav.getBehavior()?.forceShow(binding.bottomNav)
    }

    /**
     * The home tab is made visible before navigating, so the result is on screen.
     */
    private fun navigateHomeFragment(
        fragmentTag: String,
        rootTag: String,
        args: Bundle?,
    ) {
        selectQuickActionsTab()
        homeFragment.navigateTo(fragmentTag, rootTag, args)
    }

    /**
     * Records whether home was current before switching. If the tab actually changed, showTab
     * waits 250 ms in the lifecycle scope, which is cancelled if the activity is destroyed. If
     * quick actions was already showing, the tab opens at once.
     */
    private fun showQuickActionFragment(
        tab: QuickActionTab?,
        data: Bundle?,
    ) {
        val shouldSelectHomeTab = isHomeFragmentActive()
        selectHomeTab()
        if (shouldSelectHomeTab) {
            lifecycleScope.launch {
                delay(250) // short pause after switching tabs
                quickActionsFragment.showTab(tab, data)
            }
        } else {
            quickActionsFragment.showTab(tab, data)
        }
    }

    private fun openTenantSelection() {
        SelectTenantActivity.start(this)
    }

    /**
     * Setting selectedItemId fires onNavigationItemSelected. For example, when quick actions is
     * showing, selecting action_home runs the home branch and switches to homeFragment.
     */
    private fun selectQuickActionsTab() {
        if (currentFragmentTag == "QuickActionsFragment") binding.bottomNav.selectedItemId = R.id.action_home
    }

    /**
     * The reverse of selectQuickActionsTab: from home it selects action_actions, which switches to
     * quickActionsFragment.
     */
    private fun selectHomeTab() {
        if (isHomeFragmentActive()) binding.bottomNav.selectedItemId = R.id.action_actions
    }

    /**
     * Keeps the drawer lock and the toolbar up button in step.
     */
    private fun setDrawerLockMode(lockMode: Int, showHomeAsUp: Boolean) {
        binding.drawer.setDrawerLockMode(lockMode)
        supportActionBar?.setDisplayHomeAsUpEnabled(showHomeAsUp)
    }

    private fun isHomeFragmentActive(): Boolean {
        return currentFragmentTag == "HomeFragment"
    }

    /**
     * Copies each map entry into the Bundle as a string extra; an empty map gives an empty Bundle.
     */
    private val Map<String, String>.asBundle: Bundle
        get() {
            val b = Bundle()
            for (key in keys) {
                b.putString(key, get(key))
            }
            return b
        }

    /**
     * Cannot be dismissed without a choice. Yes stores the target tenant and then logs out and
     * clears; no resets navigation in the view model.
     */
    private fun showConfirmDialog(tenant: String) {
        analytics.track(TenantSwitcherPopupEvent())
        AlertDialog.Builder(this).apply {
            setTitle(R.string.app_name)
            setMessage(getString(R.string.switch_tenant_confirm_message, tenant))
            setPositiveButton(R.string.dialog_yes) { _, _ ->
                notificationHandler.setTargetTenant(tenant)
                mainViewModel.logoutAndClear()
            }
            setNegativeButton(R.string.dialog_no) { _, _ ->
                mainViewModel.onNavigationReset()
            }
            setCancelable(false)
            show()
        }
    }

    /**
     * Maps the loading flag onto showing or dismissing the shared progress dialog.
     */
    private fun setLoadingVisible(loadingVisible: Boolean) {
        if (loadingVisible) loadingIndicator.showProgress(this) else loadingIndicator.dismissProgress()
    }

    /**
     * The message names the current account; only yes signs out, and no just closes.
     */
    private fun showLogoutDialog() {
        AlertDialog.Builder(this).apply {
            setTitle(R.string.app_name)
            setMessage(getString(R.string.sign_out_confirm_message, UserManager.instance.getCurrentUserAccount()))
            setPositiveButton(getString(R.string.dialog_yes)) { _, _ -> mainViewModel.signOut() }
            setNegativeButton(getString(R.string.dialog_no), null)
            show()
        }
    }

    /**
     * Turns off automatic sign-in and logs a manual logout before choosing a login screen for the
     * target. Any other target starts nothing, but the activity still finishes.
     */
    private fun handleLogout(target: LogoutTarget) {
        smartLockStorage.disableAutoSignIn()
        analytics.track(LogoutEvent(LogoutType.MANUAL))
        when (target) {
            LogoutTarget.LOGOUT_TO_ON_PREMISE -> LoginActivity.launchOnPremiseLogin(this)
            LogoutTarget.LOGOUT_TO_CLOUD_RPA, LogoutTarget.LOGOUT_TO_ACCOUNT_TYPE_SELECTION -> LoginActivity.launchLogin(this)
            LogoutTarget.LOGOUT_TO_ON_PREMISE_WITHOUT_BIOMETRIC -> LoginActivity.launchOnPremiseLoginWithoutBiometric(this)
            LogoutTarget.LOGOUT_TO_URL_VALIDATION -> LoginActivity.launchUrlValidation(this)
            else -> {}
        }
        finish()
    }

    /**
     * Returns null for any tag other than the two known ones, so callers use safe casts.
     */
    private fun findActiveFragment() = when(currentFragmentTag) {
        "HomeFragment" -> homeFragment
        "QuickActionsFragment" -> quickActionsFragment
        else -> null
    }

    companion object {
        /**
         * The key is read back as the navigation extra in onCreate or onNewIntent and mapped to a
         * destination.
         */
        fun createIntent(context: Context, destinationKey: String): Intent {
            return Intent(context, MainActivity::class.java).apply {
                putExtra("INTENT_EXTRA_NAVIGATION_KEY", destinationKey)
                // The main screen already open takes the key in onNewIntent; no second one starts.
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            }
        }

        /**
         * With no key, onCreate falls back to refreshAfterReset unless a notification destination
         * is pending.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, MainActivity::class.java))
        }

        /**
         * Same as start, but through createIntent, so a running main screen is reused.
         */
        fun startWithKey(context: Context, key: String) {
            context.startActivity(createIntent(context, key))
        }
    }
}
