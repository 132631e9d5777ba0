/*
 * Holds MQTT broker connection settings with built-in defaults, keeping port as a string. equals
 * and hashCode both cover all five fields.
 */
package ru.lanvidex.z5rbt.domain.entity

data class BrokerSettingsDto(
    val isActive: Boolean = false,
    val address: String = "mqtt.broker.example",
    val port: String = "1883",
    val login: String = "demo_user",
    val pass: String = "PLACEHOLDER_PASSWORD",
) {
    override fun equals(other: Any?): Boolean {
        if (other !is BrokerSettingsDto) return false
        return isActive == other.isActive
                && address == other.address
                && login == other.login
                && pass == other.pass
                && port == other.port
    }

    /**
     * Adds each field's hash times 31 to the class hash times 31, so equal settings always hash
     * alike; overflow wraps.
     */
    override fun hashCode(): Int {
        return javaClass.hashCode() * 31 + isActive.hashCode() * 31 + address.hashCode() * 31 +
                login.hashCode() * 31 + pass.hashCode() * 31 + port.hashCode() * 31
    }
}
