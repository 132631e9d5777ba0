/*
 * Describes a key record by id, name, uid, type code, flags and target. It offers two checks:
 * whether the record holds a usable key, and whether another record differs from it only by name.
 */
package ru.lanvidex.z5rbt.domain.entity

data class KeyDto(
    val id: Long = -1,
    val name: String = "",
    val uid: String = "",
    val type: Int = -1,
    val short: Boolean = false,
    val flagAccess: Boolean = true,
    val assignmentBle: Boolean = false,
    val target: Int = 0
) {
    /**
     * True only for a non-empty uid and a type of 0, 1 or 2. The default type of -1 fails, so a
     * record built with defaults counts as empty.
     */
    fun isNotEmptyKey() = uid.isNotEmpty() && type in 0 until TYPE_COUNT
    /**
     * Only target and name are compared. A record with the same target but a different name
     * returns true, whatever its other fields are.
     */
    fun onlyRenameKey(keyDto: KeyDto): Boolean {
        return target == keyDto.target && name != keyDto.name
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as KeyDto

        if (id != other.id) return false
        if (name != other.name) return false
        if (uid != other.uid) return false
        if (type != other.type) return false
        if (short != other.short) return false
        if (flagAccess != other.flagAccess) return false
        if (assignmentBle != other.assignmentBle) return false
        return target == other.target
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + uid.hashCode()
        result = 31 * result + type
        result = 31 * result + name.hashCode()
        result = 31 * result + short.hashCode()
        result = 31 * result + flagAccess.hashCode()
        result = 31 * result + assignmentBle.hashCode()
        result = 31 * result + target
        return result
    }

    companion object {
        const val TYPE_COUNT = 3
    }
}
