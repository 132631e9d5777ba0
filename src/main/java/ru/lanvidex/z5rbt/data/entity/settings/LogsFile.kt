package ru.lanvidex.z5rbt.data.entity.settings

import com.google.gson.annotations.SerializedName

import ru.lanvidex.z5rbt.data.entity.AppLog

/**
 *
 * {
  "device": {},
  "logs": []
  }
 */

data class LogsFile(
        @SerializedName("device") val device: AndroidDevice,
        @SerializedName("logs") val logs: List<AppLog>
)
