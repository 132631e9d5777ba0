/*
 * Hosts the authentication flow as one composable that reads state from a Hilt-provided AuthVM and
 * shows the login, register, password-restore or verification sub-screen according to
 * authScreenMode. Actions in the sub-screens become AuthIntent values passed to processIntents.
 * Effects keyed on single state fields react to changes: they start and stop the verification
 * timer, show toasts, open verification when the user needs it and call onEnter once. The splash
 * state's network flag is forwarded into the view model and gates registration and restore.
 */
package ru.lanvidex.z5rbt.presentation.ui.screens.auth

import android.widget.Toast
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.isImeVisible
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import ru.lanvidex.z5rbt.presentation.functions.ComposableLifecycle
import ru.lanvidex.z5rbt.presentation.functions.CustomBackPressedHandler
import ru.lanvidex.z5rbt.presentation.ui.screens.auth.entitty.AuthScreenMode
import ru.lanvidex.z5rbt.presentation.ui.screens.auth.screens.LoginScreen
import ru.lanvidex.z5rbt.presentation.ui.screens.auth.screens.RegisterScreen
import ru.lanvidex.z5rbt.presentation.ui.screens.auth.screens.RestorePassScreen
import ru.lanvidex.z5rbt.presentation.ui.screens.auth.screens.VerificationScreen
import ru.lanvidex.z5rbt.presentation.ui.screens.splash.SplashVS
import ru.lanvidex.z5rbt.presentation.utils.asString
import ru.lanvidex.z5rbt.presentation.utils.isNotEmpty

@Composable
fun AuthScreen(
    modifier: Modifier = Modifier,
    onBackPress: () -> Unit,
    onEnter: () -> Unit,
    onSupport: () -> Unit,
    splashState: SplashVS
) {
    val authVM: AuthVM = hiltViewModel()
    val authState by authVM.state.collectAsStateWithLifecycle()
    val context = LocalContext.current

    val network = splashState.network

    // Sent again whenever splashState changes, so the view model keeps receiving the splash
    // screen's latest state.
    LaunchedEffect(splashState) {
        authVM.processIntents(AuthIntent.UpdateState(splashState))
    }

    // Only ON_CREATE acts, sending OnStartApp with the network flag of the splashState current at
    // that moment; every other lifecycle event is ignored.
    ComposableLifecycle { _, event ->
        when (event) {
            Lifecycle.Event.ON_CREATE -> {
                authVM.processIntents(AuthIntent.OnStartApp(splashState.network))
            }

            else -> Unit
        }
    }

    // Read during composition and captured by the register screen's onEnter lambda, so a press
    // while the keyboard is open only hides it and a second press returns to login.
    val isKeyboardOpen = WindowInsets.isImeVisible
    val controller = LocalSoftwareKeyboardController.current

    // Set only by the effect below: true in LOGIN mode and false in every other mode. It is passed
    // to CustomBackPressedHandler together with a return-to-login action and onBackPress.
    val isVisible = remember { mutableStateOf(false) }

    LaunchedEffect(authState.authScreenMode) {
        isVisible.value = authState.authScreenMode == AuthScreenMode.LOGIN
        // The timer is started each time the mode switches to VERIFICATION, including when a
        // resend or the userDto effect causes that switch.
        if(authState.authScreenMode == AuthScreenMode.VERIFICATION){
            authVM.processIntents(AuthIntent.StartTimer)
        }
    }

    // Local guard so onEnter runs at most once while this screen stays composed, even if
    // isNavigateHome turns true again.
    var isNavigateHome by remember { mutableStateOf(true) }
    LaunchedEffect(authState.isNavigateHome) {
        // A null or false value skips navigation.
        if (authState.isNavigateHome == true) {
            if (isNavigateHome) {
                isNavigateHome = false
                onEnter()
            }
        }
    }

    LaunchedEffect(authState.userDto) {
        if (authState.userDto != null) {
            // Switching to VERIFICATION here also fires the mode effect above, which starts the
            // timer.
            if (authState.userDto?.needVerification == true) {
                authVM.processIntents(AuthIntent.OnOpenAuthState(AuthScreenMode.VERIFICATION))
            }
        }
    }

    CustomBackPressedHandler(
        isVisible,
        { authVM.processIntents(AuthIntent.OnOpenAuthState(AuthScreenMode.LOGIN)) },
        { onBackPress() }
    )

    LaunchedEffect(authState.timerVerification){
        // Reaching 0 sends StopTimer; null or positive values do nothing.
        if (authState.timerVerification == 0){
            authVM.processIntents(AuthIntent.StopTimer)
        }
    }

    // Keyed on both fields, so a new message is still shown while showToast stays true.
    // ClearedToast is sent right after showing, and it only runs when the message is non-empty.
    LaunchedEffect(authState.showToast, authState.toastMess) {
        if (authState.showToast == true && authState.toastMess?.isNotEmpty() == true) {
            Toast.makeText(
                context, authState.toastMess?.asString(context),
                Toast.LENGTH_SHORT
            ).show()
            authVM.processIntents(AuthIntent.ClearedToast)
        }
    }

    when (authState.authScreenMode) {

        AuthScreenMode.LOGIN -> {
            // The network value is captured at composition. When offline, taps on register or
            // restore do nothing, but login still sends LoginUser with isOnline false.
            LoginScreen(
                modifier = modifier,
                isOnline = network,
                dto = authState.userDto,
                onEnter = {
                    authVM.processIntents(
                        AuthIntent.LoginUser(
                            user = it,
                            isOnline = network
                        )
                    )
                },
                onRegister = {
                    if (network) {
                        authVM.processIntents(
                            AuthIntent.OnOpenAuthState(AuthScreenMode.REGISTER)
                        )
                    }

                },
                onRestore = {
                    if (network) {
                        authVM.processIntents(AuthIntent.OnOpenAuthState(AuthScreenMode.RESTORE_PASS))
                    }
                },
                onSupport = onSupport
            )
        }

        AuthScreenMode.REGISTER -> {
            RegisterScreen(
                modifier = modifier,
                onRegister = {
                    authVM.processIntents(
                        AuthIntent.RegisterUser(
                            it
                        )
                    )
                },
                onBackPress = {
                    authVM.processIntents(AuthIntent.OnOpenAuthState(AuthScreenMode.LOGIN))
                },
                onEnter = {
                    if (isKeyboardOpen) {
                        // With the keyboard open, the first press only dismisses it and the mode
                        // is left unchanged.
                        controller?.hide()
                    } else {
                        authVM.processIntents(AuthIntent.OnOpenAuthState(AuthScreenMode.LOGIN))
                    }
                }
            )
        }

        AuthScreenMode.RESTORE_PASS -> {
            RestorePassScreen(
                modifier = modifier,
                onRestorePass = { email ->
                    authVM.processIntents(AuthIntent.RestoreUserPass(email))
                },
                onBackPress = {
                    authVM.processIntents(AuthIntent.OnOpenAuthState(AuthScreenMode.LOGIN))
                }
            )
        }



        AuthScreenMode.VERIFICATION -> {
            // The countdown value comes straight from state, so each tick recomposes this screen
            // with the new remaining time.
            VerificationScreen(
                modifier = modifier,
                onVerification = { code ->
                    authVM.processIntents(AuthIntent.VerificationUser(code = code))
                },
                onResendCode = { authVM.processIntents(AuthIntent.ResendCode)},
                timer = authState.timerVerification
            )
        }
    }

}
