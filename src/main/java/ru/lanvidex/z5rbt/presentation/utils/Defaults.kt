package ru.lanvidex.z5rbt.presentation.utils

import ru.lanvidex.z5rbt.domain.entity.DeviceDto
import ru.lanvidex.z5rbt.domain.entity.OrderPassageDto
import ru.lanvidex.z5rbt.domain.entity.UpdateInfoDto
import ru.lanvidex.z5rbt.domain.entity.UserDto
import ru.lanvidex.z5rbt.domain.entity.UserPassageDto

/**
 * Each call builds a new instance, used as a placeholder where no real entity is available yet.
 */
fun emptyUser() = UserDto(
    firstName = "",
    surname = ""
)

fun defaultUpdateInfo() = UpdateInfoDto(
    build = "",
    device = ""
)

fun emptyOrderPassage() = OrderPassageDto(
    userSurname = "",
    userAvatar = ""
)

fun emptyUserPassage() = UserPassageDto(
    name = "sdsds",
    surname = "Турникет",
    patronymic = "user@mail.example",
    department = "UUID_Z5",
    tabelNum = "000001234",
    position = "sdds.d.d.",
    avatar = null,
    serialNumber = null,
    passDate = null
)

fun emptyDevice() = DeviceDto(
    model = "Model",
    name = "name",
    fw = "20.02.02",
    serialNumber = "UUID9090",
    actual = true
)
