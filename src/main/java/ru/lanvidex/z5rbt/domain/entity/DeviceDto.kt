/*
 * Holds one device's identity, version strings and connection and state flags as an immutable
 * value. Equality and hashing are written by hand over the same set of properties, so equal
 * instances always produce equal hash codes. Two copies that differ only in foundTs therefore
 * count as one in sets and map keys.
 */
package ru.lanvidex.z5rbt.domain.entity

/**
 * Only model, name, mac, deviceUUid and bleConnected must be passed. Every other property has a
 * default, and isOnline is the only flag that defaults to true.
 */
data class DeviceDto(
    val model: String,
    val name: String,
    val mac: String,
    val deviceUUid: String,
    val foundTs: Long = 0L,
    val firmwareVer: String = "",
    val bootLoaderVer: String = "",
    val hardwareVer: String = "",
    val bleConnected: Boolean,
    val isBootloader: Boolean = false,
    val modeBoot: Boolean = false,
    val deviceSubscribe: Boolean = false,
    val isOnline: Boolean = true,
    val aes: String? = null,
    val hasUpdate: Boolean = false,
    val canConfiguration: Boolean = false,
    val linked: Boolean = false
) {
    /**
     * Returns true only when both flags hold. For example, bleConnected=true with
     * deviceSubscribe=false gives false.
     */
    fun isDeviceConnected(): Boolean = bleConnected && deviceSubscribe
    /**
     * Kotlin's uppercase() ignores the device locale, so the same UUID always yields the same
     * string.
     */
    fun getUUIDUpperCase(): String = deviceUUid.uppercase()

    // foundTs is deliberately left out of equality and hashing
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // This check rejects null and values of other classes, which makes the cast on the next
        // line safe.
        if (javaClass != other?.javaClass) return false
        other as DeviceDto
        if (model != other.model) return false
        if (name != other.name) return false
        if (mac != other.mac) return false
        if (deviceUUid != other.deviceUUid) return false
        if (firmwareVer != other.firmwareVer) return false
        if (bootLoaderVer != other.bootLoaderVer) return false
        if (hardwareVer != other.hardwareVer) return false
        if (bleConnected != other.bleConnected) return false
        if (isBootloader != other.isBootloader) return false
        if (modeBoot != other.modeBoot) return false
        if (deviceSubscribe != other.deviceSubscribe) return false
        if (isOnline != other.isOnline) return false
        if (hasUpdate != other.hasUpdate) return false
        if (aes != other.aes) return false
        if (canConfiguration != other.canConfiguration) return false
        return linked == other.linked
    }

    /**
     * Uses the usual multiply-by-31 chain over exactly the properties compared in equals, so the
     * hash stays consistent with equality.
     */
    override fun hashCode(): Int {
        var result = model.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + mac.hashCode()
        result = 31 * result + deviceUUid.hashCode()
        result = 31 * result + firmwareVer.hashCode()
        result = 31 * result + bootLoaderVer.hashCode()
        result = 31 * result + hardwareVer.hashCode()
        result = 31 * result + bleConnected.hashCode()
        result = 31 * result + isBootloader.hashCode()
        result = 31 * result + modeBoot.hashCode()
        result = 31 * result + deviceSubscribe.hashCode()
        result = 31 * result + isOnline.hashCode()
        result = 31 * result + hasUpdate.hashCode()
        // A null aes adds 0, so a missing key still produces a stable hash.
        result = 31 * result + (aes?.hashCode() ?: 0)
        result = 31 * result + canConfiguration.hashCode()
        result = 31 * result + linked.hashCode()
        return result
    }

    // the AES key is masked so it never ends up in logs
    override fun toString(): String {
        return "DeviceDto(model=$model, name=$name, mac=$mac, deviceUUid=$deviceUUid, " +
                "firmwareVer=$firmwareVer, bootLoaderVer=$bootLoaderVer, hardwareVer=$hardwareVer, bleConnected=$bleConnected, " +
                "modeBoot=$modeBoot, deviceSubscribe=$deviceSubscribe, isOnline=$isOnline, hasUpdate=$hasUpdate, aes=${if (aes == null) "null" else "***"})"
    }
}
