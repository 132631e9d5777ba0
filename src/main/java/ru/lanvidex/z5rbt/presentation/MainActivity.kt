/*
 * Hosts the app's Compose activity. It wraps its base context with the app locale, installs the
 * splash screen, turns on edge-to-edge drawing and keeps the screen awake. It then sets Compose
 * content whose dark mode and key format come from SplashVM's state flows. The splash stays up
 * while SplashVM.isSplashShow is true. The root surface receives the activity itself and writes
 * navController into it, and stopping the activity schedules finish() five minutes later unless
 * onStart cancels it.
 */
package ru.lanvidex.z5rbt.presentation

import android.content.Context
import android.os.Bundle
import android.view.WindowManager
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.core.splashscreen.SplashScreen
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavHostController
import dagger.hilt.android.AndroidEntryPoint
import kotlin.time.Duration.Companion.minutes
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import ru.lanvidex.z5rbt.domain.entity.AppThemeMode
import ru.lanvidex.z5rbt.presentation.ui.screens.splash.SplashVM
import ru.lanvidex.z5rbt.presentation.ui.theme.Z5RBTTheme
import ru.lanvidex.z5rbt.presentation.ui.widget.LocalKeyFormat
import ru.lanvidex.z5rbt.presentation.utils.locale.AppLocale

@AndroidEntryPoint
class MainActivity : Hilt_MainActivity() {

    // context, который подменяет locale на язык из настроек
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(AppLocale.wrap(newBase))
    }

    /**
     * Created lazily on first access through the Hilt view-model factory, so it survives
     * configuration changes; the same instance is handed to AppNavigation.
     */
    val splashViewModel : SplashVM by viewModels()
    /**
     * Assigned by MainActivityOnCreateSurface during composition, so reading it before the first
     * composition throws UninitializedPropertyAccessException.
     */
    lateinit var navController: NavHostController

    override fun onCreate(savedInstanceState: Bundle?) {
        lateinit var splashScreen: SplashScreen

        /* ------------------------------------------------------------------ *
        * 1) SPLASH-SCREEN  — ДОЛЖЕН БЫТЬ ПЕРВЫМ
        * ------------------------------------------------------------------ */
        splashScreen = installSplashScreen()

        /* ------------------------------------------------------------------ *
         * 2) WINDOW / EDGE-TO-EDGE — СРАЗУ ПОСЛЕ сплэш-скрина
         *    enableEdgeToEdge() вызывается ДО super.onCreate()
         * ------------------------------------------------------------------ */
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)

        // Keeps the display on for as long as this window is visible.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        /* Сплэш-скрин держим, пока isSplashShow() возвращает true          */
        splashScreen.setKeepOnScreenCondition { splashViewModel.isSplashShow.value }

        /* ------------------------------------------------------------------ *
         * 3) THEME + СОДЕРЖИМОЕ
         *    Тёмный/светлый режим берётся из themeMode во ViewModel.
         * ------------------------------------------------------------------ */
        this.setContent {

            // Collection pauses below STARTED, so a theme change made while the activity is
            // stopped is applied when it returns.
            val theme by splashViewModel.themeMode.collectAsStateWithLifecycle()

            // SYSTEM follows the device setting and recomposes when it changes; LIGHT and DARK
            // override it, e.g. DARK gives true even on a light system.
            val useDarkTheme = when (theme) {
                AppThemeMode.SYSTEM -> isSystemInDarkTheme()
                AppThemeMode.LIGHT -> false
                AppThemeMode.DARK -> true
            }
            val keyFormat by splashViewModel.keyFormat.collectAsStateWithLifecycle()
            /* ---------- «Корневой» composable ---------- */
            Z5RBTTheme(
                darkTheme = useDarkTheme
            ) {
                // формат ввода ключа доступен всем вложенным экранам
                CompositionLocalProvider(LocalKeyFormat provides keyFormat) {
                    // Passes the activity so the surface can store the nav controller on it and
                    // reach splashViewModel.
                    MainActivityOnCreateSurface(this)
                }
            }
        }
    }

    /**
     * Pending delayed finish; null until the first onStop.
     */
    private var finishJob: Job? = null

    override fun onStart() {
        super.onStart()
        // Coming back within five minutes cancels the countdown, so the activity is not finished.
        finishJob?.cancel()
    }

    override fun onStop() {
        super.onStop()
        finishedApp()
    }

    private fun finishedApp() {
        // Если через 5 минут приложение остаётся в фоне — закрываем
        finishJob = lifecycleScope.launch {
            // delay suspends without blocking the main thread, and lifecycleScope is cancelled on
            // destroy, so the countdown never outlives the activity.
            delay(5.minutes)
            finish()  // закрываем именно эту Activity
        }
    }
}
