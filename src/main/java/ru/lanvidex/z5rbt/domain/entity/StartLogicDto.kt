/*
 * Closed set of start-up navigation targets: download and login carry data, while permission and
 * home carry none.
 */
package ru.lanvidex.z5rbt.domain.entity

sealed class StartLogicDto {
    data class NavigateToDownload(val updateInfoDto: UpdateInfoDto) : StartLogicDto()
    data class NavigateLogin(val isOnline: Boolean) : StartLogicDto()
    data object NavigatePermission : StartLogicDto()
    data object NavigateHome : StartLogicDto()
}
