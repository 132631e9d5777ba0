/*
 * Holds the subtopic strings that ManagerCommand appends to the device topic prefix. Each starts
 * with "/", so a prefix without a trailing slash still joins into a valid path. They cover
 * firmware update, diagnostics and reboot, single keys, key packages and access configuration.
 */
package ru.lanvidex.z5rbt.data.repository.gw.local_server.managers.command

interface ManagerTopicMessages {
    companion object {

        //Обновление Firmware
        const val topicChangeMode = "/cmd/fmw/btl"
        const val applyUpdate = "/cmd/fmw/apl"
        const val startUpdate = "/cmd/fmw/str"
        const val chunkUpdate = "/cmd/fmw/chk"
        const val abortUpdate = "/cmd/fmw/abt"

        // Диагностика и управление устройством
        const val diag = "/cmd/dia/get"
        const val reboot = "/cmd/rbt"

        // Управление ключами
        const val getKeysList = "/cmd/key/get"
        const val addKey = "/cmd/key/add"
        const val removeKey = "/cmd/key/del"

        // Управление пакетами ключей
        const val getKeysPackage = "/cmd/key_db/rd"
        /**
         * ManagerCommand sends getKeysPackage with a count payload and this one with a package id.
         */
        const val getKeysInPackage = "/cmd/key_db/get"
        const val pushPackageKey = "/cmd/key_db/add"
        const val clearKeys = "/cmd/key_db/clr"

        // Настройки устройства
        const val getConfigDevice = "/cmd/cfg/ac/get"
        const val changeConfigDevice = "/cmd/cfg/ac/set"
    }
}
