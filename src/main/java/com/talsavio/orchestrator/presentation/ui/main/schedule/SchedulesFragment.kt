/*
 * Shows schedules from ScheduleListViewModel: the fragment forwards taps and pull to refresh and
 * redraws from the view model's LiveData. A tap asks the view model to check the schedule's cron,
 * and it answers either with a schedule to open in SchedulesDetailActivity or with an invalid-cron
 * event that shows an error dialog. The first load starts at the end of onViewCreated, after every
 * observer is registered.
 */
package com.talsavio.orchestrator.presentation.ui.main.schedule

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.binding.SwipeRefreshRecyclerBinding
import com.talsavio.orchestrator.data.model.response.SchedulesResponse
import com.talsavio.orchestrator.misc.viewBinding
import com.talsavio.orchestrator.network.result.TaggedValue
import com.talsavio.orchestrator.presentation.ui.main.schedules.detail.SchedulesDetailActivity
import com.talsavio.orchestrator.presentation.ui.main.schedules.list.ScheduleListAdapter
import com.talsavio.orchestrator.repository.PagedDataSource
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The schedules tab of the home screen: the paged list of schedules (or triggers), pull to
 * refresh, and a tap opens the schedule's details.
 */
class SchedulesFragment : Fragment(R.layout.swipe_refresh_recycler) {

    private val binding: SwipeRefreshRecyclerBinding by viewBinding(SwipeRefreshRecyclerBinding::bind)

    private val viewModel: ScheduleListViewModel by viewModel()

    /**
     * The second callback ignores both arguments, so that adapter event does nothing on this
     * screen.
     */
    private val adapter = ScheduleListAdapter({ item -> viewModel.checkCronDetails(item.scheduleValue) }, { _, _ -> })

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.recyclerView.layoutManager = LinearLayoutManager(view.context)
        binding.recyclerView.adapter = adapter
        binding.refreshLayout.setOnRefreshListener { viewModel.requestRefresh() }

        viewModel.scheduleListLiveData.observe(viewLifecycleOwner) { result ->
            binding.refreshLayout.isRefreshing = false
            // A result that is not a TaggedValue, or whose tag is not a SchedulesResponse, gives
            // null schedules, which still go to createScheduleItems.
            val schedules = ((result as? TaggedValue<*, *>)?.tag as? SchedulesResponse)?.value
            val items = viewModel.createScheduleItems(schedules)
            // Only LOAD_MORE_TYPE appends; any other value, including a null result, replaces the
            // whole list.
            if (result?.value == PagedDataSource.LoadType.LOAD_MORE_TYPE) adapter.appendData(items) else adapter.setData(items)
        }
        viewModel.networkStateLiveData.observe(viewLifecycleOwner) { adapter.setNetworkState(it) }
        viewModel.scheduleNeedingDetailsLiveData.observe(viewLifecycleOwner) { schedule ->
            context?.let { SchedulesDetailActivity.start(it, schedule) }
        }
        // A schedule whose cron can't be read (a queue trigger has none) is not opened, as on the detail screen's edit.
        viewModel.invalidCronLiveData.observe(viewLifecycleOwner) {
            AlertDialog.Builder(requireContext()).setTitle(R.string.error).setMessage(R.string.allow_edit_error)
                .setPositiveButton(R.string.dismiss, null).show()
        }
        viewModel.refreshScheduleData()
    }
}
