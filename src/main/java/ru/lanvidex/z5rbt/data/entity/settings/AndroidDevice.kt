/*
 * Holds facts about the app and the Android device it runs on, mapped for Gson to upper-case JSON
 * keys through SerializedName, plus a list of permission names.
 */
package ru.lanvidex.z5rbt.data.entity.settings

import com.google.gson.annotations.SerializedName

/**
 * Density, DPI and pixel sizes are typed as String, so Gson writes them as quoted JSON strings
 * rather than numbers, and reading them needs string values too.
 */
data class AndroidDevice(
        @SerializedName("APP_VERSION_NAME") val versionName: String,
        @SerializedName("APP_NAME") val appName: String,
        @SerializedName("ANDROID_VERSION") val androidVersion: String,
        @SerializedName("BRAND") val brand: String,
        @SerializedName("DEVICE") val device: String,
        @SerializedName("MODEL") val model: String,
        @SerializedName("DENSITY") val density: String,
        @SerializedName("DENSITY_DPI") val densityDpi: String,
        @SerializedName("HEIGHT_PX") val heightPx: String,
        @SerializedName("WIDTH_PX") val widthPx: String,
        @SerializedName("BOARD") val board: String,
        @SerializedName("BOOTLOADER") val bootloader: String,
        @SerializedName("HARDWARE") val hardware: String,
        @SerializedName("HOST") val host: String,
        @SerializedName("MANUFACTURER") val manufacturer: String,
        @SerializedName("permission") val permission: List<String>
)
