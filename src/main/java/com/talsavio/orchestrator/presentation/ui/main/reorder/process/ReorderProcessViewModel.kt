/*
 * Holds the favorite processes for the reorder screen and passes moves to the repository.
 * loadFavorites reads the repository once into LiveData. moveProcess writes each move to the
 * repository but does not refresh that LiveData.
 */
package com.talsavio.orchestrator.presentation.ui.main.reorder.process

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.talsavio.orchestrator.repository.FavoriteProcessRepository
import com.talsavio.realm.models.FavoriteProcessModel

class ReorderProcessViewModel(private val favoriteProcessRepository: FavoriteProcessRepository): ViewModel() {

    private val _favoriteProcesses = MutableLiveData<List<FavoriteProcessModel>>()

    val favoriteProcesses: LiveData<List<FavoriteProcessModel>> = _favoriteProcesses

    fun loadFavorites() {
        _favoriteProcesses.value = favoriteProcessRepository.getFavorites()
    }

    fun moveProcess(fromPosition: Int, toPosition: Int) {
        favoriteProcessRepository.reorderFavorites(fromPosition, toPosition)
    }
}
