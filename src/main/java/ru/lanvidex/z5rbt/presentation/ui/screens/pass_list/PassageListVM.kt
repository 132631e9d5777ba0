/*
 * Turns screen intents into background coroutine work and folds each result into one immutable
 * view state, exposed as a read-only flow. Starting the screen opens a long-lived collection of
 * network messages and a one-shot load of the list. Rename, delete and toast-clearing each launch
 * their own coroutine. Every change goes through setState, so updates from concurrent coroutines
 * are not lost.
 */
package ru.lanvidex.z5rbt.presentation.ui.screens.pass_list

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

import ru.lanvidex.z5rbt.domain.entity.UserPassageDto
import ru.lanvidex.z5rbt.domain.entity.appItem.BaseItem
import ru.lanvidex.z5rbt.domain.entity.appItem.MessageToast
import ru.lanvidex.z5rbt.domain.usecase.net.CollectNetDataUseCase
import ru.lanvidex.z5rbt.domain.usecase.net.DeletePassUserUseCase
import ru.lanvidex.z5rbt.domain.usecase.net.LoadPassUserUseCase
import ru.lanvidex.z5rbt.domain.usecase.net.RenameCertUserUseCase
import ru.lanvidex.z5rbt.domain.usecase.net.ResetDataUseCase
import ru.lanvidex.z5rbt.presentation.ui.base.BaseVM
import ru.lanvidex.z5rbt.presentation.utils.UiText
import ru.lanvidex.z5rbt.presentation.utils.toUiText

@HiltViewModel
class PassageListVM @Inject constructor(
    private val collectNetDataUseCase: CollectNetDataUseCase,
    private val loadPassUserUseCase: LoadPassUserUseCase,
    private val deletePassUserUseCase: DeletePassUserUseCase,
    private val resetDataUseCase: ResetDataUseCase,
    private val renameCertUserUseCase: RenameCertUserUseCase,
) : BaseVM() {

    /**
     * Kept so that a repeated start intent does not open a second collector while the first one is
     * still active.
     */
    private var jobData: Job?= null

    private val _state: MutableStateFlow<PassageListVS> = MutableStateFlow(PassageListVS.initial())
    val state: StateFlow<PassageListVS> = _state.asStateFlow()

    fun processIntents(intent: PassageListIntent) {
        when(intent) {
            is PassageListIntent.UpdateState -> { setState { s -> s.copy(splashVS = intent.state) } }
            is PassageListIntent.OnStartScreen ->{
                // Both launch at once on IO, so the order of these calls does not decide which one
                // finishes first.
                collectData()
                loadingPassCert()
            }
            is PassageListIntent.RenameCert -> {
                renameCert(intent.cid, intent.name)
            }
            is PassageListIntent.ClearedToast -> { clearedToast() }
            is PassageListIntent.DeletePassages -> { deletePassages(intent.userPassageDto) }
        }
    }

    private fun renameCert(cid: String, name: String) {
        scope.launch(Dispatchers.IO) {
            // A null result leaves the state untouched and ends the coroutine.
            val newName = renameCertUserUseCase.execute(RenameCertUserUseCase.RenameCertUserParams(cid, name)) ?: return@launch
            setState { s ->
                val newList = s.list.map { it ->
                    if (it.cidCertificate == cid)
                        it.copy( name = newName )
                    else it
                }
                s.copy(list = newList)
            }
        }
    }

    private fun clearedToast() {

        // The toast is hidden on the caller's thread before the reset runs on IO.
        setState { s ->
            s.copy(showToast = false, toastMess = UiText.empty)
        }

        scope.launch(Dispatchers.IO) { resetDataUseCase.execute() }
    }

    private fun loadingPassCert() {
        scope.launch(Dispatchers.IO) {
            val list = loadPassUserUseCase.execute()
            // Replaces the whole list, so renames or deletions already applied to the previous
            // list are discarded.
            setState { s -> s.copy(list = list) }
        }
    }

    private fun deletePassages(pass: UserPassageDto){
        scope.launch(Dispatchers.IO) {
            deletePassUserUseCase.execute(pass)
            // The state is changed only if execute returns without throwing; minus drops only the
            // first entry equal to pass.
            setState { s -> s.copy(list = s.list - pass) }
        }
    }

    @Synchronized
    private fun collectData(){
        // Together with @Synchronized, this stops two concurrent calls from both launching; a
        // finished or cancelled job lets a new one start.
        if (jobData?.isActive == true) return
        jobData = scope.launch(Dispatchers.IO) {
            // The collect call suspends for as long as the flow keeps emitting.
            collectNetDataUseCase.execute().collect { messageToast ->  updateDataItem(messageToast)}
        }
    }

    private fun updateDataItem(item: BaseItem?){

        when(item){
            is MessageToast -> {
                // Only MessageToast items change the state; null and other items fall through to
                // the empty branch.
                setState { s -> s.copy(showToast = true, toastMess = item.message.toUiText()) }
            }
            else -> {}
        }
    }

    // Retries the reducer until the state is swapped without a concurrent change
    private fun setState( stateReducer: (PassageListVS) -> PassageListVS) {
        while (true) {
            val currentState = _state.value
            val  nextState = stateReducer(currentState)
            // compareAndSet compares by equality, and on failure the loop reruns the reducer on
            // the fresh value, so a reducer may run more than once.
            if (_state.compareAndSet(currentState, nextState)) return
        }
    }
}
