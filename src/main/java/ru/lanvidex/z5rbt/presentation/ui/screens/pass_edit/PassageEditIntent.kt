/*
 * Lists the events the passage editing screen can receive as one sealed hierarchy, so a when over
 * them can cover every case.
 */
package ru.lanvidex.z5rbt.presentation.ui.screens.pass_edit

import ru.lanvidex.z5rbt.domain.entity.OrderPassageDto
import ru.lanvidex.z5rbt.presentation.ui.screens.splash.SplashVS
import ru.lanvidex.z5rbt.presentation.utils.UiText

sealed class PassageEditIntent {
    /**
     * Data objects have no fields, so each is a single shared instance.
     */
    data object OnStartScreen : PassageEditIntent()

    data class ShowToast(val messages: UiText) : PassageEditIntent()
    data class OrderingCertificate(val orderPassageDto: OrderPassageDto) : PassageEditIntent()
    data object ClearedToast : PassageEditIntent()
    data class UpdateState(val state: SplashVS) : PassageEditIntent()
}
