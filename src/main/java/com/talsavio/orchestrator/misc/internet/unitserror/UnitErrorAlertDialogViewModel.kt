/*
 * Requests the folders from the repository in viewModelScope when the dialog is created; the
 * result is discarded, and the work is cancelled if the view model is cleared.
 */
package com.talsavio.orchestrator.misc.internet.unitserror

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.talsavio.orchestrator.repository.FoldersRepository
import kotlinx.coroutines.launch

class UnitErrorAlertDialogViewModel(
    private val folderNavigationRepository: FoldersRepository,
) : ViewModel() {

    fun onCreate() {
        viewModelScope.launch {
            folderNavigationRepository.getFolders()
        }
    }
}
