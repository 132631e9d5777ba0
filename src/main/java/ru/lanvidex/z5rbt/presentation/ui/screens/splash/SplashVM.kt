/*
 * Drives the splash screen: it mirrors the theme and key-format settings into flows as they
 * change, hides the splash after a fixed delay and then starts monitoring. After that, a loop
 * pings the network every five seconds and asks for a broker connection when the network is up and
 * the broker is neither connected nor connecting. A second coroutine copies broker status into the
 * screen state. Both monitors share one parent job, which is cancelled when the view model is
 * cleared.
 */
package ru.lanvidex.z5rbt.presentation.ui.screens.splash

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import ru.lanvidex.z5rbt.domain.entity.AppThemeMode
import ru.lanvidex.z5rbt.domain.entity.KeyInputFormat
import ru.lanvidex.z5rbt.domain.entity.StatusConnectedDto
import ru.lanvidex.z5rbt.domain.usecase.gw.CollectStateBrokerUseCase
import ru.lanvidex.z5rbt.domain.usecase.gw.ConnectToBrokerUseCase
import ru.lanvidex.z5rbt.domain.usecase.settings.GetKeyFormatUseCase
import ru.lanvidex.z5rbt.domain.usecase.settings.GetThemeModeUseCase
import ru.lanvidex.z5rbt.domain.usecase.settings.PingNetworkUseCase
import ru.lanvidex.z5rbt.presentation.ui.base.BaseVM

@HiltViewModel
class SplashVM @Inject constructor(
    private val getThemeModeUseCase: GetThemeModeUseCase,
    private val pingNetworkUseCase: PingNetworkUseCase,
    private val connectToBrokerUseCase: ConnectToBrokerUseCase,
    private val collectStateBrokerUseCase: CollectStateBrokerUseCase,
    private val getKeyFormatUseCase: GetKeyFormatUseCase,
) : BaseVM() {

    /**
     * Parent of both monitoring coroutines. A non-null value means monitoring has already started,
     * so startMonitoringJobs launches them only once.
     */
    private var jobPing: Job? = null

    companion object {
        private const val PING_INTERVAL_MS = 5000L
    }

    private val splashShowFlow = MutableStateFlow(true)
    val isSplashShow: StateFlow<Boolean> = splashShowFlow.asStateFlow()

    private val _themeMode = MutableStateFlow(AppThemeMode.SYSTEM)
    val themeMode: StateFlow<AppThemeMode> = _themeMode.asStateFlow()

    private val _keyFormat = MutableStateFlow(KeyInputFormat.HEX)
    val keyFormat: StateFlow<KeyInputFormat> = _keyFormat.asStateFlow()

    private val _state: MutableStateFlow<SplashVS> = MutableStateFlow(SplashVS.initial())
    val state: StateFlow<SplashVS> = _state.asStateFlow()

    init {
        scope.launch(Dispatchers.IO) {
            getKeyFormatUseCase.execute().collect { fmt ->
                _keyFormat.value = fmt
            }
        }
        scope.launch(Dispatchers.IO) {
            getThemeModeUseCase.execute().collect { mode ->
                _themeMode.value = mode
            }
        }
        scope.launch(Dispatchers.IO) {
            // The splash stays visible for 1200 ms, and monitoring only begins after it hides.
            delay(1200)
            splashShowFlow.value = false
            startMonitoringJobs()
        }
    }

    private fun startMonitoringJobs() {
        if (jobPing == null) {
            jobPing = scope.launch(Dispatchers.IO) {
                launch {
                    while (true) {
                        val isAvailable = pingNetworkUseCase.execute()
                        setState { it.copy(network = isAvailable) }

                        // The broker status here is whatever the sibling collector last wrote, so
                        // it can lag. Any status other than CONNECTED or CONNECTING starts a new
                        // connect attempt on every cycle while the network is up.
                        if (isAvailable && state.value.broker != StatusConnectedDto.CONNECTED && state.value.broker != StatusConnectedDto.CONNECTING) {
                            connectToBroker()
                        }
                        delay(PING_INTERVAL_MS)
                    }
                }

                launch {
                    collectStateBrokerUseCase.execute().collect { statusConnected ->
                        setState { recences ->
                            recences.copy(
                                broker = statusConnected,
                            )
                        }
                    }
                }
            }
        }
    }

    private fun connectToBroker() {
        // The connect runs as a child of scope, not of jobPing, so cancelling jobPing does not
        // cancel a connect already in progress.
        scope.launch(Dispatchers.IO) {
            connectToBrokerUseCase.execute()
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Cancelling the parent also cancels the ping loop and the status collector.
        jobPing?.cancel()
        jobPing = null
    }

    private fun setState(stateReducer: (SplashVS) -> SplashVS) {
        // update applies the reducer atomically and retries if another coroutine changed the state
        // in between. The reducer may therefore run more than once.
        _state.update(stateReducer)
    }
}
