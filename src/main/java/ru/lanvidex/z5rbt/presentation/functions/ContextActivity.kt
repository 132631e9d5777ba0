package ru.lanvidex.z5rbt.presentation.functions

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper

/**
 * The activity behind this context (Compose's LocalContext may be a wrapper of it).
 */
fun Context.requireActivity(): Activity {
    var context: Context = this
    while (context is ContextWrapper) {
        if (context is Activity) return context
        context = context.baseContext
    }
    throw IllegalStateException("No activity behind $this")
}
