/*
 * Mutable log record that Gson reads from and writes to the JSON keys time, status, place and
 * message.
 */
package ru.lanvidex.z5rbt.data.entity

import com.google.gson.annotations.SerializedName

data class AppLog(
    @SerializedName("time")
    var time: Long,
    @SerializedName("status")
    var status: String,
    @SerializedName("place")
    var place: String,
    @SerializedName("message")
    var message: String,
)
