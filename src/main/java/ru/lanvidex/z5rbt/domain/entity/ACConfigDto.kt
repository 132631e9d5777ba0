/*
 * Holds a controller configuration and converts text codes for work, reader and lock modes to
 * numeric positions and back. createConfig turns codes into numbers through the private lookups,
 * while the ByPosition functions turn numbers back into codes for display or sending. Unknown
 * values on either side fall back to position 0 and its code.
 */
package ru.lanvidex.z5rbt.domain.entity

import java.io.Serializable

data class ACConfigDto(
    val modeWork: Int?,
    val modeReader: Int?,
    val modeLock: Int?,
    val openTime: String?,
    val sound: Boolean?,
    val bleRead: Boolean?,

    val lockForce: Boolean = false,

    val jumperMode: Boolean = false,
    val jumperLock: Boolean = false,
) : Serializable {

    /**
     * Checks only five fields: bleRead, lockForce and the jumper flags are ignored, unlike the
     * generated equals.
     */
    fun equalsConfig(config: ACConfigDto?) = config != null
            && this.modeWork == config.modeWork
            && this.modeReader == config.modeReader
            && this.modeLock == config.modeLock
            && sound == config.sound
            && this.openTime == config.openTime

    companion object {

        /**
         * All six nullable fields are null; lockForce and both jumper flags stay false.
         */
        fun getEmpty() = ACConfigDto(null, null, null, null, null, null)

        /**
         * openTime is taken in tenths: 35 gives "3.5", null gives "". lockForce is true only for
         * "emcf", which maps to 2.
         */
        fun createConfig(
            mode: String?,
            reader: String?,
            lock: String?,
            openTime: Int?,
            sound: Boolean,
            bleRead: Boolean?,
            jumperMode: Boolean,
            jumperLock: Boolean,
        ) =
            ACConfigDto(
                modeWork = getModeWork(mode),
                modeReader = getModeReader(reader),
                modeLock = getModeLock(lock),
                openTime = openTime?.let { (it / 10f).toString() } ?: "",
                sound = sound,
                bleRead = bleRead,
                lockForce = getModeLock(lock) == 2,
                jumperMode = jumperMode,
                jumperLock = jumperLock,
            )

        /**
         * Null or unknown codes map to 0, the same as "emg".
         */
        private fun getModeLock(lock: String?) =
            when (lock) {
                "emc" -> 1
                "emg" -> 0
                "emcf" -> 2
                else -> 0
            }

        /**
         * Null or unknown codes map to 0, the same as "ibut".
         */
        private fun getModeReader(mode: String?) =
            when (mode) {
                "wieg" -> 1
                "ibut" -> 0
                "auto" -> 2
                else -> 0
            }

        /**
         * Null or unknown codes map to 0, the same as "no".
         */
        private fun getModeWork(mode: String?) =
            when (mode) {
                "no" -> 0
                "bl" -> 1
                "ac" -> 2
                "tg" -> 3
                "rl" -> 4
                else -> 0
            }

        /**
         * Inverse of getModeWork; null or any number outside 0..4 gives "no".
         */
        fun getModeWorkByPosition(position: Int?) =
            when (position) {
                0 -> "no"
                1 -> "bl"
                2 -> "ac"
                3 -> "tg"
                4 -> "rl"
                else -> "no"
            }

        /**
         * Inverse of getModeLock; other values give "emg".
         */
        fun getModeLockByPosition(position: Int?) =
            when (position) {
                0 -> "emg"
                1 -> "emc"
                2 -> "emcf"
                else -> "emg"
            }


        /**
         * Inverse of getModeReader; other values give "ibut".
         */
        fun getModeReaderByPosition(position: Int?) =
            when (position) {
                0 -> "ibut"
                1 -> "wieg"
                2 -> "auto"
                else -> "ibut"
            }

    }
}
