/*
 * Holds the start screen's navigation decision as a read-only StateFlow. processIntents routes
 * CheckLogicNavigation to checkLogic. checkLogic runs CheckLogicUseCase with the update flag on
 * the IO dispatcher and writes the result into the state's logic field. StartScreen collects that
 * state and navigates on it.
 */
package ru.lanvidex.z5rbt.presentation.ui.screens.start

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import ru.lanvidex.z5rbt.domain.usecase.settings.CheckLogicUseCase
import ru.lanvidex.z5rbt.presentation.ui.base.BaseVM

@HiltViewModel
class StartViewModel @Inject constructor(
    private val checkLogicUseCase: CheckLogicUseCase
) : BaseVM() {

    private val _state = MutableStateFlow(StartViewState.initial())
    val state: StateFlow<StartViewState> = _state.asStateFlow()

    fun processIntents(intent: StartIntent) = when (intent) {
        is StartIntent.CheckLogicNavigation -> checkLogic(intent.checkUpdate)
    }

    private fun checkLogic(update: Boolean) {
        // The use case runs on Dispatchers.IO, keeping its work off the main thread.
        scope.launch(Dispatchers.IO) {
            val result = checkLogicUseCase.execute(update)
            setState {
                it.copy(logic = result)
            }
        }
    }

    /**
     * MutableStateFlow.update applies the reducer atomically, retrying it if another write happens
     * at the same time.
     */
    private fun setState(stateReducer: (StartViewState) -> StartViewState) {
        _state.update(stateReducer)
    }
}
