package ru.lanvidex.z5rbt.presentation.utils.locale

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.res.Configuration
import java.util.Locale

/**
 * Keeps the language chosen in Settings and applies it: MainActivity wraps its base context with
 * [wrap], and [setLanguage] recreates the activity so its strings are loaded again. It is kept in
 * SharedPreferences because attachBaseContext must read it at once.
 */
object AppLocale {
    private const val PREFS = "app_locale"
    private const val KEY_LANGUAGE = "language"

    fun getLanguage(context: Context): AppLanguage =
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_LANGUAGE, null)
            ?.let { name -> AppLanguage.entries.firstOrNull { it.name == name } }
            ?: AppLanguage.SYSTEM

    fun setLanguage(context: Context, language: AppLanguage) {
        if (language == getLanguage(context)) return
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
            .putString(KEY_LANGUAGE, language.name).apply()
        context.findActivity()?.recreate()
    }

    /** The context with the chosen language; for SYSTEM the context as it is. */
    fun wrap(context: Context): Context {
        val tag = getLanguage(context).tag ?: return context
        val configuration = Configuration(context.resources.configuration)
        configuration.setLocale(Locale(tag))
        return context.createConfigurationContext(configuration)
    }

    private fun Context.findActivity(): Activity? {
        var context: Context = this
        while (context is ContextWrapper) {
            if (context is Activity) return context
            context = context.baseContext
        }
        return null
    }
}
