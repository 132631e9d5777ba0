package ru.lanvidex.z5rbt.presentation.ui.screens.update.components

import ru.lanvidex.z5rbt.presentation.ui.screens.update.UpdateVS

/**
 * The update card is in exactly one of these stages at a time.
 */
enum class UpdateStage {
    UPDATING,
    READY,
    NO_FILE
}

/**
 * The stage the update card is in: updating while the controller takes the firmware, ready once a
 * firmware file is loaded, else waiting for a file.
 */
fun getStage(vs: UpdateVS): UpdateStage = when {
    vs.startUpdating -> UpdateStage.UPDATING
    vs.dataUpdateDeviceDto != null -> UpdateStage.READY
    else -> UpdateStage.NO_FILE
}
