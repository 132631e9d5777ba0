/*
 * Holds an immutable snapshot of the passage list screen: toast flag and text, the entries, and
 * the embedded splash state. Every change is made by copy.
 */
package ru.lanvidex.z5rbt.presentation.ui.screens.pass_list

import ru.lanvidex.z5rbt.domain.entity.UserPassageDto
import ru.lanvidex.z5rbt.presentation.ui.screens.splash.SplashVS
import ru.lanvidex.z5rbt.presentation.utils.UiText

data class PassageListVS(
    val showToast: Boolean,
    val toastMess: UiText,
    val list: List<UserPassageDto>,
    val splashVS: SplashVS,

    ){
    companion object {
        fun initial() = PassageListVS(
            showToast = false,
            toastMess = UiText.empty,
            list = listOf(),
            splashVS = SplashVS.initial()
        )
    }
}
