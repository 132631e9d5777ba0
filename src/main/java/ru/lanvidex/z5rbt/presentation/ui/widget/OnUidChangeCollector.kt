package ru.lanvidex.z5rbt.presentation.ui.widget

import androidx.compose.runtime.State

import kotlinx.coroutines.flow.FlowCollector

// Forwards each collected UID to the latest onUidChange callback
internal class OnUidChangeCollector(
    private val currentOnUidChange: State<(String) -> Unit>
) : FlowCollector<String> {
    /**
     * The value is read on each emission, so a replaced callback gets later UIDs.
     */
    override suspend fun emit(value: String) {
        currentOnUidChange.value.invoke(value)
    }
}
