package ru.lanvidex.z5rbt.data.repository.gw.local_server.managers.packages

/**
 * Requests packages 0 through size inclusive, then resets and emits null once the last one is
 * passed; a negative size (no packages) emits null at once.
 */
class ManagementReadPackages(private var onNextPackage: (Int?) -> Unit) {

    var size = 0
    fun setSizePackages(size: Int) {
        this.size = size
        if (size < 0) clear() else onNextPackage.invoke(0)
    }

    fun getNextPackage(pakId: Int) {
        val nextPakNumber = pakId + 1
        if (nextPakNumber > size) {
            clear()
        } else {
            onNextPackage.invoke(nextPakNumber)
        }
    }

    fun reset() {
        size = 0
    }

    private fun clear() {
        size = 0
        onNextPackage.invoke(null)
    }

}
