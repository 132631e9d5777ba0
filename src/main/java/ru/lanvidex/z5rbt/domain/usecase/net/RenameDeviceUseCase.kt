package ru.lanvidex.z5rbt.domain.usecase.net

import javax.inject.Inject

import ru.lanvidex.z5rbt.domain.repository.NetRepository
import ru.lanvidex.z5rbt.domain.usecase.UseCase

class RenameDeviceUseCase @Inject constructor(private val net: NetRepository) :
    UseCase<RenameDeviceUseCase.RenameDeviceParams, String?> {

    data class RenameDeviceParams(
        val uuid: String?,
        val name: String
    )

    /**
     * A null uuid gives "" without a server call; the result is returned as given.
     */
    override suspend fun execute(param: RenameDeviceParams): String? {
        return net.renameDevice(param.uuid ?: return "", param.name)
    }
}
