/*
 * Renames the certificate identified by cid to the given name through DbRepository, and returns
 * the repository's nullable String result unchanged.
 */
package ru.lanvidex.z5rbt.domain.usecase.db

import javax.inject.Inject

import ru.lanvidex.z5rbt.domain.repository.DbRepository
import ru.lanvidex.z5rbt.domain.usecase.UseCase

class RenameCertUserUseCase @Inject constructor(
    private val db: DbRepository,
) :
    UseCase<RenameCertUserUseCase.RenameCertUserParams, String?> {

    data class RenameCertUserParams(val cid: String, val name: String)

    override suspend fun execute(param: RenameCertUserParams): String? {

        return db.renameCertificate(param.cid, param.name)
    }

}
