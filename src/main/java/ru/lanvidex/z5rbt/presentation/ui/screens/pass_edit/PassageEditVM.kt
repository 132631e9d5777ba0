/*
 * Runs the pass-edit screen: the screen sends intents to processIntents, and every change to the
 * single immutable state in the StateFlow goes through setState. OnStartScreen loads the
 * device-and-key list from the database and starts collecting network items. A MessageToast from
 * that stream turns the toast on, and clearing the toast resets it and then calls resetDataUseCase
 * in the background. An order request runs orderedPassUseCase and stores its boolean result as the
 * navigate-back flag.
 */
package ru.lanvidex.z5rbt.presentation.ui.screens.pass_edit

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

import ru.lanvidex.z5rbt.domain.entity.OrderPassageDto
import ru.lanvidex.z5rbt.domain.entity.appItem.BaseItem
import ru.lanvidex.z5rbt.domain.entity.appItem.MessageToast
import ru.lanvidex.z5rbt.domain.usecase.db.GetDeviceWithKeysDbUseCase
import ru.lanvidex.z5rbt.domain.usecase.net.CollectNetDataUseCase
import ru.lanvidex.z5rbt.domain.usecase.net.OrderedPassUseCase
import ru.lanvidex.z5rbt.domain.usecase.net.ResetDataUseCase
import ru.lanvidex.z5rbt.presentation.ui.base.BaseVM
import ru.lanvidex.z5rbt.presentation.utils.UiText
import ru.lanvidex.z5rbt.presentation.utils.toUiText

@HiltViewModel
class PassageEditVM @Inject constructor(
    private val collectNetDataUseCase: CollectNetDataUseCase,
    private val getDeviceWithKeysDbUseCase: GetDeviceWithKeysDbUseCase,
    private val orderedPassUseCase: OrderedPassUseCase,
    private val resetDataUseCase: ResetDataUseCase
) : BaseVM() {
    /**
     * Keeps the collector so that repeated OnStartScreen intents do not start a second collection
     * while the first is still running.
     */
    private var jobData: Job? = null

    private val _state = MutableStateFlow(PassageEditVS.initial())
    val state: StateFlow<PassageEditVS> = _state.asStateFlow()

    fun processIntents(intent: PassageEditIntent) {
        when (intent) {
            is PassageEditIntent.ClearedToast -> clearedToast()
            is PassageEditIntent.OnStartScreen -> {
                // Both calls launch their own coroutines, so the key list and the network items
                // can arrive in either order.
                getFilteredKeys()
                collectData()
            }
            is PassageEditIntent.OrderingCertificate -> orderCertificate(intent.orderPassageDto)
            is PassageEditIntent.ShowToast -> setState {
                it.copy(
                    showToast = true,
                    toastMess = intent.messages
                )
            }
            is PassageEditIntent.UpdateState -> setState { it.copy(splashVS = intent.state) }
        }
    }

    private fun clearedToast() {
        setState {
            it.copy(
                showToast = false,
                toastMess = UiText.empty
            )
        }
        // The toast is hidden synchronously first; the reset then runs on IO without holding up
        // the state change.
        scope.launch(Dispatchers.IO) {
            resetDataUseCase.execute()
        }
    }

    private fun getFilteredKeys() {
        scope.launch(Dispatchers.IO) {
            val listFilteredKeys = getDeviceWithKeysDbUseCase.execute()
            setState {
                it.copy(devicesWithKey = listFilteredKeys)
            }
        }
    }

    /**
     * Synchronized makes the check and the assignment of jobData one step, so two concurrent calls
     * cannot both see no active job. Once the job has finished or been cancelled, the next call
     * starts a new one.
     */
    @Synchronized
    private fun collectData() {
        if (jobData?.isActive == true) return
        jobData = scope.launch(Dispatchers.IO) {
            collectNetDataUseCase.execute().collect { item ->
                updateDataItem(item)
            }
        }
    }

    private fun updateDataItem(item: BaseItem?) {
        // Only MessageToast changes the state; any other item, including null, is ignored.
        when (item) {
            is MessageToast -> setState { it.copy(showToast = true, toastMess = item.message.toUiText()) }

            else -> {}
        }
    }

    private fun orderCertificate(orderPassageDto: OrderPassageDto) {
        scope.launch(Dispatchers.IO) {
            val isNavigateBack = orderedPassUseCase.execute(orderPassageDto)
            // The use case's boolean overwrites isNavigateBack, so a later false clears an earlier
            // true.
            setState { it.copy(isNavigateBack = isNavigateBack) }
        }
    }

    /**
     * update may rerun the reducer if another coroutine changed the state in between, so reducers
     * must only derive a copy.
     */
    private fun setState(stateReducer: (PassageEditVS) -> PassageEditVS) {
        _state.update { stateReducer(it) }
    }

}
