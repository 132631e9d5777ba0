/*
 * Drives the authentication screen by turning each AuthIntent into either a direct state change or
 * a coroutine on the IO dispatcher that calls a use case and writes its result into a single
 * AuthViewState flow. Every write goes through setState, so concurrent coroutines never overwrite
 * each other's fields. Three Job fields stop a second timer, data collection or login from
 * starting while one is still running. Verification and code resend read the userDto left in state
 * by an earlier login, registration or saved-user load, so one of those must come first.
 */
package ru.lanvidex.z5rbt.presentation.ui.screens.auth

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import ru.lanvidex.z5rbt.domain.entity.UserDto
import ru.lanvidex.z5rbt.domain.entity.appItem.BaseItem
import ru.lanvidex.z5rbt.domain.entity.appItem.MessageToast
import ru.lanvidex.z5rbt.domain.usecase.net.CollectNetDataUseCase
import ru.lanvidex.z5rbt.domain.usecase.net.LoginUserUseCase
import ru.lanvidex.z5rbt.domain.usecase.net.RegisterUserUseCase
import ru.lanvidex.z5rbt.domain.usecase.net.ResendVerificationCodeUseCase
import ru.lanvidex.z5rbt.domain.usecase.net.ResetDataUseCase
import ru.lanvidex.z5rbt.domain.usecase.net.RestoreUserPassUseCase
import ru.lanvidex.z5rbt.domain.usecase.net.VerificationUserUseCase
import ru.lanvidex.z5rbt.domain.usecase.store.GetSavedUserUseCase
import ru.lanvidex.z5rbt.presentation.R
import ru.lanvidex.z5rbt.presentation.ui.base.BaseVM
import ru.lanvidex.z5rbt.presentation.ui.screens.auth.entitty.AuthScreenMode
import ru.lanvidex.z5rbt.presentation.utils.UiText
import ru.lanvidex.z5rbt.presentation.utils.toUiText

@HiltViewModel
class AuthVM @Inject constructor(
    private val loginUserUseCase: LoginUserUseCase,
    private val collectNetDataUseCase: CollectNetDataUseCase,
    private val getSavedUserUseCase: GetSavedUserUseCase,
    private val registerUserUseCase: RegisterUserUseCase,
    private val verificationUserUseCase: VerificationUserUseCase,
    private val resetMockDataUseCase: ResetDataUseCase,
    private val resendVerificationCodeUseCase: ResendVerificationCodeUseCase,
    private val restoreUserPassUseCase: RestoreUserPassUseCase,
) : BaseVM() {

    /**
     * Mutable backing for the public read-only state; only setState writes to it.
     */
    private val _state: MutableStateFlow<AuthViewState> =
        MutableStateFlow(value = AuthViewState.initial())
    val state: StateFlow<AuthViewState> = _state.asStateFlow()

    /**
     * Each job reference is checked with isActive before launching, so repeated intents do not
     * start parallel work.
     */
    private var jobDevices: Job? = null
    private var jobTimer: Job? = null
    private var jobLogin: Job? = null
    fun processIntents(intent: AuthIntent) {
        when (intent) {
            is AuthIntent.StopTimer -> cancelTimer()
            is AuthIntent.StartTimer -> runTimer()
            is AuthIntent.ClearedToast -> clearedDataState()
            is AuthIntent.UpdateState -> setState { oldState ->
                oldState.copy(splashVS = intent.state)
            }
            is AuthIntent.OnOpenAuthState -> setState { oldState ->
                oldState.copy(authScreenMode = intent.state)
            }
            is AuthIntent.LoginUser -> loginUser(intent.user, intent.isOnline)
            is AuthIntent.RegisterUser -> registerUser(intent.user)
            is AuthIntent.VerificationUser -> verificationUser(intent.code)
            is AuthIntent.OnStartApp -> {
                // The saved user is loaded only when online, but data collection starts in both
                // cases.
                if (intent.isOnline) {
                    getUser()
                }
                collectData()
            }
            is AuthIntent.ResendCode -> resendCode()
            is AuthIntent.RestoreUserPass -> restoreUserPass(intent.email)
        }
    }

    private fun restoreUserPass(email: String) = scope.launch(Dispatchers.IO) {
        // The use case returns a Boolean. Only true switches the screen back to LOGIN mode; false
        // leaves the state unchanged.
        if (restoreUserPassUseCase.execute(email)) {
            setState { oldState ->
                oldState.copy(authScreenMode = AuthScreenMode.LOGIN)
            }
        }
    }

    private fun resendCode() {
        // The user is read before launching. If it is null, no code is resent and nothing reports
        // it.
        val user: UserDto? = _state.value.userDto
        scope.launch(Dispatchers.IO) {
            user?.let { resendVerificationCodeUseCase.execute(it) }
        }
    }

    @Synchronized
    private fun runTimer() {
        // A StartTimer that arrives while the countdown is running is ignored, so the countdown is
        // not restarted.
        if (jobTimer?.isActive == true) return
        jobTimer = scope.launch(Dispatchers.IO) {
            // Counts down five minutes, publishing the remaining milliseconds every second
            val time = 5 * 60 * 1000
            var current = time
            // Starting at 300000, the loop publishes 300000, 299000, down to 0, which is 301
            // updates about one second apart. It stops once current reaches -1000.
            while (current >= 0) {
                setState { oldState ->
                    oldState.copy(timerVerification = current)
                }
                current -= 1000
                delay(1000)
            }
        }
    }

    @Synchronized
    private fun cancelTimer() {
        jobTimer?.cancel()
        // The reference is cleared so the next StartTimer starts a fresh countdown from 300000.
        jobTimer = null
    }

    private fun clearedDataState() {
        // The reset runs in the background while the toast is cleared at once, without waiting for
        // the reset to finish.
        scope.launch(Dispatchers.IO) {
            resetMockDataUseCase.execute()
        }
        setState { oldState ->
            oldState.copy(
                showToast = false,
                toastMess = UiText.empty
            )
        }
    }

    private fun verificationUser(code: String) {
        val user: UserDto? = _state.value.userDto
        scope.launch(Dispatchers.IO) {
            // If there is no user, or the use case returns null, userDto is replaced with null.
            val result =
                user?.copy(verification = code)?.let { verificationUserUseCase.execute(it) }
            setState { oldState ->
                oldState.copy(
                    userDto = result,
                    isNavigateHome = oldState.isNavigateHome || result != null && !result.needVerification
                )
            }
        }
    }

    private fun registerUser(user: UserDto) = scope.launch(Dispatchers.IO) {
        val result = registerUserUseCase.execute(user)
        // The result replaces the stored user even when it is null.
        setState { oldState ->
            oldState.copy(userDto = result)
        }
    }

    private fun getUser() = scope.launch(Dispatchers.IO) {
        val result = getSavedUserUseCase.execute()
        setState { oldState ->
            oldState.copy(userDto = result)
        }
    }

    @Synchronized
    private fun collectData() {
        // Repeated OnStartApp intents do not open a second collection of the network data stream.
        if (jobDevices?.isActive == true) return
        jobDevices = scope.launch(Dispatchers.IO) {
            collectNetDataUseCase.execute()
                .collect { data -> updateDataItem(data) }
        }
    }

    /**
     * Only MessageToast items change state, by showing their message as a toast; null and any
     * other item are ignored.
     */
    fun updateDataItem(item: BaseItem?) {
        when (item) {
            is MessageToast -> setState { oldState ->
                oldState.copy(showToast = true, toastMess = item.message.toUiText())
            }
            else -> {}
        }
    }


    private fun loginUser(user: UserDto, isOnline: Boolean) {
        // A login request that arrives while the previous one is still in flight is dropped in
        // both online and offline modes.
        if (jobLogin?.isActive == true) return
        if (isOnline) {
            jobLogin = scope.launch(Dispatchers.IO) {
                val result = loginUserUseCase.execute(user)
                setState { oldState ->
                    oldState.copy(
                        userDto = result,
                        isNavigateHome = oldState.isNavigateHome || result != null && !result.needVerification
                    )
                }
            }
        } else {
            // Offline: check the credentials against the locally saved user
            jobLogin = scope.launch(Dispatchers.IO) {
                val result: UserDto? = getSavedUserUseCase.execute()
                // Offline login succeeds only when a saved user exists and both its login and
                // password equal the entered ones; any other case shows the wrong-credentials
                // toast.
                if (result != null && result.pass == user.pass && result.login == user.login) {
                    setState { oldState ->
                        oldState.copy(isNavigateHome = true)
                    }
                } else {
                    setState { oldState ->
                        oldState.copy(
                            showToast = true,
                            toastMess = UiText.res(R.string.auth_wrong_login_or_password)
                        )
                    }
                }
            }
        }
    }


    private fun setState(stateReducer: (AuthViewState) -> AuthViewState) {
        // update applies the reducer with a compare-and-set loop, so a reducer may run more than
        // once under contention and should have no side effects.
        _state.update(stateReducer)
    }
}
