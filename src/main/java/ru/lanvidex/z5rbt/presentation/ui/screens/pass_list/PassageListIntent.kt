/*
 * Lists the actions the passage list screen can send for handling; because the hierarchy is
 * sealed, a when over it can cover every case.
 */
package ru.lanvidex.z5rbt.presentation.ui.screens.pass_list

import ru.lanvidex.z5rbt.domain.entity.UserPassageDto
import ru.lanvidex.z5rbt.presentation.ui.screens.splash.SplashVS

sealed class PassageListIntent {
    data class DeletePassages(val userPassageDto: UserPassageDto) : PassageListIntent()
    data object ClearedToast : PassageListIntent()
    data object OnStartScreen : PassageListIntent()
    data class RenameCert(val cid: String, val name: String) : PassageListIntent()
    /**
     * Carries a view state from the splash screen package, not a PassageListVS.
     */
    data class UpdateState(val state: SplashVS) : PassageListIntent()
}
