/*
 * Gives subclasses a coroutine scope on the Default dispatcher that logs uncaught failures, and
 * cancels the scope when the view model is cleared.
 */
package ru.lanvidex.z5rbt.presentation.ui.base

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import ru.lanvidex.z5rbt.data.utils.logging

open class BaseVM() : ViewModel() {

    private val handler = CoroutineExceptionHandler { _, exception -> logging("FATAL ERROR : ${exception.stackTraceToString()}") }

    /**
     * SupervisorJob keeps one failed child coroutine from cancelling its sibling coroutines.
     */
    protected val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default + handler)

    override fun onCleared() {
        super.onCleared()
        scope.cancel()
    }
}
