/*
 * Renames a passage on the server: the params carry a cid and a new name, both passed to
 * renamePassage, and its nullable String result is returned as given.
 */
package ru.lanvidex.z5rbt.domain.usecase.net

import javax.inject.Inject

import ru.lanvidex.z5rbt.domain.repository.NetRepository
import ru.lanvidex.z5rbt.domain.usecase.UseCase

class RenameCertUserUseCase @Inject constructor(private val net: NetRepository) :
    UseCase<RenameCertUserUseCase.RenameCertUserParams, String?> {

    data class RenameCertUserParams(
        val cid: String,
        val name: String
    )

    override suspend fun execute(param: RenameCertUserParams): String? {
        return net.renamePassage(param.cid, param.name)
    }
}
