/*
 * Holds the favorite jobs for the reorder screen. loadFavoriteJobs reads every job from the
 * repository into LiveData. moveFavoriteJob forwards a move to the repository and does not re-emit
 * the list.
 */
package com.talsavio.orchestrator.presentation.ui.main.reorder.job

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.talsavio.orchestrator.repository.JobsRepository
import com.talsavio.realm.models.FavoriteJobModel

class ReorderJobViewModel(private val favoriteJobsRepository: JobsRepository) : ViewModel() {

    private val mutableFavoriteJobs = MutableLiveData<List<FavoriteJobModel>>()
    val favoriteJobs: LiveData<List<FavoriteJobModel>>
        get() = mutableFavoriteJobs

    fun loadFavoriteJobs() {
        // The read is synchronous, and setting value this way must happen on the main thread.
        mutableFavoriteJobs.value = favoriteJobsRepository.getAllJobs()
    }

    fun moveFavoriteJob(fromPosition: Int, toPosition: Int) {
        favoriteJobsRepository.moveJob(fromPosition, toPosition)
    }
}
