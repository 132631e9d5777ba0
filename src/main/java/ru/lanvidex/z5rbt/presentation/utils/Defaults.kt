/*
 * Each call builds a new DTO instance from fixed literal values, so callers get a non-null object
 * of that type without supplying any fields.
 */
package ru.lanvidex.z5rbt.presentation.utils

import ru.lanvidex.z5rbt.domain.entity.DeviceDto
import ru.lanvidex.z5rbt.domain.entity.OrderPassageDto
import ru.lanvidex.z5rbt.domain.entity.UpdateInfoDto
import ru.lanvidex.z5rbt.domain.entity.UserDto
import ru.lanvidex.z5rbt.domain.entity.UserPassageDto

fun emptyUser() = UserDto(
    pass = "",
    login = ""
)

fun defaultUpdateInfo() = UpdateInfoDto(
    version = "",
    fileName = ""
)

fun emptyOrderPassage() = OrderPassageDto(
    accessKey = "",
    phoneNumber = ""
)

/**
 * The date fields are null here, so code reading dateCreate, startDay or endDay must handle null.
 */
fun emptyUserPassage() = UserPassageDto(
    cidCertificate = "",
    name = "sdsds",
    nameDestination = "Турникет",
    uuidPoint = "UUID_Z5",
    keyAccess = "000001234",
    fileCert = "",
    dateCreate = null,
    startDay = null,
    endDay = null
)

fun emptyDevice() = DeviceDto(
    model = "Model",
    name = "name",
    mac = "",
    firmwareVer = "20.02.02",
    deviceUUid = "UUID9090",
    bleConnected = false
)
