/*
 * Binds one row of the favorites list, which is either a recommended job or a saved favorite job,
 * into one shared item layout. bind first attaches click listeners that write a click type onto
 * the item and hand it to the callback. It then reads once whether the current folder is a
 * personal workspace and sends the item to the recommended or the favorite branch. Both branches
 * write the same views (robot icon and label, process title, parameters text, detail and subtitle
 * lines, run button) and show or hide the ones they use, so a recycled holder does not keep what a
 * previous row displayed. The options button opens a popup whose choice is reported through the
 * same callback.
 */
package com.talsavio.orchestrator.presentation.ui.main.favorite

import android.text.SpannableString
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.PopupMenu
import androidx.recyclerview.widget.RecyclerView
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.databinding.ItemFavoriteJobBinding
import com.talsavio.orchestrator.data.model.JobsValue
import com.talsavio.orchestrator.data.model.ext.determineProcessIconRes
import com.talsavio.orchestrator.data.model.jobs.FavoriteJobDetailItem
import com.talsavio.orchestrator.data.model.jobs.FavoriteJobDetailItem.ClickType
import com.talsavio.orchestrator.misc.UserManager
import com.talsavio.orchestrator.misc.extensions.DrawablePosition
import com.talsavio.orchestrator.misc.extensions.clearDrawableIcons
import com.talsavio.orchestrator.misc.extensions.hide
import com.talsavio.orchestrator.misc.extensions.isNotNullOrEmpty
import com.talsavio.orchestrator.misc.extensions.invisible
import com.talsavio.orchestrator.misc.extensions.setDrawable
import com.talsavio.orchestrator.misc.extensions.setDrawableIcon
import com.talsavio.orchestrator.misc.extensions.setRedSpannedText
import com.talsavio.orchestrator.misc.extensions.show
import com.talsavio.orchestrator.misc.extensions.toLowerInvariant
import com.talsavio.orchestrator.presentation.ui.main.machines.adapter.MachineType
import com.talsavio.orchestrator.presentation.ui.main.startjob.RobotSelectionType
import com.talsavio.realm.models.MachineModel
import com.talsavio.realm.models.MachineSessionModel
import com.talsavio.realm.models.RobotModel

/**
 * Keeps one inflated binding for its whole life; bind may run many times on the same holder for
 * different items as rows are recycled.
 */
class FavoriteJobViewHolder(private val binding: ItemFavoriteJobBinding) :
    RecyclerView.ViewHolder(binding.root) {

    /**
     * A null callback leaves every control inert except the options button, which still opens its
     * menu. Item subtypes other than the two handled get listeners but no view updates.
     */
    fun bind(
        favoriteJobDetailItem: FavoriteJobDetailItem,
        callback: ((FavoriteJobDetailItem) -> Unit)?,
    ) {
        bindClickListeners(favoriteJobDetailItem, callback)

        // Read once here and passed down so every helper in this bind works from the same value.
        val isPersonalWorkspace = UserManager.instance.isCurrentFolderPersonalWorkspace()

        when (favoriteJobDetailItem) {
            is FavoriteJobDetailItem.RecommendedFavoriteJobItem -> {
                bindRecommendedJob(favoriteJobDetailItem, isPersonalWorkspace)
            }
            is FavoriteJobDetailItem.FavoriteJobItem -> {
                bindFavoriteJob(favoriteJobDetailItem, isPersonalWorkspace)
            }
            else -> Unit
        }
    }

    private fun bindRecommendedJob(
        recommendedJob: FavoriteJobDetailItem.RecommendedFavoriteJobItem,
        isPersonalWorkspace: Boolean,
    ) {
        bindRobotIcon(recommendedJob.hasModernJobSupport, isPersonalWorkspace)

        // index is zero-based while the title is one-based, so index 0 is shown as recommendation
        // 1.
        binding.jobNameTextView.text =
            itemView.context.getString(R.string.listitem_recommendation_title, recommendedJob.index + 1)

        val jobsValue = recommendedJob.jobsValue
        val release = jobsValue.release

        // A resource id of 0 means there is no icon for this release, so the view is hidden rather
        // than given an empty drawable.
        val processIconRes = determineProcessIconRes(release, recommendedJob.hasUnattendedJobDecouplingSupport)
        if (processIconRes == 0) binding.processInteractionIconImageView.hide() else {
            binding.processInteractionIconImageView.setDrawable(processIconRes)
            binding.processInteractionIconImageView.show()
        }

        binding.processTextView.text = formatReleaseTitle(release?.name, release?.description)

        bindRobotName(jobsValue, recommendedJob.hasModernJobSupport, isPersonalWorkspace)
        bindSessionLabel(
            recommendedJob.hasModernJobSupport,
            recommendedJob.hasMachineSessionSupport,
            isPersonalWorkspace)

        // A missing release, arguments or input list ends the safe-call chain in null, which goes
        // to isNotNullOrEmpty like an empty list would.
        val hasParameters = release?.arguments?.inputArguments.isNotNullOrEmpty()
        binding.parametersTextView.text = describeParameters(hasParameters)

        // Recommended rows have no error state, favorite star, options or subtitle. These are
        // hidden explicitly because the holder may last have shown a favorite row.
        binding.errorLayout.hide()
        binding.favoriteImageView.hide()
        binding.optionsImageView.hide()
        binding.jobIconImageView.show()
        binding.subtitleText.hide()

        binding.runJobButton.text = itemView.context.getString(R.string.listitem_recommendation_action)
    }

    /**
     * The detail line shows the default session name only when the job has modern support and
     * machine session support and the folder is not a personal workspace; otherwise it is hidden.
     */
    private fun bindSessionLabel(
        hasModernJobSupport: Boolean,
        hasMachineSessionSupport: Boolean,
        isPersonalWorkspace: Boolean,
    ) {
        if (hasModernJobSupport && hasMachineSessionSupport && !isPersonalWorkspace) {
            binding.detailText.text = itemView.context.getString(
                R.string.listitem_machine_session_name_default)
            binding.detailText.show()
        } else {
            binding.detailText.hide()
        }
    }

    private fun bindFavoriteJob(
        favoriteJob: FavoriteJobDetailItem.FavoriteJobItem,
        isPersonalWorkspace: Boolean,
    ) {
        bindRobotIcon(favoriteJob.hasModernJobSupport, isPersonalWorkspace)

        binding.jobNameTextView.text = favoriteJob.favoriteJobModel.customName

        val favoriteJobModel = favoriteJob.favoriteJobModel
        val hasStartJobConnectedMachineSupport = favoriteJob.hasStartJobConnectedMachineSupport
        val hasModernJobSupport = favoriteJob.hasModernJobSupport
        val process = favoriteJobModel.process

        // This is null when the favorite has no process; both null and 0 hide the icon.
        val processIconRes = process?.determineProcessIconRes(favoriteJob.hasUnattendedJobDecouplingSupport)
        if (processIconRes == null || processIconRes == 0) { binding.processInteractionIconImageView.hide() } else {
            binding.processInteractionIconImageView.setDrawable(processIconRes)
            binding.processInteractionIconImageView.show()
        }

        binding.processTextView.text = formatReleaseTitle(process?.processName, process?.processDescription)

        // The stored code is turned into a RobotSelectionType, which buildRobotsLabel needs only
        // when modern support is off.
        val robotSelectionType =
            RobotSelectionType.fromCode(favoriteJobModel.robotSelectionType)
        binding.robotsTextView.text =
            buildRobotsLabel(
                robotSelectionType,
                favoriteJobModel.robots,
                hasModernJobSupport,
                isPersonalWorkspace)

        // bindMachineLabel owns detailText and bindProcessTemplate owns subtitleText, so together
        // they set both secondary lines of a favorite row.
        bindMachineLabel(favoriteJobModel.machine, hasStartJobConnectedMachineSupport, isPersonalWorkspace)
        bindProcessTemplate(
            favoriteJobModel.machine,
            favoriteJobModel.machineSession,
            hasStartJobConnectedMachineSupport,
            hasModernJobSupport,
            isPersonalWorkspace)

        val hasParameters = process?.hasParameters ?: false
        binding.parametersTextView.text = describeParameters(hasParameters)

        binding.runJobButton.text = itemView.context.getString(R.string.listitem_action_start)

        // Favorite rows always show the star in its selected state; tapping it reports
        // ClickType.FAVORITE.
        binding.favoriteImageView.isSelected = true
        binding.favoriteImageView.show()

        // Last, so the error state decides the final visibility of the job icon, the options
        // button and the error layout.
        bindErrorState(favoriteJobModel.hasErrors())
    }

    /**
     * With connected-machine support outside a personal workspace, the machine name is shown,
     * falling back to the default session name when the machine or its name is null or empty;
     * otherwise the line is hidden.
     */
    private fun bindMachineLabel(machine: MachineModel?, hasStartJobConnectedMachineSupport: Boolean, isPersonalWorkspace: Boolean) {
        if (hasStartJobConnectedMachineSupport && !isPersonalWorkspace) {
            binding.detailText.text =
                if (machine?.name.isNullOrEmpty())
                    itemView.context.getString(R.string.listitem_machine_session_name_default)
                else machine?.name
            binding.detailText.show()
        } else {
            binding.detailText.hide()
        }
    }

    /**
     * There are two modes. With connected-machine support, only template machines get a subtitle:
     * the session name when a machine exists and the name is non-empty, else the default template
     * name, always without an icon. Without that support, modern jobs outside a personal workspace
     * show the dynamic-user icon and the session name or the default session name; all other cases
     * hide the subtitle.
     */
    private fun bindProcessTemplate(
        machine: MachineModel?,
        machineSession: MachineSessionModel?,
        hasStartJobConnectedMachineSupport: Boolean,
        hasModernJobSupport: Boolean,
        isPersonalWorkspace: Boolean,
    ) {
        val textView = binding.subtitleText

        val sessionName = machineSession?.name

        if (hasStartJobConnectedMachineSupport) {
            // Only template machines show a session label
            val isTemplate = machine?.type?.toLowerInvariant() == MachineType.TEMPLATE.value

            if (!isTemplate) {
                textView.hide()
                return
            }

            if (machine != null && !sessionName.isNullOrEmpty()) {
                textView.text = sessionName
                // The icon is cleared because the other mode sets one, and a recycled holder could
                // still carry it.
                textView.clearDrawableIcons()
                textView.show()
            } else {
                textView.text =
                    itemView.context.getString(R.string.listitem_favorite_job_process_template_name_default)
                textView.clearDrawableIcons()
                textView.show()
            }
        } else {
            if (hasModernJobSupport && !isPersonalWorkspace) {
                textView.setDrawableIcon(R.drawable.ic_dynamicuser, DrawablePosition.LEFT)

                textView.text =
                    if (sessionName.isNullOrEmpty())
                        itemView.context.getString(R.string.listitem_machine_session_name_default)
                    else sessionName
                textView.show()
            } else {
                textView.hide()
            }
        }
    }

    /**
     * With modern support, the first robot's name wins. If it is missing, a personal workspace
     * gets the dynamic-allocation text and anything else gets the select-user text, since
     * getRobotLabelRes is called with true here. Without modern support, DYNAMIC_ALLOCATION gives
     * the dynamic-allocation text; otherwise non-null names are joined with ", ", so robots named
     * A, null and B give "A, B", and an empty list gives an empty string.
     */
    private fun buildRobotsLabel(
        robotSelectionType: RobotSelectionType,
        robots: List<RobotModel>,
        hasModernJobSupport: Boolean,
        isPersonalWorkspace: Boolean,
    ): String? {
        if (hasModernJobSupport) {
            val robotName = robots.firstOrNull()?.name
            return robotName.takeIf { it.isNotNullOrEmpty() }
                ?: itemView.context.getString(
                    if (isPersonalWorkspace) R.string.start_jobs_allocate_dynamically
                    else getRobotLabelRes(hasModernJobSupport))
        }
        return when (robotSelectionType) {
            RobotSelectionType.DYNAMIC_ALLOCATION ->
                itemView.context.getString(R.string.start_jobs_allocate_dynamically)
            else -> robots.mapNotNull { it.name }.joinToString()
        }
    }


    /**
     * A personal workspace always shows the dynamic-allocation text. Otherwise the robot's display
     * name is used, and a null robot or null display name falls back to the text chosen by
     * getRobotLabelRes.
     */
    private fun bindRobotName(
        jobsValue: JobsValue,
        hasModernJobSupport: Boolean,
        isPersonalWorkspace: Boolean,
    ) {
        binding.robotsTextView.text =
            if (isPersonalWorkspace) {
                itemView.context.getString(R.string.start_jobs_allocate_dynamically)
            } else {
                jobsValue.robot?.determineDisplayName(hasModernJobSupport)
                    ?: itemView.context.getString(getRobotLabelRes(hasModernJobSupport))
            }
    }

    /**
     * Rows with errors swap the job icon and options button for the error layout; rows without
     * errors restore all three, which undoes a previous error binding.
     */
    private fun bindErrorState(hasErrors: Boolean) {
        if (hasErrors) {
            binding.jobIconImageView.invisible()
            binding.optionsImageView.hide()
            binding.errorLayout.show()
        } else {
            binding.jobIconImageView.show()
            binding.optionsImageView.show()
            binding.errorLayout.hide()
        }
    }

    /**
     * Priority is personal workspace, then modern support, then the default icon, so a personal
     * workspace shows the dynamic-user icon even for modern jobs.
     */
    private fun bindRobotIcon(hasModernJobSupport: Boolean, isPersonalWorkspace: Boolean) {
        binding.robotsTextView.setDrawableIcon(
            when {
                isPersonalWorkspace -> R.drawable.ic_dynamicuser
                hasModernJobSupport -> R.drawable.ic_robot
                else -> R.drawable.ic_odd_jobs
            },
            DrawablePosition.LEFT)
    }

    /**
     * Listeners are replaced on each bind, and each closure captures the current item. The click
     * type is written onto the shared item just before the callback runs, so the receiver reads
     * clickType to tell which control was tapped.
     */
    private fun bindClickListeners(
        favoriteJobDetailItem: FavoriteJobDetailItem,
        callback: ((FavoriteJobDetailItem) -> Unit)?,
    ) {
        binding.root.setOnClickListener {
            callback?.let {
                favoriteJobDetailItem.clickType = ClickType.ITEM
                it(favoriteJobDetailItem)
            }
        }
        binding.favoriteImageView.setOnClickListener {
            callback?.let {
                favoriteJobDetailItem.clickType = ClickType.FAVORITE
                it(favoriteJobDetailItem)
            }
        }
        // A new listener per bind keeps the popup tied to this row's item and callback.
        binding.optionsImageView.setOnClickListener(OptionsClickListener(favoriteJobDetailItem, callback))
        binding.runJobButton.setOnClickListener {
            callback?.let {
                favoriteJobDetailItem.clickType = ClickType.CALL_TO_ACTION
                it(favoriteJobDetailItem)
            }
        }
    }

    /**
     * With an empty or null description only the name is returned, which may itself be null;
     * otherwise both values fill the release title format string.
     */
    private fun formatReleaseTitle(processName: String?, processDescription: String?): String? {
        return if (processDescription.isNullOrEmpty()) {
            processName
        } else {
            itemView.context.getString(
                R.string.listitem_release_title,
                processName,
                processDescription)
        }
    }

    private fun describeParameters(hasParameters: Boolean): String {
        return if (hasParameters)
            itemView.context.getString(R.string.parameters_are_defined)
        else itemView.context.getString(R.string.parameters_are_not_defined)
    }

    /**
     * Modern jobs get the select-user text; all others get the dynamic-allocation text.
     */
    private fun getRobotLabelRes(hasModernJobSupport: Boolean): Int {
        return if (hasModernJobSupport) R.string.start_job_select_user
        else R.string.start_jobs_allocate_dynamically
    }

    /**
     * Builds and shows the options popup on each tap, and turns the chosen entry into a click type
     * on the item.
     */
    internal class OptionsClickListener(
        private val favoriteJobDetailItem: FavoriteJobDetailItem,
        private val callback: ((FavoriteJobDetailItem) -> Unit)?,
    ) : View.OnClickListener {

        override fun onClick(v: View?) {
            // A null view does nothing.
            v?.let { createMenu(it) }
        }

        /**
         * The listener is attached and the menu inflated before showing. The remove entry's title
         * is replaced with red-spanned text only if that entry exists in the inflated menu.
         * onClick does not use the returned popup.
         */
        private fun createMenu(v: View): PopupMenu {
            val popupMenu = PopupMenu(v.context, v)
            popupMenu.setOnMenuItemClickListener(createMenuListener())
            popupMenu.inflate(R.menu.menu_options)
            val item = popupMenu.menu.findItem(R.id.optionRemoveItem)
            if (null != item) {
                val spannable = SpannableString(v.context.getString(R.string.menu_remove))
                spannable.setRedSpannedText()
                item.title = spannable
            }
            popupMenu.show()
            return popupMenu
        }

        private fun createMenuListener(): OptionsMenuItemClickListener {
            return OptionsMenuItemClickListener()
        }

        /**
         * An inner class, so it reads the item and callback of the enclosing options listener.
         */
        internal inner class OptionsMenuItemClickListener
            : MenuItem.OnMenuItemClickListener,
                PopupMenu.OnMenuItemClickListener {

            override fun onMenuItemClick(item: MenuItem): Boolean {
                // Every entry other than the open item counts as a removal
                val clickType = when (item.itemId) {
                    R.id.optionOpenItem -> ClickType.ITEM
                    else -> ClickType.REMOVE
                }
                if (null != callback) {
                    favoriteJobDetailItem.clickType = clickType
                    callback.invoke(favoriteJobDetailItem)
                }

                // Returning true marks the click as handled, whether or not a callback was
                // present.
                return true
            }
        }
    }

    companion object {
        /**
         * The view is inflated with attachToRoot false because RecyclerView attaches item views
         * itself.
         */
        fun create(parent: ViewGroup): FavoriteJobViewHolder {
            val binding = ItemFavoriteJobBinding.inflate(
                LayoutInflater.from(parent.context), parent, false)
            return FavoriteJobViewHolder(binding)
        }
    }
}
